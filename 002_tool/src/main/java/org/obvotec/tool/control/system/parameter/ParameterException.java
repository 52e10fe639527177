/*
 * Checked base type for parameter failures, so callers can catch lookup and access errors
 * together.
 */
package org.obvotec.tool.control.system.parameter;

/**
 * パラメータの操作に失敗したことを表す例外です。
 */
public class ParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * デフォルトコンストラクタ
	 */
	public ParameterException() {
	}

	/**
	 * @param cause 原因
	 */
	public ParameterException(Throwable cause) {
		super(cause);
	}
}
