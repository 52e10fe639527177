/*
 * Computes frequency responses of a state-space model, (sI − A)\B or, with a matrix E, (sE − A)\B,
 * for each complex value in a vector s. Each method first validates A and B with Abcdchk, lays s
 * out as a row, and then solves one complex linear system per value of s. When the system matrix
 * for a value is not full rank, that value is shifted by the machine epsilon of A's element type
 * before solving. The ltifr overloads place the solutions side by side in one wide matrix, and the
 * getResponse overloads return them as a list in the order of s. The DoubleMatrix overloads and
 * the generic real/complex overloads follow the same steps.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.nfc.scalar.Scalar;

/**
 * 周波数応答を求めるクラスです。
 * 
 */
public class Ltifr {

	/**
	 * 周波数応答を求める。
	 * 
	 * @param A 係数行列1
	 * @param B 係数行列2
	 * @param sValues s行列
	 * @return 周波数応答ですG(j)rxc次元の行列
	 */
	public static DoubleComplexMatrix ltifr(final DoubleMatrix A, final DoubleMatrix B, final DoubleComplexMatrix sValues) {
		// Abcdchk reports size problems with A and B as text; an empty string means they passed,
		// and any other text becomes the exception message.
		String errorMessage = Abcdchk.abcdchk(A, B);

		if (errorMessage.length() > 0) {
			throw new IllegalArgumentException(errorMessage);
		}
		DoubleComplexMatrix s;

		// A column of s values is transposed so that the loop and the size of G can treat s as a
		// row; otherwise a clone of the caller's matrix is used.
		if (sValues.getRowSize() > sValues.getColumnSize()) {
			s = (DoubleComplexMatrix) sValues.transpose();
		} else {
			s = (DoubleComplexMatrix) sValues.createClone();
		}

		// Each solved block (sI − A)\B has as many rows as A and as many columns as B.
		final int xSize = A.getRowSize();
		final int inputSize = B.getColumnSize();

		// The first element of A only supplies the element type whose machine epsilon is used for
		// the shift, so A must have at least one element; indices here start at 1.
		final DoubleNumber Aelm = (DoubleNumber) A.getElement(1, 1);
		final DoubleComplexMatrix A2 = new DoubleComplexMatrix(A);

		// With s laid out as 1 by N, G is xSize by inputSize·N; for example, a 3×3 A, a 3×2 B and
		// five values of s give a 3 by 10 result.
		DoubleComplexMatrix G = (DoubleComplexMatrix) A2.createZero(xSize * s.getRowSize(), inputSize * s.getColumnSize());

		// N is the number of s values, and getElement(i) reads them with a single 1-based index.
		final int N = Math.max(s.getRowSize(), s.getColumnSize());
		final DoubleNumber epsilon = Aelm.getMachineEpsilon();

		// Block i fills columns (i−1)·inputSize+1 through i·inputSize of G; with inputSize 2, i =
		// 3 fills columns 5 and 6. Each block is the solution X of (sI − A)X = B.
		for (int i = 1; i <= N; i++) {
			final DoubleComplexNumber si = (DoubleComplexNumber) s.getElement(i); // 複素数型：ループ一時変数値

			// Builds sI − A for this value by scaling a complex identity of A's size by si and
			// subtracting A.
			final DoubleComplexMatrix unit = (DoubleComplexMatrix) new DoubleComplexMatrix((DoubleMatrix) A.createUnit()).multiply((Scalar) si);
			DoubleComplexMatrix sIA = (DoubleComplexMatrix) unit.subtract(new DoubleComplexMatrix(A));

			// sI − A loses rank exactly when si is an eigenvalue of A. The matrix is then rebuilt
			// from si plus epsilon, and the rank is not tested again before solving.
			if (!sIA.isFullRank()) {
				// 特異な場合は少しずらされた値をもちいる。
				DoubleComplexNumber dsi = si.add(new DoubleComplexNumber(epsilon));

				final DoubleComplexMatrix dunit = (DoubleComplexMatrix) new DoubleComplexMatrix((DoubleMatrix) A.createUnit()).multiply((Scalar) dsi);

				sIA = (DoubleComplexMatrix) dunit.subtract(new DoubleComplexMatrix(A));
			}

			// 拡張システム行列に周波数応答を設定
			G.setColumnVectors((i - 1) * inputSize + 1, i * inputSize, sIA.leftDivide(new DoubleComplexMatrix(B)));
		}

		// Each block of columns has been written once, in the same order as the values in s.
		return G;
	}

	/**
	 * 周波数応答を求める。
	 * 
	 * @param A 係数行列1
	 * @param B 係数行列2
	 * @param E 係数行列3
	 * @param sValues s行列
	 * @return 周波数応答ですG(j)rxc次元の行列
	 */
	public static DoubleComplexMatrix ltifr(final DoubleMatrix A, final DoubleMatrix B, final DoubleMatrix E, final DoubleComplexMatrix sValues) {

		// Same validation as above; E itself is not checked here.
		String errorMessage = Abcdchk.abcdchk(A, B);

		if (errorMessage.length() > 0) {
			throw new IllegalArgumentException(errorMessage);
		}
		DoubleComplexMatrix s;

		if (sValues.getRowSize() > sValues.getColumnSize()) {
			s = (DoubleComplexMatrix) sValues.transpose();
		} else {
			s = (DoubleComplexMatrix) sValues.createClone();
		}

		final int xSize = A.getRowSize();
		final int inputSize = B.getColumnSize();

		final DoubleNumber Aelm = (DoubleNumber) A.getElement(1, 1);
		final DoubleComplexMatrix A2 = new DoubleComplexMatrix(A);

		DoubleComplexMatrix G = (DoubleComplexMatrix) A2.createZero(xSize * s.getRowSize(), inputSize * s.getColumnSize());

		final int N = Math.max(s.getRowSize(), s.getColumnSize());
		final DoubleNumber epsilon = Aelm.getMachineEpsilon();

		for (int i = 1; i <= N; i++) {
			final DoubleComplexNumber si = (DoubleComplexNumber) s.getElement(i); // 複素数型：ループ一時変数値

			// E is scaled by si in place of the identity, so E must have the same size as A for
			// the subtraction to succeed.
			final DoubleComplexMatrix unit = (DoubleComplexMatrix) new DoubleComplexMatrix(E).multiply((Scalar) si);
			DoubleComplexMatrix sEA = (DoubleComplexMatrix) unit.subtract(new DoubleComplexMatrix(A));

			// The same single epsilon shift as in the identity case is applied here, but to sE −
			// A.
			if (!sEA.isFullRank()) {
				// 特異な場合は少しずらされた値をもちいる。
				DoubleComplexNumber dsi = si.add(new DoubleComplexNumber(epsilon));

				final DoubleComplexMatrix dunit = (DoubleComplexMatrix) new DoubleComplexMatrix(E).multiply((Scalar) dsi);

				sEA = (DoubleComplexMatrix) dunit.subtract(new DoubleComplexMatrix(A));
			}

			// 拡張システム行列に周波数応答を設定
			G.setColumnVectors((i - 1) * inputSize + 1, i * inputSize, sEA.leftDivide(new DoubleComplexMatrix(B)));
		}

		return G;
	}
	
	/**
	 * 周波数応答ベクトルを求める。
	 * 
	 * @param A 係数行列1
	 * @param B 係数行列2
	 * @param E 係数行列3
	 * @param sValues s行列
	 * @return 周波数応答ベクトルです
	 */
	public static List<DoubleComplexMatrix> getResponse(final DoubleMatrix A, final DoubleMatrix B, final DoubleMatrix E, final DoubleComplexMatrix sValues) {

		// Returns the same blocks as the E overload of ltifr, kept separate instead of packed into
		// one matrix.
		String errorMessage = Abcdchk.abcdchk(A, B);

		if (errorMessage.length() > 0) {
			throw new IllegalArgumentException(errorMessage);
		}
		DoubleComplexMatrix s;

		if (sValues.getRowSize() > sValues.getColumnSize()) {
			s = (DoubleComplexMatrix) sValues.transpose();
		} else {
			s = (DoubleComplexMatrix) sValues.createClone();
		}

		final DoubleNumber Aelm = (DoubleNumber) A.getElement(1, 1);

		final int N = Math.max(s.getRowSize(), s.getColumnSize());
		final DoubleNumber epsilon = Aelm.getMachineEpsilon();

		// The list holds one matrix per s value, each with as many rows as A and as many columns
		// as B, in the order of s. An s with no elements gives N = 0 and an empty list.
		List<DoubleComplexMatrix> G = new ArrayList<DoubleComplexMatrix>();

		for (int i = 1; i <= N; i++) {
			final DoubleComplexNumber si = (DoubleComplexNumber) s.getElement(i); // 複素数型：ループ一時変数値

			final DoubleComplexMatrix unit = (DoubleComplexMatrix) new DoubleComplexMatrix(E).multiply((Scalar) si);
			DoubleComplexMatrix sEA = (DoubleComplexMatrix) unit.subtract(new DoubleComplexMatrix(A));

			if (!sEA.isFullRank()) {
				// 特異な場合は少しずらされた値をもちいる。
				DoubleComplexNumber dsi = si.add(new DoubleComplexNumber(epsilon));

				final DoubleComplexMatrix dunit = (DoubleComplexMatrix) new DoubleComplexMatrix(E).multiply((Scalar) dsi);

				sEA = (DoubleComplexMatrix) dunit.subtract(new DoubleComplexMatrix(A));
			}

			// 周波数応答を追加
			G.add(sEA.leftDivide(new DoubleComplexMatrix(B)));
		}

		return G;
	}
	
	/**
	 * <Real,Complex>型の行列の周波数応答を求める。
	 * @param a 係数行列1
	 * @param b 係数行列2
	 * @param s s行列
	 * @return 周波数応答ですG(j)rxc次元の行列
	 */
	@SuppressWarnings("unchecked")
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> CM ltifr(final RM a, final RM b, final CM s) {

		// Generic form of the identity overload: the real matrices a and b are converted with
		// toComplex wherever they meet complex values.
		String errorMessage = Abcdchk.abcdchk(a, b);

		if (errorMessage.length() > 0) {
			throw new IllegalArgumentException(errorMessage);
		}

		CM sValues;

		if (s.getRowSize() > s.getColumnSize()) {
			sValues = (CM) s.transpose();
		} else {
			sValues = (CM) s.createClone();
		}

		final int xSize = a.getRowSize();
		final int inputSize = b.getColumnSize();

		final RS Aelm = (RS) a.getElement(1, 1);
		// A is converted to the complex type once and reused for every subtraction and for
		// creating G.
		final CM A = (CM) a.toComplex();

		CM G = (CM) A.createZero(xSize * sValues.getRowSize(), inputSize * sValues.getColumnSize());

		final int N = Math.max(sValues.getRowSize(), sValues.getColumnSize());
		// epsilon is a real scalar of a's element type; it is converted with toComplex before it
		// is added to si.
		final RS epsilon = Aelm.getMachineEpsilon();

		for (int i = 1; i <= N; i++) {
			final CS si = sValues.getElement(i); // 複素数型：ループ一時変数値

			// The identity of a's size is created as a real matrix, converted to complex, and
			// scaled by si before A is subtracted.
			CM sIA = (CM) ((RM) a.createUnit()).toComplex().multiply(si).subtract(A);

			if (!sIA.isFullRank()) {
				// 特異な場合は少しずらされた値をもちいる。
				CS dsi = (CS) si.add(epsilon.toComplex());

				// The shifted identity is built the same way as above, from si plus epsilon.
				CM dunit = (CM) ((RM) a.createUnit()).toComplex().multiply(dsi);

				sIA = (CM) dunit.subtract(A);
			}

			// 拡張システム行列に周波数応答を設定
			G.setColumnVectors((i - 1) * inputSize + 1, i * inputSize, (CM) sIA.leftDivide(b.toComplex()));
		}

		return G;
	}

	/**
	 * <Real,Complex>型の行列の周波数応答を求める。
	 * @param a 係数行列1
	 * @param b 係数行列2
	 * @param e 係数行列3
	 * @param s s行列
	 * @return 周波数応答ですG(j)rxc次元の行列
	 */
	@SuppressWarnings("unchecked")
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> CM ltifr(final RM a, final RM b, final RM e, final CM s) {

		// Generic form of the E overload; e is converted to complex for each value of s and scaled
		// by si.
		String errorMessage = Abcdchk.abcdchk(a, b);

		if (errorMessage.length() > 0) {
			throw new IllegalArgumentException(errorMessage);
		}

		CM sValues;

		if (s.getRowSize() > s.getColumnSize()) {
			sValues = (CM) s.transpose();
		} else {
			sValues = (CM) s.createClone();
		}

		final int xSize = a.getRowSize();
		final int inputSize = b.getColumnSize();

		final RS Aelm = (RS) a.getElement(1, 1);
		final CM A = (CM) a.toComplex();

		CM G = (CM) A.createZero(xSize * sValues.getRowSize(), inputSize * sValues.getColumnSize());

		final int N = Math.max(sValues.getRowSize(), sValues.getColumnSize());
		final RS epsilon = Aelm.getMachineEpsilon();

		for (int i = 1; i <= N; i++) {
			final CS si = sValues.getElement(i); // 複素数型：ループ一時変数値

			// sE − A for this value; e must have the same size as a.
			CM sEA = (CM) e.toComplex().multiply(si).subtract(A);

			if (!sEA.isFullRank()) {
				// 特異な場合は少しずらされた値をもちいる。
				CS dsi = (CS) si.add(epsilon.toComplex());

				CM dunit = (CM) e.toComplex().multiply(dsi);

				sEA = (CM) dunit.subtract(A);
			}

			// 拡張システム行列に周波数応答を設定
			G.setColumnVectors((i - 1) * inputSize + 1, i * inputSize, (CM) sEA.leftDivide(b.toComplex()));
		}

		return G;
	}
	

	/**
	 * 周波数応答ベクトルを求める。
	 * @param a 係数行列1
	 * @param b 係数行列2
	 * @param e 係数行列3
	 * @param s s行列
	 * @return 周波数応答ベクトルです
	 */
	@SuppressWarnings("unchecked")
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> List<CM> getResponse(final RM a, final RM b, final RM e, final CM s) {

		// Generic list form with E: one (sE − A)\B matrix is added per value of s, and nothing is
		// packed.
		String errorMessage = Abcdchk.abcdchk(a, b);

		if (errorMessage.length() > 0) {
			throw new IllegalArgumentException(errorMessage);
		}

		CM sValues;

		if (s.getRowSize() > s.getColumnSize()) {
			sValues = (CM) s.transpose();
		} else {
			sValues = (CM) s.createClone();
		}

		final RS Aelm = (RS) a.getElement(1, 1);
		final CM A = (CM) a.toComplex();

		final int N = Math.max(sValues.getRowSize(), sValues.getColumnSize());
		final RS epsilon = Aelm.getMachineEpsilon();
		
		List<CM> G = new ArrayList<CM>();

		for (int i = 1; i <= N; i++) {
			final CS si = sValues.getElement(i); // 複素数型：ループ一時変数値

			// As in ltifr, a rank-deficient sE − A is replaced once by its value at si plus
			// epsilon.
			CM sEA = (CM) e.toComplex().multiply(si).subtract(A);

			if (!sEA.isFullRank()) {
				// 特異な場合は少しずらされた値をもちいる。
				CS dsi = (CS) si.add(epsilon.toComplex());

				CM dunit = (CM) e.toComplex().multiply(dsi);

				sEA = (CM) dunit.subtract(A);
			}

			// 周波数応答を追加
			G.add((CM) sEA.leftDivide(b.toComplex()));
		}

		return G;
	}

	/**
	 * 周波数応答ベクトルを求める。
	 * @param a 係数行列1
	 * @param b 係数行列2
	 * @param s s行列
	 * @return 周波数応答ベクトルです
	 */
	@SuppressWarnings("unchecked")
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> List<CM> getResponse(final RM a, final RM b, final CM s) {

		// Generic list form without E, using sI − A built from a's identity.
		String errorMessage = Abcdchk.abcdchk(a, b);

		if (errorMessage.length() > 0) {
			throw new IllegalArgumentException(errorMessage);
		}

		CM sValues;

		if (s.getRowSize() > s.getColumnSize()) {
			sValues = (CM) s.transpose();
		} else {
			sValues = (CM) s.createClone();
		}

		final RS Aelm = (RS) a.getElement(1, 1);
		final CM A = (CM) a.toComplex();

		final int N = Math.max(sValues.getRowSize(), sValues.getColumnSize());
		final RS epsilon = Aelm.getMachineEpsilon();
		
		List<CM> G = new ArrayList<CM>();

		for (int i = 1; i <= N; i++) {
			final CS si = sValues.getElement(i); // 複素数型：ループ一時変数値

			// Each entry of the list is the solution X of (sI − A)X = B for one si, in the order
			// of s.
			CM sIA = (CM) ((RM) a.createUnit()).toComplex().multiply(si).subtract(A);

			if (!sIA.isFullRank()) {
				// 特異な場合は少しずらされた値をもちいる。
				CS dsi = (CS) si.add(epsilon.toComplex());

				CM dunit = (CM) ((RM) a.createUnit()).toComplex().multiply(dsi);

				sIA = (CM) dunit.subtract(A);
			}

			// 周波数応答を追加
			G.add((CM) sIA.leftDivide(b.toComplex()));
		}

		// The list's length equals the number of values in s.
		return G;
	}
}
