/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix.misc;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;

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
		return new DoubleMatrix(elements).vectorToDiagonal();
	}

	/**
	 * @param blocks the blocks
	 * @return the block diagonal matrix of the blocks, zero elsewhere
	 */
	public static DoubleMatrix create(RealNumericalMatrix<?, ?, ?, ?>[] blocks) {
		int rowSize = 0;
		int columnSize = 0;
		for (RealNumericalMatrix<?, ?, ?, ?> block : blocks) {
			rowSize += block.getRowSize();
			columnSize += block.getColumnSize();
		}
		final DoubleMatrix diagonal = new DoubleMatrix(rowSize, columnSize);
		int row = 0;
		int column = 0;
		for (RealNumericalMatrix<?, ?, ?, ?> block : blocks) {
			if (block.length() > 0) {
				diagonal.setSubMatrix(row + 1, row + block.getRowSize(), column + 1, column + block.getColumnSize(), block);
			}
			row += block.getRowSize();
			column += block.getColumnSize();
		}
		return diagonal;
	}

	/** @param blocks the blocks @return the block diagonal matrix of the blocks, zero elsewhere */
	public static DoubleMatrix create(java.util.List<? extends RealNumericalMatrix<?, ?, ?, ?>> blocks) {
		return create(blocks.toArray(new RealNumericalMatrix<?, ?, ?, ?>[0]));
	}
}
