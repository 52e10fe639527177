/*
 * Stand-in for the NFC numerical library: how its numbers and grids print. Written for the
 * stand-ins of both generations.
 */
package org.obvotec.nfc.util;

/**
 * Text of numbers and of named grids.
 */
public class TextGrid {

	private TextGrid() {
	}

	/**
	 * Formats a value compactly: at most six significant digits, trailing zeros dropped.
	 * 
	 * @param value the value
	 * @return its text
	 */
	public static String format(double value) {
		if (value == 0) {
			return "0"; //$NON-NLS-1$
		}
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.toString(value);
		}
		final double magnitude = Math.abs(value);
		String text;
		if (magnitude >= 1e-4 && magnitude < 1e6) {
			text = new java.math.BigDecimal(value).round(new java.math.MathContext(6)).stripTrailingZeros().toPlainString();
		} else {
			text = String.format(java.util.Locale.ROOT, "%.5e", value); //$NON-NLS-1$
			final int e = text.indexOf('e');
			String mantissa = text.substring(0, e).replaceAll("0+$", "").replaceAll("\\.$", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			text = mantissa + text.substring(e);
		}
		return text;
	}

	/** The text of the element at a row and column of a grid, both counted from 0. */
	public interface Cell {
		/** @param row row, from 0 @param column column, from 0 @return the element's text */
		String text(int row, int column);
	}

	/**
	 * Lays out a named grid, one bracketed row a line, columns right-aligned.
	 * 
	 * @param name the name shown
	 * @param rowSize rows
	 * @param columnSize columns
	 * @param cell the text of each element
	 * @return the lines
	 */
	public static String layout(String name, int rowSize, int columnSize, Cell cell) {
		final String[][] text = new String[rowSize][columnSize];
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < columnSize; j++) {
				text[i][j] = cell.text(i, j);
			}
		}
		return layout(name, text);
	}

	/**
	 * Lays out a named grid of texts, one bracketed row a line, columns right-aligned.
	 * 
	 * @param name the name shown
	 * @param text the texts, by row
	 * @return the lines
	 */
	public static String layout(String name, String[][] text) {
		final StringBuilder out = new StringBuilder(name).append(" = "); //$NON-NLS-1$
		if (text.length == 0 || text[0].length == 0) {
			return out.append("[ ]").append(System.lineSeparator()).toString(); //$NON-NLS-1$
		}
		out.append(System.lineSeparator());
		final int[] width = new int[text[0].length];
		for (String[] row : text) {
			for (int j = 0; j < row.length; j++) {
				width[j] = Math.max(width[j], row[j].length());
			}
		}
		for (String[] row : text) {
			out.append("[ "); //$NON-NLS-1$
			for (int j = 0; j < row.length; j++) {
				out.append(" ".repeat(width[j] - row[j].length())).append(row[j]).append(j == row.length - 1 ? " ]" : "  "); //$NON-NLS-1$ //$NON-NLS-2$
			}
			out.append(System.lineSeparator());
		}
		return out.toString();
	}

	/**
	 * @param re real part
	 * @param im imaginary part
	 * @return the text of a complex number, e.g. 2+3i; a real one without its imaginary part
	 */
	public static String format(double re, double im) {
		if (im == 0) {
			return format(re);
		}
		final String imaginary = format(Math.abs(im)) + "i"; //$NON-NLS-1$
		if (re == 0) {
			return (im < 0 ? "-" : "") + imaginary; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return format(re) + (im < 0 ? "-" : "+") + imaginary; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param variable the variable's name
	 * @param re real parts of the coefficients, in ascending powers
	 * @param im imaginary parts of the coefficients, or null for a real polynomial
	 * @return the text of the polynomial, e.g. s^2 + 3 s + 2
	 */
	public static String polynomial(String variable, double[] re, double[] im) {
		final StringBuilder text = new StringBuilder();
		for (int power = re.length - 1; power >= 0; power--) {
			final double imaginary = im == null ? 0 : im[power];
			if (re[power] == 0 && imaginary == 0) {
				continue;
			}
			final boolean complex = re[power] != 0 && imaginary != 0;
			final double sign = complex ? 1 : Math.signum(re[power] + imaginary);
			text.append(text.length() == 0 ? (sign < 0 ? "-" : "") : (sign < 0 ? " - " : " + ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			final String coefficient = complex ? "(" + format(re[power], imaginary) + ")" : format(Math.abs(re[power]), Math.abs(imaginary)); //$NON-NLS-1$ //$NON-NLS-2$
			if (!coefficient.equals("1") || power == 0) { //$NON-NLS-1$
				text.append(coefficient).append(power == 0 ? "" : " "); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (power >= 1) {
				text.append(variable).append(power > 1 ? "^" + power : ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return text.length() == 0 ? "0" : text.toString(); //$NON-NLS-1$
	}

	/**
	 * Writes a matrix as a data file that gnuplot reads: one line for each column of the matrix,
	 * so that row i of the matrix is column i of the file.
	 * 
	 * @param elements the matrix, by row
	 * @param file the file written
	 * @throws java.io.IOException when the file can't be written
	 */
	public static void writeColumns(double[][] elements, java.io.File file) throws java.io.IOException {
		try (java.io.PrintWriter out = new java.io.PrintWriter(file, java.nio.charset.StandardCharsets.UTF_8)) {
			final int columnSize = elements.length == 0 ? 0 : elements[0].length;
			for (int j = 0; j < columnSize; j++) {
				final StringBuilder line = new StringBuilder();
				for (int i = 0; i < elements.length; i++) {
					line.append(i == 0 ? "" : " ").append(Double.toString(elements[i][j])); //$NON-NLS-1$ //$NON-NLS-2$
				}
				out.println(line);
			}
		}
	}

	/**
	 * @param top the text of a numerator
	 * @param bottom the text of a denominator
	 * @return the numerator over a rule over the denominator, each centred, in three lines
	 */
	public static String fraction(String top, String bottom) {
		final int width = Math.max(top.length(), bottom.length()) + 2;
		final String nl = System.lineSeparator();
		return " ".repeat((width - top.length()) / 2) + top + nl + "-".repeat(width) + nl + " ".repeat((width - bottom.length()) / 2) + bottom; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @param top the text of a numerator
	 * @param bottom the text of a denominator
	 * @return numerator/denominator on one line, a term of several parts in parentheses; the
	 *         numerator alone over 1
	 */
	public static String quotient(String top, String bottom) {
		return bottom.equals("1") ? top : group(top) + "/" + group(bottom); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String group(String term) {
		return term.contains(" ") ? "(" + term + ")" : term; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
