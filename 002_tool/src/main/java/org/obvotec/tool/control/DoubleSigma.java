/*
 * Computes the largest singular value of a linear system's frequency response over a set of
 * angular frequencies. The constructor stores a continuous-time copy of the system. getSigma
 * evaluates the response at s = jω for each frequency and keeps the top singular value of each
 * response matrix. It returns that curve together with the frequencies used.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Scalar;

/**
 * 線形システムの最大特異値カーブを求めるためのクラスです。
 */
public class DoubleSigma {

	private DoubleLinearSystem system;

	/**
	 * コンストラクタです。
	 * 
	 * @param system 線形システム
	 */
	public DoubleSigma(DoubleLinearSystem system) {
		// The cast throws ClassCastException unless the clone is a DoubleProperLinearSystem. The
		// time domain is set on the copy, not on the caller's system.
		this.system = (DoubleProperLinearSystem) system.clone();
		this.system.setTimeDomainType(TimeDomainType.CONTINUOUS);
	}

	/**
	 * 最大特異値を返します。画像は描画いたしません。
	 * 
	 * @return 最大特異値と角周波数のリスト
	 */
	public List<DoubleMatrix> getSigma() {
		// Uses 100 logarithmically spaced points with end arguments -2 and 3.
		final DoubleMatrix angularFrequencies = LogarithmicallySpacedVector.create(-2d, 3d, 100);
		return getSigma(angularFrequencies);
	}

	/**
	 * 角周波数を指定し、最大特異値を計算します。画像は描画いたしません。
	 * 
	 * @param angularFrequencies 角周波数
	 * @return 最大特異値と角周波数のリスト
	 */
	public List<DoubleMatrix> getSigma(DoubleMatrix angularFrequencies) {
		final DoubleComplexNumber j = new DoubleComplexNumber(0.0, 1.0);
		// Multiplies each frequency by j, giving the points s = jω at which the response is
		// evaluated.
		final DoubleComplexMatrix jw = (DoubleComplexMatrix) new DoubleComplexMatrix(angularFrequencies).multiply((Scalar) j); // jw
		final List<DoubleComplexMatrix> gjw = new DoubleFrequencyResponse(this.system).getResponse(jw); // Gjw
		final int size = angularFrequencies.length();
		final DoubleMatrix sigma = angularFrequencies.createZero(1, size);
		for(int i = 1; i <= size; i++) {
			final DoubleComplexMatrix Gjw = gjw.get(i - 1);
			// The response list is 0-based and sigma is 1-based, hence i - 1. The maximum singular
			// value is real, so only its real part is stored.
			sigma.setElement(1, i, ((DoubleComplexNumber) Gjw.maxSingularValue()).getRealPart());
		}
		// Element 0 of the list is the 1 x n row of sigma values, and element 1 is the frequencies
		// they belong to.
		return new ArrayList<>(Arrays.asList(new DoubleMatrix[]{sigma, angularFrequencies}));
	}

}
