package org.obvotec.tool.control.system;

import java.lang.reflect.Method;
import java.util.Set;

import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.ParameterException;

/**
 * ユーザが定義したクラスのメソッドとstaticフィールドでふるまいとパラメータを与えるシステムのインタフェースです。
 */
public interface UserDefinedSystem {

	/**
	 * @param klass パラメータ(staticフィールド)を持つクラス
	 */
	void setSystemClass(Class<?> klass);

	/**
	 * @return パラメータを持つクラス
	 */
	Class<?> getSystemClass();

	/**
	 * @param method 初期化のときに呼ぶメソッド
	 */
	void setInitializeFunction(Method method);

	/**
	 * @param method パラメータを変えたときに呼ぶメソッド
	 */
	void setUpdateFunction(Method method);

	/**
	 * @param name パラメータの名前
	 * @return パラメータの値
	 * @throws NoSuchParameterException パラメータがない場合
	 */
	Object getParameterValue(String name) throws NoSuchParameterException;

	/**
	 * @return パラメータの名前の集合
	 * @throws NoSuchParameterException パラメータを調べられない場合
	 */
	Set<String> getParameterNames() throws NoSuchParameterException;

	/**
	 * @param name パラメータの名前
	 * @param value 新しい値
	 * @throws NoSuchParameterException パラメータがない場合
	 */
	void setParameterValue(String name, Object value) throws NoSuchParameterException;

	/**
	 * @param name パラメータの名前
	 * @return パラメータがあればtrue
	 */
	boolean containParameter(String name);

	/**
	 * パラメータを変えたことを知らせ、更新のメソッドを呼びます。
	 * 
	 * @throws ParameterException 更新に失敗した場合
	 */
	void update() throws ParameterException;
}
