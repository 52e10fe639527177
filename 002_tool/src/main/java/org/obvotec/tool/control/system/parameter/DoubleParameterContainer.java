package org.obvotec.tool.control.system.parameter;

import java.lang.reflect.Field;

import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * {@link DoubleSystemOperator}のパラメータを名前で読み書きする入れ物です。
 */
public class DoubleParameterContainer extends BaseParameterContainer {

	/**
	 * @param system パラメータを持つシステム
	 * @param field パラメータのフィールド
	 * @param parameter フィールドの注釈
	 * @param name パラメータ(またはその要素)の名前
	 */
	public DoubleParameterContainer(DoubleSystemOperator system, Field field, Parameter parameter, String name) {
		super(system, field, parameter, name);
	}
}
