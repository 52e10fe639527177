/*
 * Runs a linear digital filter over a sequence one sample at a time, using the transposed
 * direct-form II recurrence: each output is b(1)*x(i) plus the first state element, then the state
 * vector shifts up and takes the new feedforward and feedback terms. The three-argument form
 * builds an all-zero state of length max(na, nb) and delegates to the four-argument form. The
 * four-argument form normalises by a(1) and picks a loop by the relation of na to nb. It returns
 * the output and the final state.
 */
package org.obvotec.tool.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.tool.matrix.Makecolv;
import org.obvotec.tool.matrix.Makerowv;

/**
 * <p>
 * Soubor obsahuje tridu Filter, ktera implementuje digitalni filtr.
 * </p>
 *
 */
public class Filter {

	/**
	 * Implementace filtru: <br>
	 * a(1)*y(n) = b(1)*x(n) + b(2)*x(n-1) + ... + b(nb+1)*x(n-nb) <sup>-</sup>
	 * a(2)*y(n-1) - ... - a(na+1)*y(n-na) <br>
	 * Pocatecni stavy jsou nulove.
	 *
	 * @param b Vstupni koeficienty citatele.
	 * @param a Vstupni koeficienty jmenovatele.
	 * @param x Vstupni matice.
	 * @return Seznam vystupu y a koncovych stavu z.
	 */
	public static List<Matrix> filter(Matrix b, Matrix a, Matrix x) {
		int na = a.length() - 1;
		int nb = b.length() - 1;
		// State length is the larger filter order, e.g. a of length 3 and b of length 2 give na =
		// 2, nb = 1 and two zeros.
		Matrix zi = a.createZero(Math.max(na, nb), 1);
		return filter(b, a, x, zi);
	}

	/**
	 * Implementace filtru: <br>
	 * a(1)*y(n) = b(1)*x(n) + b(2)*x(n-1) + ... + b(nb+1)*x(n-nb) <sup>_</sup>
	 * a(2)*y(n-1) - ... - a(na+1)*y(n-na) <br>
	 *
	 * @param iB Vstupni koeficienty citatele.
	 * @param iA Vstupni koeficienty jmenovatele.
	 * @param iX Vstupni matice.
	 * @param iZi Pocatecni stavy.
	 * @return Seznam vystupu y a koncovych stavu z.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List<Matrix> filter(Matrix iB, Matrix iA, Matrix iX, Matrix iZi) {
		// Forcing row vectors lets length and getSubVector index one dimension whatever shape the
		// caller passed.
		NumericalMatrixOperator<?> b = (NumericalMatrixOperator<?>) Makerowv.makerowv(iB);
		NumericalMatrixOperator<?> a = (NumericalMatrixOperator<?>) Makerowv.makerowv(iA);
		NumericalMatrixOperator<?> x = (NumericalMatrixOperator<?>) Makerowv.makerowv(iX);

		int na = a.length() - 1;
		int nb = b.length() - 1;
		int nx = x.length();

		// A column state can be added directly to the column products of b2t and a2t below.
		Matrix zi = Makecolv.makecolv(iZi);


		// The epsilon comes from the scalar type of a(1), so the test scales with that type's
		// precision.
		NumericalScalar<?> eps = ((NumericalScalar) a.getElement(1, 1)).getMachineEpsilon();

		// When a(1) is near zero only a message is printed, and the normalisation below still
		// runs.
		if(((NumericalScalar) a.getElement(1)).abs().isLessThanOrEquals(eps)) {
			System.err.println(Messages.getString("Filter.0")); //$NON-NLS-1$
		}
		// a i b se normuji stejnou hodnotou 1/a(1)
		NumericalScalar a1Inverse = ((NumericalScalar) a.getElement(1)).inverse();
		// Scaling both by 1/a(1) makes a(1) equal 1, e.g. a = [2 1] and b = [4 2] become [1
		// 0.5] and [2 1], and a = 2 halves b.
		a = (NumericalMatrixOperator<?>) a.multiply(a1Inverse);
		b = (NumericalMatrixOperator<?>) b.multiply(a1Inverse);

		Matrix a2t = null;
		if(na > 0) {
			// a2t holds a(2)..a(na+1) as a column of length na; it stays null when there is no
			// feedback.
			a2t = a.getSubVector(2, a.length()).transpose();
		}

		Matrix b2t = null;
		if(nb > 0) {
			b2t = b.getSubVector(2, b.length()).transpose();
		}

		// Output is a column of nx zeros, filled at index i on each pass.
		NumericalMatrixOperator<?> y = (NumericalMatrixOperator<?>) a.createZero(nx, 1);

		NumericalMatrixOperator<?> z = (NumericalMatrixOperator<?>) zi;


		// zab pads the shorter coefficient column to the state length, e.g. nb = 3, na = 1 appends
		// two zeros under a2t*y(i).
		Matrix zab = a.createZero(Math.abs(na - nb), 1);
		if(nb > na) {
			// nb = 1 here forces na = 0, so the one-element state needs no shift and becomes
			// b(2)*x(i).
			if(nb == 1) {
				for(int i = 1; i <= nx; i++) {
					y.setElement(i, 1, ((NumericalScalar) b.getElement(1)).multiply(x.getElement(i)).add(z.getElement(1)));
					z = (NumericalMatrixOperator<?>) b2t.multiply(x.getElement(i));
				}
			} else if(na == 0) {
				for(int i = 1; i <= nx; i++) {
					y.setElement(i, 1, ((NumericalScalar) b.getElement(1)).multiply(x.getElement(i)).add(z.getElement(1)));

					z = (NumericalMatrixOperator<?>) z.getSubMatrix(2, z.getRowSize(), 1, 1)
							.appendDown(a.createZero(1, 1)).add(b2t.multiply(x.getElement(i)));
				}
			} else {
				for(int i = 1; i <= nx; i++) {
					y.setElement(i, 1, ((NumericalScalar) b.getElement(1)).multiply(x.getElement(i)).add(z.getElement(1)));
					// Drops z(1), already used in y(i), moves the rest up and puts a zero at the
					// bottom.
					Matrix tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1)
							.appendDown(a.createZero(1, 1));
					Matrix tmp2 = b2t.multiply(x.getElement(i));
					Matrix tmp3 = a2t.multiply(y.getElement(i)).appendDown(zab);
					z = (NumericalMatrixOperator<?>) tmp1.add(tmp2).subtract(tmp3);
				}
			}
		} else {


			if(nb == na) {
				// A pure gain: z is never touched and the initial state comes back as the final
				// state.
				if(na == 0) {
					for(int i = 1; i <= nx; i++) {
						y.setElement(i, 1, ((NumericalScalar) b.getElement(1)).multiply(x.getElement(i)));
					}
				} else if(na == 1) {
					for(int i = 1; i <= nx; i++) {
						y.setElement(i, 1, ((NumericalScalar) b.getElement(1)).multiply(x.getElement(i)).add(z.getElement(1)));
						z = (NumericalMatrixOperator<?>) b2t.multiply(x.getElement(i)).subtract(a2t.multiply(y.getElement(i)));
					}
				} else {
					for(int i = 1; i <= nx; i++) {
						y.setElement(i, 1, ((NumericalScalar) b.getElement(1)).multiply(x.getElement(i)).add(z.getElement(1)));

						Matrix tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1)
								.appendDown(a.createZero(1, 1));
						Matrix tmp2 = b2t.multiply(x.getElement(i));
						Matrix tmp3 = a2t.multiply(y.getElement(i));
						z = (NumericalMatrixOperator<?>) tmp1.add(tmp2).subtract(tmp3);
					}
				}
			} else {
				// na = 1 here forces nb = 0, so b2t is null and the single state is -a(2)*y(i).
				if(na == 1) {
					for(int i = 1; i <= nx; i++) {
						y.setElement(i, 1, ((NumericalScalar) b.getElement(1)).multiply(x.getElement(i)).add(z.getElement(1)));
						z = (NumericalMatrixOperator<?>) a2t.multiply(y.getElement(i)).unaryMinus();
					}
				} else if(nb == 0) {
					for(int i = 1; i <= nx; i++) {
						y.setElement(i, 1, ((NumericalScalar) b.getElement(1)).multiply(x.getElement(i)).add(z.getElement(1)));
						Matrix tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1)
								.appendDown(a.createZero(1, 1));
						Matrix tmp2 = a2t.multiply(y.getElement(i));
						z = (NumericalMatrixOperator<?>) tmp1.subtract(tmp2);
					}
				} else {
					for(int i = 1; i <= nx; i++) {
						y.setElement(i, 1, ((NumericalScalar) b.getElement(1)).multiply(x.getElement(i)).add(z.getElement(1)));

						Matrix tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1)
								.appendDown(a.createZero(1, 1));
						// b2t is the shorter column here, so zab pads it to length na.
						Matrix tmp2 = b2t.multiply(x.getElement(i)).appendDown(zab);
						Matrix tmp3 = a2t.multiply(y.getElement(i));
						z = (NumericalMatrixOperator<?>) tmp1.add(tmp2).subtract(tmp3);
					}
				}
			}
		}
		// Row-shaped input gives row outputs, so y and z are transposed together.
		if(iX.getColumnSize() > iX.getRowSize()) {
			y = (NumericalMatrixOperator<?>) y.transpose();
			z = (NumericalMatrixOperator<?>) z.transpose();
		}
		// Output comes first and final state second; callers read the output at index 0.
		return new ArrayList<Matrix>(Arrays.asList(y, z));
	}
}
