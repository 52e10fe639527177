package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * 実数値の線形システムを作るファクトリです。
 * プロパーなシステムはDoubleProperLinearSystem, ディスクリプタ形式のシステムはDoubleImproperLinearSystemになります。
 */
public class DoubleLinearSystemFactory {

	private DoubleLinearSystemFactory() {
	}

	/**
	 * dx/dt = Ax + Bu, y = Cx + Du のシステムを作ります。
	 * 
	 * @param a A
	 * @param b B
	 * @param c C
	 * @param d D
	 * @return 線形システム
	 */
	public static DoubleProperLinearSystem createLinearSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d) {
		return new DoubleProperLinearSystem(a, b, c, d);
	}

	/**
	 * E dx/dt = Ax + Bu, y = Cx + Du のシステムを作ります。Eが正則ならば dx/dt = E^-1Ax + E^-1Bu のプロパーなシステム,
	 * 正則でなければディスクリプタ形式になります。
	 * 
	 * @param a A
	 * @param b B
	 * @param c C
	 * @param d D
	 * @param e E
	 * @return 線形システム
	 */
	public static DoubleLinearSystem createLinearSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d, DoubleMatrix e) {
		if (e.isUnit()) {
			return new DoubleProperLinearSystem(a, b, c, d);
		}
		if (e.isFullRank()) {
			return new DoubleProperLinearSystem(e.leftDivide(a), e.leftDivide(b), c, d);
		}
		return new DoubleImproperLinearSystem(a, b, c, d, e);
	}

	/**
	 * 伝達関数行列からシステムを作ります。
	 * 
	 * @param transferFunctionMatrix 伝達関数行列
	 * @return プロパーならばDoubleProperLinearSystem, そうでなければDoubleImproperLinearSystem
	 */
	public static DoubleLinearSystem createLinearSystem(DoubleRationalPolynomialMatrix transferFunctionMatrix) {
		for (int i = 1; i <= transferFunctionMatrix.getRowSize(); i++) {
			for (int j = 1; j <= transferFunctionMatrix.getColumnSize(); j++) {
				final DoubleRationalPolynomial g = transferFunctionMatrix.getElement(i, j);
				if (g.getNumeratorDegree() > g.getDenominatorDegree()) {
					return new DoubleImproperLinearSystem(transferFunctionMatrix);
				}
			}
		}
		return new DoubleProperLinearSystem(transferFunctionMatrix);
	}

	/**
	 * 伝達関数からシステムを作ります。
	 * 
	 * @param transferFunction 伝達関数
	 * @return プロパーならばDoubleProperLinearSystem, そうでなければDoubleImproperLinearSystem
	 */
	public static DoubleLinearSystem createLinearSystem(DoubleRationalPolynomial transferFunction) {
		if (transferFunction.getNumeratorDegree() > transferFunction.getDenominatorDegree()) {
			return new DoubleImproperLinearSystem(new DoubleRationalPolynomialMatrix(new DoubleRationalPolynomial[][] {{transferFunction}}));
		}
		return new DoubleProperLinearSystem(transferFunction);
	}
}
