package org.obvotec.tool.control;

import java.io.PrintWriter;
import java.io.Writer;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.util.TextGrid;

/**
 * プロパーな線形システム dx/dt = Ax + Bu, y = Cx + Du です。
 */
public class ProperLinearSystem extends AbstractLinearSystem {

	private static final long serialVersionUID = 1L;

	/**
	 * @param a 行列A
	 * @param b 行列B
	 * @param c 行列C
	 * @param d 行列D
	 */
	public ProperLinearSystem(Matrix a, Matrix b, Matrix c, Matrix d) {
		super(a, b, c, d, null);
	}

	/**
	 * Writes this system's sizes and its matrices A, B, C and D.
	 * 
	 * @param writer where they are written; it is flushed, not closed
	 */
	public void print(Writer writer) {
		final PrintWriter out = new PrintWriter(writer);
		out.println(this);
		final String[] names = {"A", "B", "C", "D"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		final Matrix[] matrices = {getA(), getB(), getC(), getD()};
		for (int k = 0; k < names.length; k++) {
			final String[][] text = new String[matrices[k].getRowSize()][matrices[k].getColumnSize()];
			for (int i = 0; i < text.length; i++) {
				for (int j = 0; j < text[i].length; j++) {
					text[i][j] = ((NumericalMatrix<?>)matrices[k]).getElement(i + 1, j + 1).toString();
				}
			}
			out.print(TextGrid.layout(names[k], text));
		}
		out.flush();
	}
}
