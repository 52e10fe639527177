/*
 * Checked exception raised when no parameter matches the requested name; it may carry a cause or
 * none.
 */
package org.obvotec.tool.control.system.parameter;

/**
 * 指定した名前のパラメータがないことを表す例外です。
 */
public class NoSuchParameterException extends ParameterException {

	private static final long serialVersionUID = 1L;

	/**
	 * デフォルトコンストラクタ
	 */
	public NoSuchParameterException() {
	}

	/**
	 * @param cause 原因
	 */
	public NoSuchParameterException(Throwable cause) {
		super(cause);
	}
}
