package org.obvotec.tool.control.system;

/**
 * {@link SystemOperator}で利用される{@link Exception}クラス。
 * 
 */
public class SystemOperatorException extends RuntimeException {

	/**
	 * A fixed value keeps serialized instances compatible across builds of this class. The class
	 * is unchecked, so callers need not declare it.
	 */
	private static final long serialVersionUID = -5352103499460354989L;

	/**
	 * デフォルトコンストラクタ
	 */
	public SystemOperatorException() {
	}

	/**
	 * コンストラクタ
	 * @param message エラーメッセージ
	 */
	public SystemOperatorException(String message) {
		super(message);
	}

	/**
	 * コンストラクタ
	 * @param cause 原因
	 */
	public SystemOperatorException(Throwable cause) {
		super(cause);
	}

	/**
	 * コンストラクタ
	 * @param message エラーメッセージ
	 * @param cause 原因
	 */
	public SystemOperatorException(String message, Throwable cause) {
		super(message, cause);
	}

}
