package org.obvotec.tool.control;

import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 任意の実数型の線形システムの周波数応答 G(s) = C (sE - A)^-1 B + D を求めます。
 * 
 * @param <RS> 実数スカラーの型
 * @param <RM> 実数行列の型
 * @param <CS> 複素数スカラーの型
 * @param <CM> 複素数行列の型
 */
public class FrequencyResponse<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

	private final LinearSystem<RS, RM, CS, CM> system;

	/**
	 * @param system 線形システム(状態をもつ)
	 */
	public FrequencyResponse(LinearSystem<RS, RM, CS, CM> system) {
		this.system = system;
	}

	/**
	 * @param s 複素数の値のベクトル(連続時間ならば s = jw)
	 * @param inputNumber 入力の番号(1から)
	 * @return 各列がsの各値における, 入力inputNumberから各出力への応答である行列(出力の数×sの数)
	 */
	public CM getResponse(CM s, int inputNumber) {
		final CM C = this.system.getC().toComplex();
		final CM d = this.system.getD().getColumnVector(inputNumber).toComplex();
		final List<CM> x = Ltifr.getResponse(this.system.getA(), this.system.getB().getColumnVector(inputNumber), this.system.getE(), s);
		final CM response = d.createZero(this.system.getOutputSize(), x.size());
		for (int k = 1; k <= x.size(); k++) {
			response.setColumnVectors(k, k, C.multiply(x.get(k - 1)).add(d));
		}
		return response;
	}
}
