package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.Matrix;

/**
 * 入力を表示するインターフェース.
 */
public interface Display {

	/**
	 * Display.
	 * 
	 * @param t time.
	 * @param u input.
	 */
	void display(double t, Matrix u);
}
