/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

import us.hebi.matlab.mat.format.Mat5;
import us.hebi.matlab.mat.format.Mat5File;

/**
 * Matrices in MATLAB's MAT files (handed to mfl-core) and in MX and MM files (the forms are
 * described in MatxFormat).
 */
public class MatxMatrix {

	private MatxMatrix() {
	}

	/**
	 * @param fileName a MAT file (level 5, as MATLAB, Octave and SciPy write it)
	 * @return its first variable, a real or complex matrix
	 * @throws IOException when the file can't be read
	 */
	public static Matrix readMatFormat(String fileName) throws IOException {
		try (Mat5File file = Mat5.readFromFile(fileName)) {
			final us.hebi.matlab.mat.types.Matrix m = file.getMatrix(0);
			final double[][] re = new double[m.getNumRows()][m.getNumCols()];
			final double[][] im = new double[m.getNumRows()][m.getNumCols()];
			for (int i = 0; i < re.length; i++) {
				for (int j = 0; j < re[i].length; j++) {
					re[i][j] = m.getDouble(i, j);
					im[i][j] = m.isComplex() ? m.getImaginaryDouble(i, j) : 0;
				}
			}
			return m.isComplex() ? new DoubleComplexMatrix(new DoubleMatrix(re), new DoubleMatrix(im)) : new DoubleMatrix(re);
		}
	}

	/** @param input where the next value is a matrix @return it @throws IOException when it is no matrix */
	public static Matrix readMxFormat(InputStream input) throws IOException {
		return MatxFormat.readMx(input, Matrix.class);
	}

	/** @param value a real or complex matrix @param output where it goes @param name its name in the file @throws IOException when it can't be written */
	public static void writeMxFormat(Matrix value, OutputStream output, String name) throws IOException {
		MatxFormat.writeMx(value, output, name);
	}

	/** @param value a real or complex matrix @param output where it goes @param name its name in the file @param precise whether numbers keep every digit @throws IOException when it can't be written */
	public static void writeMmFormat(Matrix value, Writer output, String name, boolean precise) throws IOException {
		MatxFormat.writeMm(value, output, name, precise);
	}

	/** @param fileName an MX file whose first value is a matrix @return it @throws IOException when it can't be read */
	public static Matrix readMxFormat(String fileName) throws IOException {
		try (InputStream input = new java.io.FileInputStream(fileName)) {
			return readMxFormat(input);
		}
	}
}
