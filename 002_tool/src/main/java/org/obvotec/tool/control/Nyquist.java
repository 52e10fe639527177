/*
 * Computes Nyquist plot data, the real and imaginary parts of a system's frequency response. The
 * constructors store the system (from clone()) tagged as continuous or discrete. The two flags
 * choose whether negative frequencies, positive frequencies or both are covered. For each input,
 * getRealAndImag finds the system poles, builds jω, pushes points that lie close to poles on the
 * imaginary axis off the axis, evaluates FrequencyResponse, and returns the real part, the
 * imaginary part and the frequency vector. Flag changes take effect on the next getRealAndImag
 * call.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.AnyRealRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.AnyRealRationalPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * ナイキスト線図を描画するツールを提供します．<br>
 * 
 * @param <RS> 実数スカラーの型
 * @param <RM> 実数行列の型
 * @param <CS> 複素数スカラーの型
 * @param <CM> 複素数行列の型
 */
public class Nyquist<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {

  private LinearSystem<RS, RM, CS, CM> system;

  private RS samplingInterval;

  /**
   * Both flags default to true, so a full negative-to-positive sweep is produced unless changed.
   */
  private boolean isDrawingForPositiveFrequency = true;

  private boolean isDrawingForNegativeFrequency = true;

  /**
   * 指定した連続時間線形システムからNyquistを作成します．
   * 
   * @param system 線形システムの状態方程式
   */
  public Nyquist(LinearSystem<RS, RM, CS, CM> system) {
    // setTimeDomainType is called on the clone() result, not on the argument.
    this.system = (LinearSystem<RS, RM, CS, CM>) system.clone();
    this.system.setTimeDomainType(TimeDomainType.CONTINUOUS);
  }

  /**
   * 指定した離散時間線形システムからNyquistを作成します．
   * 
   * @param system 線形システムの状態方程式
   * @param samplingInterval 離散時間の信号の時刻を決めるためのサンプリング時間
   */
  public Nyquist(LinearSystem<RS, RM, CS, CM> system, RS samplingInterval) {
    this.system = (LinearSystem<RS, RM, CS, CM>) system.clone();
    this.samplingInterval = samplingInterval;

    this.system.setTimeDomainType(TimeDomainType.DISCRETE);
  }

  /**
   * ナイキスト線図の実軸と虚軸向けに変数(ベクトル)を生成して返します．
   * 
   * @param angularFrequncies 角周波数
   * @return 変数
   */
  public List<List<RM>> getRealAndImag(RM angularFrequncies) {
    List<List<RM>> realImagList = new ArrayList<>();
    // Inputs are numbered from 1, so list index i-1 holds input i.
    for (int inputNumber = 1; inputNumber <= this.system.getInputSize(); inputNumber++) {
      List<RM> realImag = getRealAndImag(angularFrequncies, inputNumber);
      realImagList.add(realImag);
    }

    return realImagList;
  }

  /**
   * ナイキスト線図の実軸と虚軸向けに変数(ベクトル)を生成して返します．
   * 
   * @param angularFrequncies 角周波数
   * @param inputNumber 入力の番号
   * @return 変数
   */
  public List<RM> getRealAndImag(RM angularFrequncies, int inputNumber) {
    CM poles;
    // For a proper system the poles are the eigenvalues of A. Otherwise the element-wise inverses
    // of the transfer-function entries form a new matrix, and the eigenvalues of A of a system
    // built from it are used.
    if (this.system.isProper()) {
      poles = this.system.getA().eigenValue();
    } else {
      AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> denominators = this.system.getTransferFunctionMatrix();
      // createArray on element (1,1) yields a correctly typed outputs×inputs array for the generic
      // element type.
      AnyRealRationalPolynomial<RS, RM, CS, CM>[][] pp = denominators.getElement(1, 1).createArray(this.system.getOutputSize(), this.system.getInputSize());

      for (int i = 0; i < this.system.getOutputSize(); i++) {
        for (int j = 0; j < this.system.getInputSize(); j++) {
          // 行列の要素は1から数える
          pp[i][j] = denominators.getElement(i + 1, j + 1).inverse();
        }
      }

      AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> G2 = new AnyRealRationalPolynomialMatrix<>(pp);

      poles = LinearSystemFactory.createLinearSystem(G2).getA().eigenValue();
    }

    // Mirrors the frequencies: w = [0.1, 1, 10] gives [-10, -1, -0.1], and with both flags set ww
    // is [-10, -1, -0.1, 0.1, 1, 10].
    RM negativeFrequency = ((RM) angularFrequncies.flipLeftRight()).unaryMinus();
    RM positiveFrequency = angularFrequncies;

    // Starts as a matrix with zero columns, so appending only the positive half leaves just the
    // positive frequencies.
    RM ww = angularFrequncies.createZero(angularFrequncies.getRowSize(), 0);

    if (isDrawingForNegativeFrequency()) {
      ww = negativeFrequency;
    }

    if (isDrawingForPositiveFrequency()) {
      ww = ww.appendRight(positiveFrequency);
    }

    // The unit scalar serves only to create values of the right scalar type; j is 0 + 1i and jw =
    // j·ω.
    RS sunit = ww.getElement(1, 1).createUnit();
    CS j = sunit.toComplex().create(sunit.createZero(), sunit.createUnit());
    CM jw = ww.toComplex().multiply(j);

    // Selects poles whose real part is exactly 0, that is, poles on the imaginary axis.
    IntMatrix imaginaryAxisPolesIndices = poles.getRealPart().compareElementWise(".==", 0).find();
    if (imaginaryAxisPolesIndices.length() != 0) {
      CM imaginaryAxisPoles = poles.getSubVector(imaginaryAxisPolesIndices);
      // Points closer than 0.1 to such a pole are moved.
      RS radius = sunit.create(10).inverse();

      for (int i = 1; i <= jw.length(); i++) {
        RM distanceFromPoles = imaginaryAxisPoles.subtractElementWise(jw.getElement(i)).absElementWise().getRealPart();
        RS distance = distanceFromPoles.min();

        if (distance.isLessThan(radius)) {
          // Adds sqrt(r² − d²) to the real part, which puts the point at distance r from an
          // on-axis pole. For d = 0.06 and r = 0.1, the shift is 0.08, avoiding evaluation at the
          // pole itself.
          RS shift = ((distance.power(2)).unaryMinus().add(radius.multiply(radius))).sqrt();
          jw.setElement(i, jw.getElement(i).add(shift.toComplex()));
        }
      }
    }

    // 周波数特性の取得
    CM gjw = new FrequencyResponse<RS, RM, CS, CM>(this.system).getResponse(jw, inputNumber);

    // Order of the returned list: index 0 is the real part, 1 the imaginary part, 2 the
    // frequencies.
    List<RM> ri = new ArrayList<>();
    ri.add(gjw.getRealPart());
    ri.add(gjw.getImaginaryPart());
    // This is the frequency vector ww, so its length matches the response parts.
    ri.add(ww);

    return ri;
  }

  /**
   * 正の周波数に対して描画するかを返します．
   * 
   * @return 正の周波数に対して描画するかを表す真偽値
   */
  public boolean isDrawingForPositiveFrequency() {
    return this.isDrawingForPositiveFrequency;
  }

  /**
   * 正の周波数に対して描画するかを設定します．
   * 
   * @param isDrawingForPositiveFrequency 正の周波数に対して描画するかを表す真偽値
   */
  public void setDrawingForPositiveFrequency(boolean isDrawingForPositiveFrequency) {
    // Read on the next getRealAndImag call; existing results are not recomputed.
    this.isDrawingForPositiveFrequency = isDrawingForPositiveFrequency;
  }

  /**
   * 負の周波数に対して描画するかを返します．
   * 
   * @return 負の周波数に対して描画するかを表す真偽値
   */
  public boolean isDrawingForNegativeFrequency() {
    return this.isDrawingForNegativeFrequency;
  }

  /**
   * 負の周波数に対して描画するかを設定します．
   * 
   * @param isDrawingForNegativeFrequency 負の周波数に対して描画するかを表す真偽値
   */
  public void setDrawingForNegativeFrequency(boolean isDrawingForNegativeFrequency) {
    this.isDrawingForNegativeFrequency = isDrawingForNegativeFrequency;
  }
}
