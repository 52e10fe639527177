/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matx;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

import us.hebi.matlab.mat.format.Mat5;
import us.hebi.matlab.mat.types.MatFile;

/**
 * Matrices in files.
 */
public class MatxMatrix {

	private MatxMatrix() {
	}

	/**
	 * Reads the first matrix of a MAT file (MATLAB level 5), through the mfl-core package.
	 * 
	 * @param fileName the file
	 * @return the matrix: real, or complex when the file holds a complex one
	 * @throws IOException when the file can't be read or holds no matrix
	 */
	public static Matrix readMatFormat(String fileName) throws IOException {
		try (MatFile file = Mat5.readFromFile(fileName)) {
			for (MatFile.Entry entry : file.getEntries()) {
				if (entry.getValue() instanceof us.hebi.matlab.mat.types.Matrix) {
					final us.hebi.matlab.mat.types.Matrix m = (us.hebi.matlab.mat.types.Matrix)entry.getValue();
					final DoubleMatrix re = new DoubleMatrix(m.getNumRows(), m.getNumCols());
					final DoubleMatrix im = new DoubleMatrix(m.getNumRows(), m.getNumCols());
					for (int i = 0; i < m.getNumRows(); i++) {
						for (int j = 0; j < m.getNumCols(); j++) {
							re.setElement(i + 1, j + 1, m.getDouble(i, j));
							im.setElement(i + 1, j + 1, m.isComplex() ? m.getImaginaryDouble(i, j) : 0);
						}
					}
					return m.isComplex() ? new DoubleComplexMatrix(re, im) : re;
				}
			}
		}
		throw new IOException(fileName + ": no matrix"); //$NON-NLS-1$
	}
}
