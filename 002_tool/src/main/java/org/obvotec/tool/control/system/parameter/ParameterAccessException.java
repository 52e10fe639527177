/*
 * Checked exception that wraps the reflective, array or null error raised when a parameter field
 * cannot be read or written.
 */
package org.obvotec.tool.control.system.parameter;

/**
 * パラメータのフィールドに読み書きできないことを表す例外です。
 */
public class ParameterAccessException extends ParameterException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param cause 原因
	 */
	public ParameterAccessException(Throwable cause) {
		super(cause);
	}
}
