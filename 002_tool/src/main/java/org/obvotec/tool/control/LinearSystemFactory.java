package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.AnyRealRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.AnyRealPolynomial;
import org.obvotec.nfc.scalar.AnyRealRationalPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 任意の実数型の線形システムを作るファクトリです。
 * 計算は実数値(double)の線形システムの関数で行い, 結果を元の数の型に戻します。
 */
public class LinearSystemFactory {

	private LinearSystemFactory() {
	}

	/**
	 * dx/dt = Ax + Bu, y = Cx + Du のシステムを作ります。
	 * 
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param a A
	 * @param b B
	 * @param c C
	 * @param d D
	 * @return 線形システム
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> LinearSystem<RS, RM, CS, CM> createLinearSystem(RM a, RM b, RM c, RM d) {
		return new ProperLinearSystem<>(a, b, c, d);
	}

	/**
	 * プロパーな伝達関数行列から最小実現のシステムを作ります。
	 * 
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param transferFunctionMatrix 伝達関数行列
	 * @return 線形システム
	 */
	public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> LinearSystem<RS, RM, CS, CM> createLinearSystem(AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> transferFunctionMatrix) {
		final RS unit = transferFunctionMatrix.getElement(1, 1).getNumerator().getCoefficient(0).createUnit();
		final java.util.List<RM> abcd = Tfm2ss.tfm2ss(transferFunctionMatrix, 0, unit.create(-1));
		return createLinearSystem(abcd.get(0), abcd.get(1), abcd.get(2), abcd.get(3));
	}

	/**
	 * @param matrix 任意の実数型の行列
	 * @return 同じ値の実数値の行列
	 */
	static DoubleMatrix toDouble(RealNumericalMatrix<?, ?, ?, ?> matrix) {
		final DoubleMatrix values = new DoubleMatrix(matrix.getRowSize(), matrix.getColumnSize());
		for (int i = 1; i <= matrix.getRowSize(); i++) {
			for (int j = 1; j <= matrix.getColumnSize(); j++) {
				values.setElement(i, j, matrix.getElement(i, j).toDouble());
			}
		}
		return values;
	}

	/**
	 * @param matrix 任意の実数型の伝達関数行列
	 * @return 同じ係数の実数値の伝達関数行列
	 */
	static DoubleRationalPolynomialMatrix toDouble(AnyRealRationalPolynomialMatrix<?, ?, ?, ?> matrix) {
		final DoubleRationalPolynomial[][] elements = new DoubleRationalPolynomial[matrix.getRowSize()][matrix.getColumnSize()];
		for (int i = 0; i < elements.length; i++) {
			for (int j = 0; j < elements[i].length; j++) {
				final AnyRealRationalPolynomial<?, ?, ?, ?> g = matrix.getElement(i + 1, j + 1);
				elements[i][j] = new DoubleRationalPolynomial(new DoublePolynomial(toDouble(g.getNumerator().getCoefficients())), new DoublePolynomial(toDouble(g.getDenominator().getCoefficients())));
			}
		}
		return new DoubleRationalPolynomialMatrix(elements);
	}

	/**
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param matrix 実数値の行列
	 * @param unit 結果の数の型の数
	 * @return 同じ値のunitの型の行列
	 */
	static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM toReal(DoubleMatrix matrix, RS unit) {
		final RM values = unit.createZeroGrid(matrix.getRowSize(), matrix.getColumnSize());
		for (int i = 1; i <= matrix.getRowSize(); i++) {
			for (int j = 1; j <= matrix.getColumnSize(); j++) {
				values.setElement(i, j, matrix.getDoubleElement(i, j));
			}
		}
		return values;
	}

	/**
	 * @param <RS> 実数スカラーの型
	 * @param <RM> 実数行列の型
	 * @param <CS> 複素数スカラーの型
	 * @param <CM> 複素数行列の型
	 * @param g 実数値の伝達関数
	 * @param unit 結果の数の型の数
	 * @return 同じ係数のunitの型の伝達関数
	 */
	static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> AnyRealRationalPolynomial<RS, RM, CS, CM> toReal(DoubleRationalPolynomial g, RS unit) {
		final RM numerator = toReal(g.getNumerator().getCoefficients(), unit);
		final RM denominator = toReal(g.getDenominator().getCoefficients(), unit);
		return new AnyRealRationalPolynomial<>(new AnyRealPolynomial<RS, RM, CS, CM>(numerator), new AnyRealPolynomial<RS, RM, CS, CM>(denominator));
	}
}
