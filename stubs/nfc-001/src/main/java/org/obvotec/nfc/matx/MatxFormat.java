/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.util.TextGrid;

/**
 * The stand-in's own forms of the MX and MM files, for integers, real numbers, complex numbers,
 * strings, real and complex matrices and lists of these.
 * <p>
 * MX (binary, big-endian, as java.io.DataOutput writes): each value is its name (modified
 * UTF-8) and then its content: a kind byte, 'i' int, 'd' double, 'c' two doubles (real,
 * imaginary), 's' a string, 'm' rows, columns, a complex flag and the real parts row by row, then
 * the imaginary parts when complex, 'l' the number of elements and each element's content, 'n' no
 * value. Values follow each other in the order they were written, and each read takes the next.
 * <p>
 * MM (text): one line per value, {@code name = text;}, with integers and real numbers in
 * decimal, complex numbers as (3+4i), strings in double quotes, matrices as [1 2; 3 4] and lists
 * as {1, 1.2, (3+4i)}.
 */
final class MatxFormat {

	private MatxFormat() {
	}

	static void writeMx(Object value, OutputStream output, String name) throws IOException {
		final DataOutputStream data = new DataOutputStream(output);
		data.writeUTF(name);
		write(value, data);
		data.flush();
	}

	/** Reads the next value, which must be of the given kind. */
	static <T> T readMx(InputStream input, Class<T> kind) throws IOException {
		final DataInputStream data = new DataInputStream(input);
		final String name = data.readUTF();
		final Object value = read(data);
		if (!kind.isInstance(value)) {
			throw new IOException("MX value " + name + " is not a " + kind.getSimpleName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return kind.cast(value);
	}

	private static void write(Object value, DataOutputStream data) throws IOException {
		if (value == null) {
			data.writeByte('n');
		} else if (value instanceof Integer) {
			data.writeByte('i');
			data.writeInt(((Integer)value).intValue());
		} else if (value instanceof Number) {
			data.writeByte('d');
			data.writeDouble(((Number)value).doubleValue());
		} else if (value instanceof DoubleComplexNumber) {
			data.writeByte('c');
			data.writeDouble(((DoubleComplexNumber)value).getRealPart().doubleValue());
			data.writeDouble(((DoubleComplexNumber)value).getImaginaryPart().doubleValue());
		} else if (value instanceof String) {
			data.writeByte('s');
			data.writeUTF((String)value);
		} else if (value instanceof DoubleMatrix || value instanceof DoubleComplexMatrix) {
			final Matrix matrix = (Matrix)value;
			data.writeByte('m');
			data.writeInt(matrix.getRowSize());
			data.writeInt(matrix.getColumnSize());
			data.writeBoolean(value instanceof DoubleComplexMatrix);
			writeElements((DoubleMatrix)matrix.getRealPart(), data);
			if (value instanceof DoubleComplexMatrix) {
				writeElements((DoubleMatrix)matrix.getImaginaryPart(), data);
			}
		} else if (value instanceof MatxList) {
			final MatxList list = (MatxList)value;
			data.writeByte('l');
			data.writeInt(list.size());
			for (int k = 1; k <= list.size(); k++) {
				write(list.getObject(k), data);
			}
		} else {
			throw new IOException("no MX form for " + value.getClass().getName()); //$NON-NLS-1$
		}
	}

	private static void writeElements(DoubleMatrix matrix, DataOutputStream data) throws IOException {
		for (int i = 1; i <= matrix.getRowSize(); i++) {
			for (int j = 1; j <= matrix.getColumnSize(); j++) {
				data.writeDouble(matrix.getDoubleElement(i, j));
			}
		}
	}

	private static Object read(DataInputStream data) throws IOException {
		final int kind = data.readByte();
		switch (kind) {
			case 'n':
				return null;
			case 'i':
				return Integer.valueOf(data.readInt());
			case 'd':
				return Double.valueOf(data.readDouble());
			case 'c':
				return new DoubleComplexNumber(data.readDouble(), data.readDouble());
			case 's':
				return data.readUTF();
			case 'm':
				final int rowSize = data.readInt();
				final int columnSize = data.readInt();
				final boolean complex = data.readBoolean();
				final DoubleMatrix re = readElements(rowSize, columnSize, data);
				return complex ? new DoubleComplexMatrix(re, readElements(rowSize, columnSize, data)) : re;
			case 'l':
				final Object[] elements = new Object[data.readInt()];
				for (int k = 0; k < elements.length; k++) {
					elements[k] = read(data);
				}
				return new MatxList(elements);
			default:
				throw new IOException("not an MX value: kind " + kind); //$NON-NLS-1$
		}
	}

	private static DoubleMatrix readElements(int rowSize, int columnSize, DataInputStream data) throws IOException {
		final double[][] elements = new double[rowSize][columnSize];
		for (double[] row : elements) {
			for (int j = 0; j < columnSize; j++) {
				row[j] = data.readDouble();
			}
		}
		return new DoubleMatrix(elements);
	}

	/**
	 * @param precise whether numbers keep every digit, else the six significant digits they print
	 *        with
	 */
	static void writeMm(Object value, Writer output, String name, boolean precise) throws IOException {
		output.write(name + " = " + text(value, precise) + ";" + System.lineSeparator()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String text(Object value, boolean precise) throws IOException {
		if (value instanceof Integer) {
			return value.toString();
		}
		if (value instanceof Number) {
			return number(((Number)value).doubleValue(), precise);
		}
		if (value instanceof DoubleComplexNumber) {
			final double re = ((DoubleComplexNumber)value).getRealPart().doubleValue();
			final double im = ((DoubleComplexNumber)value).getImaginaryPart().doubleValue();
			return "(" + number(re, precise) + (im < 0 ? "-" : "+") + number(Math.abs(im), precise) + "i)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		if (value instanceof String) {
			return '"' + ((String)value).replace("\\", "\\\\").replace("\"", "\\\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		final StringBuilder text = new StringBuilder();
		if (value instanceof DoubleMatrix || value instanceof DoubleComplexMatrix) {
			final Matrix matrix = (Matrix)value;
			for (int i = 1; i <= matrix.getRowSize(); i++) {
				for (int j = 1; j <= matrix.getColumnSize(); j++) {
					text.append(j == 1 ? i == 1 ? "" : "; " : " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					text.append(text(value instanceof DoubleMatrix ? (Object)Double.valueOf(((DoubleMatrix)matrix).getDoubleElement(i, j)) : ((DoubleComplexMatrix)matrix).getElement(i, j), precise));
				}
			}
			return "[" + text + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (value instanceof MatxList) {
			final MatxList list = (MatxList)value;
			for (int k = 1; k <= list.size(); k++) {
				text.append(k == 1 ? "" : ", ").append(text(list.getObject(k), precise)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return "{" + text + "}"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw new IOException("no MM form for " + (value == null ? "an empty element" : value.getClass().getName())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String number(double value, boolean precise) {
		if (!precise) {
			return TextGrid.format(value);
		}
		return value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long)value) : Double.toString(value);
	}
}
