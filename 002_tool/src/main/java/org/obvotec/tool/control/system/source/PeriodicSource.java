package org.obvotec.tool.control.system.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 周期的に信号を発生するシステムを表すクラス. 発生する信号は2つ以上の値を一定の時間間隔で得る事ができるものであり，信号は一次式でつなげられる.
 *
 * @param <RS> 実数を表すクラス
 * @param <RM> 行列を表すクラス
 * @param <CS> 複素数を表すクラス
 * @param <CM> 複素数行列を表すクラス
 */
public class PeriodicSource<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends ContinuousSource<RS, RM, CS, CM>
    implements PiecewiseContinuousAlgebraicSystem<RS, RM, CS, CM>, ParameterUpdator, StringExternalizable {

  /** 周期時間(2行以上の広義単調増加の列ベクトル) */
  @Parameter(
    name = "timeValues",
    description = "PeriodicSource.1",
    internationalization = true)
  private RM timeValues;

  /** 出力値(timeValuesで指定した時刻で出力される信号値) */
  @Parameter(
    name = "outputValues",
    description = "PeriodicSource.3",
    update = true,
    internationalization = true)
  private RM outputValues;

  /**
   * 周期的に信号を発生するシステムを作成する.
   *
   * @param timeValues 各点を通る時間(2行以上の広義単調増加の列ベクトル)
   * @param outputValues 各点を通る信号値
   * @param sunit 実数単位
   */
  public PeriodicSource(final RM timeValues, final RM outputValues, final RS sunit) {
    // Each column of outputValues is the output vector at the matching entry of timeValues, so its
    // row count is the output size.
    super(outputValues.getRowSize(), sunit);
    this.timeValues = timeValues;
    this.outputValues = outputValues;
  }

  /**
   * 周期的に信号を発生するシステムを作成する.
   * 
   * @param sunit 実数単位
   */
  public PeriodicSource(final RS sunit) {
    super(1, sunit);

    // The default uses times 0 and 2 with values 0 and 2: a ramp of slope 1 that repeats every 2.
    final RS[] tt = sunit.createArray(2);
    tt[0] = sunit.create(0);
    tt[1] = sunit.create(2);
    this.timeValues = (RM) sunit.createGrid(tt);

    final RS[] oo = sunit.createArray(2);
    oo[0] = sunit.create(0);
    oo[1] = sunit.create(2);
    this.outputValues = (RM) sunit.createGrid(oo);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RM outputEquation(final RS t) {
    // The period is the largest time value. The wrap keeps time in [0, period): with period 2,
    // both t = 5.5 and t = -0.5 give 1.5.
    final RS period = this.timeValues.max();
    final RS time = t.subtract(t.divide(period).floor().multiply(period));
    // Before the first time value of each cycle, the output is zero.
    if (time.isLessThan(this.timeValues.min())) {
      return (RM) this.sunit.createZeroGrid(this.getOutputSize(), 1);
    }
    final int size = this.timeValues.length();
    // The loop picks the piece with timeValue1 ≤ time < timeValue2. The strict bound skips pieces
    // of zero length, so the division below never uses two equal times.
    for (int piece = 1; piece < size; piece++) {
      final RS timeValue1 = this.timeValues.getElement(piece);
      final RS timeValue2 = this.timeValues.getElement(piece + 1);
      if (timeValue1.isLessThanOrEquals(time) && time.isLessThan(timeValue2)) {
        final RM outputValue1 = (RM) this.outputValues.getColumnVector(piece);
        final RM outputValue2 = (RM) this.outputValues.getColumnVector(piece + 1);
        // XXX もしゼロ割が起きた時は下記で定義してよいか確認(仕様。別途Zipなどで演算したほうがいいか）
        final RM slope = outputValue2.subtract(outputValue1).divide(timeValue2.subtract(timeValue1));
        // Times 0, 1, 3 with values 0, 4, 0 at time 2 give slope -2 and output 4 - 2 = 2.
        return (RM) outputValue1.add(slope.multiply(time.subtract(timeValue1)));
      }
    }
    assert false : "never reached";
    return (RM) this.sunit.createZeroGrid(this.getOutputSize(), 1);
  }

  /**
   * {@inheritDoc} XXX わざわざArrayListに入れずに済ませたい．
   */
  @Override
  public List<Integer> getPiece(final RS t, final RM u) {
    final RS period = this.timeValues.max();
    final RS time = t.subtract(t.divide(period).floor().multiply(period));
    // Piece 0 stands for the zero output before the first time value. A match returns its 1-based
    // piece number; otherwise size is returned.
    if (time.isLessThan(this.timeValues.min())) {
      return new ArrayList<Integer>(Arrays.asList(Integer.valueOf(0)));
    }
    final int size = this.timeValues.length();
    for (int piece = 1; piece < size; piece++) {
      final RS timeValue1 = this.timeValues.getElement(piece);
      final RS timeValue2 = this.timeValues.getElement(piece + 1);
      if (timeValue1.isLessThanOrEquals(time) && time.isLessThan(timeValue2)) {
        return new ArrayList<Integer>(Arrays.asList(Integer.valueOf(piece)));
      }
    }
    return new ArrayList<Integer>(Arrays.asList(Integer.valueOf(size)));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RS getDiscontinuousPoint(final RS t1, final RM u1, final RS t2, final RM u2) {
    final List<Integer> piece1 = this.getPiece(t1, u1);
    final List<Integer> piece2 = this.getPiece(t2, u2);
    final RS period = this.timeValues.max();
    final RS cycle1 = t1.divide(period).floor();
    final RS cycle2 = t2.divide(period).floor();
    // The same piece of the same cycle means no break in between. The exception is when there are
    // only two times: one piece then spans the whole cycle, and the wrap must still be checked.
    if (piece1.equals(piece2) && 2 < this.timeValues.length() && cycle1.equals(cycle2)) {
      return this.sunit.getNaN();
    }
    // When the cycles differ, the search runs to the end of t1's cycle, and that end is the break
    // if none is found earlier. Period 2 with t1 = 1.5 and t2 = 4.5 gives 2.
    final RS time1 = t1.subtract(cycle1.multiply(period));
    final RS time2 = cycle1.equals(cycle2) ? t2.subtract(cycle2.multiply(period)) : period;
    final int size = this.timeValues.length();
    // The first time value in (time1, time2) is the break point, shifted back to
    // absolute time.
    for (int piece = 1; piece <= size; piece++) {
      final RS timeValue = this.timeValues.getElement(piece);
      if (time1.isLessThan(timeValue) && timeValue.isLessThan(time2)) {
        return cycle1.multiply(period).add(timeValue);
      }
    }
    if (!cycle1.equals(cycle2)) {
      return cycle1.add(this.sunit.create(1)).multiply(period);
    }

    assert false : "never reached";
    return this.sunit.getNaN();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean updateWith(final String parameter) {
    if (parameter.equals("outputValues")) {
      // The row count of outputValues sets the output size; a source has no inputs.
      final int size = this.outputValues.getRowSize();
      this.setInputSize(0);
      this.setOutputSize(size);
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getString(final String key) {
    return Messages.getString(key);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!super.equals(o)) {
      return false;
    }
    if (o == null) {
      return false;
    }
    if (o.getClass() != this.getClass()) {
      return false;
    }

    @SuppressWarnings("unchecked")
    final PeriodicSource<RS, RM, CS, CM> castedObj = (PeriodicSource<RS, RM, CS, CM>) o;
    return (this.timeValues == null ? castedObj.timeValues == null : this.timeValues.equals(castedObj.timeValues)) && (this.outputValues == null ? castedObj.outputValues == null : this.outputValues.equals(castedObj.outputValues));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    hashCode = 31 * hashCode + (this.timeValues == null ? 0 : this.timeValues.hashCode());
    hashCode = 31 * hashCode + (this.outputValues == null ? 0 : this.outputValues.hashCode());
    return hashCode;
  }
}
