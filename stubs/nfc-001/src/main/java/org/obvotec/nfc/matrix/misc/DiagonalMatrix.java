/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix.misc;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * Builds diagonal and block diagonal matrices.
 */
public class DiagonalMatrix {

	private DiagonalMatrix() {
	}

	/**
	 * @param elements the diagonal
	 * @return the square matrix with the elements on its diagonal
	 */
	public static DoubleMatrix create(double[] elements) {
		return (DoubleMatrix)new DoubleMatrix(elements).vectorToDiagonal();
	}

	/**
	 * @param blocks the blocks
	 * @return the block diagonal matrix of the blocks, zero elsewhere
	 */
	public static Matrix create(Matrix[] blocks) {
		Matrix diagonal = new DoubleMatrix();
		for (Matrix block : blocks) {
			final Matrix right = block.createZero(diagonal.getRowSize(), block.getColumnSize());
			final Matrix below = block.createZero(block.getRowSize(), diagonal.getColumnSize());
			diagonal = diagonal.appendRight(right).appendDown(below.appendRight(block));
		}
		return diagonal;
	}
}
