/*
 * Builds real polynomials with coefficients in ascending powers, either as the characteristic
 * polynomial det(sI - a) of a square matrix or as the product of (s - r) over given roots. Square
 * inputs go through the Faddeev-LeVerrier recurrence. Non-square inputs are read as root vectors
 * and expanded in complex arithmetic, keeping the real part. The generic overloads copy elements
 * into double matrices, call the double overloads, then convert the result into the caller's
 * scalar type through toAny.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.AnyRealPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 正方行列の特性多項式, またはベクトルを根とする多項式を求めます。
 */
public class Makepoly {

	private Makepoly() {
	}

	/**
	 * @param re 根の実部
	 * @param im 根の虚部
	 * @return (s - r1)(s - r2)... の係数の実部, 昇べきの順
	 */
	private static double[] coefficients(double[] re, double[] im) {
		// pr and pi hold the real and imaginary parts of the running product, which starts as the
		// constant 1.
		double[] pr = {1};
		double[] pi = {0};
		for (int k = 0; k < re.length; k++) {
			final double[] qr = new double[pr.length + 1];
			final double[] qi = new double[pr.length + 1];
			for (int m = 0; m < pr.length; m++) {
				// Multiplying by (s - r) shifts each coefficient up one power and subtracts r
				// times it at the same power, with the complex product written out: roots 1 and 2
				// give {1}, then {-1, 1}, then {2, -3, 1}, that is s^2 - 3s + 2.
				qr[m + 1] += pr[m];
				qi[m + 1] += pi[m];
				qr[m] -= re[k] * pr[m] - im[k] * pi[m];
				qi[m] -= re[k] * pi[m] + im[k] * pr[m];
			}
			pr = qr;
			pi = qi;
		}
		// The imaginary part is discarded; it is zero only when the roots form conjugate pairs.
		return pr;
	}

	/**
	 * 正方行列ならば特性多項式 det(sI - a) を, Faddeev-LeVerrierの漸化式 M_k = a M_(k-1) + c_(n-k+1) I,
	 * c_(n-k) = -trace(a M_k)/k で求めます(整数の行列では係数も正確に整数になります)。
	 * 
	 * @param a 正方行列, またはベクトル
	 * @return 正方行列ならば特性多項式, ベクトルならばその要素を根とする多項式
	 */
	public static DoublePolynomial makepoly(DoubleMatrix a) {
		// A non-square a, such as a row or column vector, is treated as a list of roots.
		if (a.getRowSize() != a.getColumnSize()) {
			return makepoly(a.toComplex());
		}
		final int n = a.getRowSize();
		final double[] c = new double[n + 1];
		c[n] = 1;
		DoubleMatrix M = new DoubleMatrix(n, n);
		for (int k = 1; k <= n; k++) {
			M = a.multiply(M).add(DoubleMatrix.unit(n).multiply(c[n - k + 1]));
			// For a = diag(2, 3): k = 1 gives c1 = -5; k = 2 gives M = diag(-3, -2) and c0 = -(-6
			// - 6)/2 = 6, so s^2 - 5s + 6.
			c[n - k] = -a.multiply(M).trace().doubleValue() / k;
		}
		return new DoublePolynomial(c);
	}

	/**
	 * @param roots 根を要素とするベクトル
	 * @return 根が共役な組をなすとしてその根をもつ多項式の実部
	 */
	public static DoublePolynomial makepoly(DoubleComplexMatrix roots) {
		final int n = roots.length();
		final double[] re = new double[n];
		final double[] im = new double[n];
		for (int k = 0; k < n; k++) {
			re[k] = roots.getElement(k + 1).getRealPartValue();
			im[k] = roots.getElement(k + 1).getImaginaryPartValue();
		}
		return new DoublePolynomial(coefficients(re, im));
	}

	/**
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param a 空でない正方行列, またはベクトル
	 * @return 正方行列ならば特性多項式 det(sI - a), ベクトルならばその要素を根とする多項式
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> AnyRealPolynomial<RS, RM, CS, CM> makepoly(RM a) {
		final DoubleMatrix values = new DoubleMatrix(a.getRowSize(), a.getColumnSize());
		for (int i = 1; i <= a.getRowSize(); i++) {
			for (int j = 1; j <= a.getColumnSize(); j++) {
				values.setElement(i, j, a.getElement(i, j).toDouble());
			}
		}
		// Element (1,1) is used only to create scalars of the caller's type, so a must not be
		// empty.
		return toAny(makepoly(values), a.getElement(1, 1));
	}

	/**
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param roots 根を要素とする空でないベクトル
	 * @return 根が共役な組をなすとしてその根をもつ多項式の実部
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> AnyRealPolynomial<RS, RM, CS, CM> makepoly(CM roots) {
		final DoubleComplexMatrix values = new DoubleComplexMatrix(roots.getRowSize(), roots.getColumnSize());
		for (int k = 1; k <= roots.length(); k++) {
			values.setElement(k, new DoubleComplexNumber(roots.getElement(k).getRealPart().toDouble(), roots.getElement(k).getImaginaryPart().toDouble()));
		}
		// The real part of the first root supplies the real scalar type for the result.
		return toAny(makepoly(values), roots.getElement(1).getRealPart());
	}

	private static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> AnyRealPolynomial<RS, RM, CS, CM> toAny(DoublePolynomial p, RS unit) {
		// A polynomial of degree d needs d + 1 coefficients, copied in ascending order.
		final RM coefficients = unit.createZeroGrid(1, p.getDegree() + 1);
		for (int k = 0; k <= p.getDegree(); k++) {
			coefficients.setElement(1, k + 1, p.getCoefficient(k).doubleValue());
		}
		return new AnyRealPolynomial<>(coefficients);
	}
}
