package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * 根または行列から多項式を求めます。
 */
public class Makepoly {

	/**
	 * Makes the polynomial whose roots are the elements of a vector, or the characteristic
	 * polynomial det(sI - x) of a square matrix.
	 * 
	 * @param x a vector of roots, or a square matrix
	 * @return the monic polynomial; real when x is
	 */
	public static Polynomial makepoly(Matrix x) {
		Polynomial p = new Polynomial(1);
		if (x.getRowSize() == 1 || x.getColumnSize() == 1) {
			final NumericalMatrix<?> roots = (NumericalMatrix<?>)x;
			for (int k = 1; k <= roots.length(); k++) {
				p = p.multiply(new Polynomial("s").add(roots.getElement(k).unaryMinus())); //$NON-NLS-1$
			}
			return x.isReal() ? p.getRealPart() : p;
		}
		// Faddeev and LeVerrier: with M1 = I, the coefficient of s^(n-k) is -tr(x Mk)/k, and
		// M(k+1) = x Mk + that coefficient times I. Integer matrices give integer coefficients.
		final int n = x.getRowSize();
		final Matrix unit = DoubleMatrix.unit(n);
		Matrix m = unit;
		p = new Polynomial("s").power(n); //$NON-NLS-1$
		for (int k = 1; k <= n; k++) {
			final Matrix xm = x.multiply(m);
			final NumericalScalar<?> coefficient = ((NumericalMatrix<?>)xm.diagonalToVector().sumColumnWise()).getElement(1).divide(-k);
			p.setCoefficient(n - k, coefficient);
			m = xm.add(unit.multiply(coefficient));
		}
		return p;
	}
}
