package org.obvotec.tool.control.system.parameter;

/**
 * パラメータの説明などの文字列をキーから引けるシステムです。
 */
public interface StringExternalizable {

	/**
	 * @param key キー
	 * @return キーに対応する文字列
	 */
	String getString(String key);
}
