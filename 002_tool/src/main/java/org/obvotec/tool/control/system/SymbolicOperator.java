package org.obvotec.tool.control.system;

/**
 * 伝達関数をシンボリックに設定できるクラスを表すインターフェース
 * 
 */
public interface SymbolicOperator {
	/**
	 * シンボリックな表記を返す。 
	 * 
	 * @return 要素の値のシンボリック表記を表す文字列
	 */
	public String getExpression();

	/**
	 * シンボリックな表記を設定する。 
	 * 
	 * @param value 値のシンボリック表記を表す文字列
	 */
	public void setExpression(String value);
}
