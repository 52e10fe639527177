package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;

/**
 * 実数値の線形システムの周波数応答 G(s) = C (sE - A)^-1 B + D を求めます。
 */
public class DoubleFrequencyResponse {

	private final DoubleLinearSystem system;

	/**
	 * @param system 線形システム
	 */
	public DoubleFrequencyResponse(DoubleLinearSystem system) {
		this.system = system;
	}

	/**
	 * @param s 複素数の値のベクトル(連続時間ならば s = jw)
	 * @return 各値における伝達関数行列(出力の数×入力の数)のリスト, sの順
	 */
	public List<DoubleComplexMatrix> getResponse(DoubleComplexMatrix s) {
		final DoubleComplexMatrix C = this.system.getC().toComplex();
		final DoubleComplexMatrix D = this.system.getD().toComplex();
		final List<DoubleComplexMatrix> response = new ArrayList<>();
		if (this.system.getStateSize() == 0) {
			for (int k = 1; k <= s.length(); k++) {
				response.add(D.createClone());
			}
			return response;
		}
		for (DoubleComplexMatrix x : Ltifr.getResponse(this.system.getA(), this.system.getB(), this.system.getE(), s)) {
			response.add(C.multiply(x).add(D));
		}
		return response;
	}

	/**
	 * @param s 複素数の値のベクトル(連続時間ならば s = jw)
	 * @param inputNumber 入力の番号(1から)
	 * @return 各列がsの各値における, 入力inputNumberから各出力への応答である行列(出力の数×sの数)
	 */
	public DoubleComplexMatrix getResponse(DoubleComplexMatrix s, int inputNumber) {
		final List<DoubleComplexMatrix> response = getResponse(s);
		final DoubleComplexMatrix column = new DoubleComplexMatrix(this.system.getOutputSize(), response.size());
		for (int k = 1; k <= response.size(); k++) {
			column.setColumnVector(k, response.get(k - 1).getColumnVectors(inputNumber, inputNumber));
		}
		return column;
	}
}
