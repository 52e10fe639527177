package org.obvotec.tool.graph;

/**
 * 描画の失敗を表す非チェック例外です。
 */
public class PlotterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 */
	public PlotterException(String message) {
		super(message);
	}

	/**
	 * @param cause the failure
	 */
	public PlotterException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message what failed
	 * @param cause the failure
	 */
	public PlotterException(String message, Throwable cause) {
		super(message, cause);
	}
}
