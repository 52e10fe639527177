/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matx;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

import us.hebi.matlab.mat.format.Mat5;
import us.hebi.matlab.mat.format.Mat5File;

/**
 * Matrices in files. The MX file is the stand-in's own binary form of a named matrix, the same as
 * the older generation writes (big-endian, as java.io.DataOutput writes): the name (modified
 * UTF-8), the kind byte 'm', the numbers of rows and columns, a complex flag, the real parts row by
 * row and, when complex, the imaginary parts.
 */
public class MatxMatrix {

	private MatxMatrix() {
	}

	/**
	 * @param file a MAT file (level 5, as MATLAB, Octave and SciPy write it)
	 * @return its first variable, a real or complex matrix
	 * @throws IOException when the file can't be read
	 */
	public static Matrix readMatFormat(File file) throws IOException {
		try (Mat5File mat = Mat5.readFromFile(file)) {
			final us.hebi.matlab.mat.types.Matrix m = mat.getMatrix(0);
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

	/**
	 * @param file an MX file whose first value is a matrix
	 * @return the matrix, real or complex
	 * @throws IOException when the file can't be read or holds no matrix first
	 */
	public static Matrix readMxFormat(File file) throws IOException {
		try (DataInputStream data = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			final String name = data.readUTF();
			if (data.readByte() != 'm') {
				throw new IOException("MX value " + name + " is not a matrix"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			final DoubleMatrix re = new DoubleMatrix(data.readInt(), data.readInt());
			final boolean complex = data.readBoolean();
			readElements(re, data);
			if (!complex) {
				return re;
			}
			final DoubleMatrix im = new DoubleMatrix(re.getRowSize(), re.getColumnSize());
			readElements(im, data);
			return new DoubleComplexMatrix(re, im);
		}
	}

	private static void readElements(DoubleMatrix matrix, DataInputStream data) throws IOException {
		for (int i = 1; i <= matrix.getRowSize(); i++) {
			for (int j = 1; j <= matrix.getColumnSize(); j++) {
				matrix.setElement(i, j, data.readDouble());
			}
		}
	}

	/**
	 * @param matrix a real matrix
	 * @param file the MX file written
	 * @param name the matrix's name in the file
	 * @throws IOException when the file can't be written
	 */
	public static void writeMxFormat(DoubleMatrix matrix, File file, String name) throws IOException {
		try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			data.writeUTF(name);
			data.writeByte('m');
			data.writeInt(matrix.getRowSize());
			data.writeInt(matrix.getColumnSize());
			data.writeBoolean(false);
			for (int i = 1; i <= matrix.getRowSize(); i++) {
				for (int j = 1; j <= matrix.getColumnSize(); j++) {
					data.writeDouble(matrix.getDoubleElement(i, j));
				}
			}
		}
	}
}
