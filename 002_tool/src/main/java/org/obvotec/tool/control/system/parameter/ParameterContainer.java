package org.obvotec.tool.control.system.parameter;

import java.lang.reflect.Field;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * {@link SystemOperator}のパラメータを名前で読み書きする入れ物です。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public class ParameterContainer<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BaseParameterContainer {

	/**
	 * @param system パラメータを持つシステム
	 * @param field パラメータのフィールド
	 * @param parameter フィールドの注釈
	 * @param name パラメータ(またはその要素)の名前
	 */
	public ParameterContainer(SystemOperator<RS, RM, CS, CM> system, Field field, Parameter parameter, String name) {
		super(system, field, parameter, name);
	}
}
