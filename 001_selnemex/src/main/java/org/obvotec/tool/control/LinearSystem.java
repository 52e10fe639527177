package org.obvotec.tool.control;

import java.io.Serializable;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;

/**
 * 線形システム E dx/dt = Ax + Bu, y = Cx + Du です(プロパーなシステムでは E = I)。
 * 
 * <p>
 * 2つの線形システムは、入出力の数が等しく、伝達関数行列が(丸めの範囲で)等しいとき等しいとします。状態空間の実現は一意でないからです。
 * </p>
 */
public interface LinearSystem extends Cloneable, Serializable {

	/** @return 行列A */
	Matrix getA();

	/** @return 行列B */
	Matrix getB();

	/** @return 行列C */
	Matrix getC();

	/** @return 行列D */
	Matrix getD();

	/** @return 状態数 */
	int getStateSize();

	/** @return 入力数 */
	int getInputSize();

	/** @return 出力数 */
	int getOutputSize();

	/** @return プロパーならtrue */
	boolean isProper();

	/** @return 一入力一出力ならtrue */
	boolean isSISO();

	/** @return 伝達関数行列 */
	RationalPolynomialMatrix getTransferFunctionMatrix();

	/** @param opponent 並べるシステム @return 並列結合 this + opponent(最小実現にする) */
	LinearSystem add(LinearSystem opponent);

	/** @param opponent 並べるシステム @param simplify 最小実現にするならtrue @return 並列結合 this + opponent */
	LinearSystem add(LinearSystem opponent, boolean simplify);

	/** @param opponent 引くシステム @return this - opponent(最小実現にする) */
	LinearSystem subtract(LinearSystem opponent);

	/** @param opponent 引くシステム @param simplify 最小実現にするならtrue @return this - opponent */
	LinearSystem subtract(LinearSystem opponent, boolean simplify);

	/** @param opponent 前に置くシステム @return 直列結合 this * opponent(最小実現にする) */
	LinearSystem multiply(LinearSystem opponent);

	/** @param opponent 前に置くシステム @param simplify 最小実現にするならtrue @return 直列結合 this * opponent */
	LinearSystem multiply(LinearSystem opponent, boolean simplify);

	/** @param gain 入力に掛ける行列 @return this * gain */
	LinearSystem multiply(Matrix gain);

	/** @param gain 出力に掛ける行列 @return gain * this */
	LinearSystem leftMultiply(Matrix gain);

	/** @param opponent フィードバック要素 @return 負のフィードバック結合(最小実現にする) */
	LinearSystem feedback(LinearSystem opponent);

	/**
	 * @param opponent フィードバック要素
	 * @param negative 負のフィードバックならtrue
	 * @param simplify 最小実現にするならtrue
	 * @return フィードバック結合
	 */
	LinearSystem feedback(LinearSystem opponent, boolean negative, boolean simplify);

	/** @param negative 負のフィードバックならtrue @param simplify 最小実現にするならtrue @return 単位フィードバック結合 */
	LinearSystem unityFeedback(boolean negative, boolean simplify);

	/** @return -this */
	LinearSystem unaryMinus();

	/** @return 転置システム(双対) */
	LinearSystem transpose();

	/** @return 共役転置システム */
	LinearSystem conjugateTranspose();

	/** @return 最小実現 */
	LinearSystem simplify();

	/**
	 * @param opponent 比べるシステム
	 * @param tolerance 伝達関数の値の差の許容値(値の大きさ(1以上)に対する比)
	 * @return 入出力の数が等しく伝達関数が許容値の範囲で等しければtrue
	 */
	boolean equals(LinearSystem opponent, double tolerance);

	/** @return 数値を記号表現に書くときの書式(String.format の書式、nullは最も短い形) */
	String getFormat();

	/** @param type 時間領域(連続時間、離散時間、標本値系) */
	void setTimeDomainType(TimeDomainType type);

	/** @return 連続時間のシステムならtrue */
	boolean isContinuous();

	/**
	 * @param a 行列Aの記号表現
	 * @param b 行列Bの記号表現
	 * @param c 行列Cの記号表現
	 * @param d 行列Dの記号表現
	 * @param e 行列Eの記号表現(なければnull)
	 */
	void setSymbolicString(String[][] a, String[][] b, String[][] c, String[][] d, String[][] e);

	/** @param tags 入力ポートの名前 */
	void setInputPortTags(List<String> tags);

	/** @param tags 出力ポートの名前 */
	void setOutputTags(List<String> tags);

	/** @param tags 状態の名前 */
	void setStateTags(List<String> tags);

	/** @return 複製 */
	Object clone();
}
