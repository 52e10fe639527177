/*
 * Generates a rectangular pulse train. After t is shifted by phaseDelay and folded into one
 * period, its position in the period is turned into a percentage and compared with pulseWidth. The
 * output is offset + amplitude while the percentage is below pulseWidth, and offset otherwise.
 * getPiece applies the same test to label the high and low states, and getDiscontinuousPoint uses
 * it to find the next switching time after t1. The parameters are plain fields read on every call.
 */
package org.obvotec.tool.control.system.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.SIunit;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * パルス波を出力するソース
 */
public class DoublePulseSource extends DoubleContinuousSource implements ParameterUpdator, DoublePiecewiseContinuousAlgebraicSystem, StringExternalizable {
  @Parameter(name = "offset", description = "PulseSource.1", internationalization = true)
  private double offset = 0;

  @Parameter(name = "amplitude", description = "PulseSource.3", internationalization = true)
  private double amplitude = 1;

  /**
   * Must be non-zero, because every method divides by it.
   */
  @Parameter(name = "period", unit = SIunit.s, description = "PulseSource.5", internationalization = true)
  private double period = 2;

  /**
   * Share of each period spent high, in percent, since it is compared against the position scaled
   * by 100; the default 50 gives a half-period pulse.
   */
  @Parameter(name = "pulseWidth", description = "PulseSource.7", internationalization = true)
  private double pulseWidth = 50;

  /**
   * Moves the whole waveform later in time; each high phase starts at phaseDelay plus a multiple
   * of period.
   */
  @Parameter(name = "phaseDelay", unit = SIunit.s, description = "PulseSource.9", internationalization = true)
  private double phaseDelay = 0;

  /**
   * コンストラクタ
   *
   * @param offset オフセット
   * @param amplitude 振幅
   * @param period 周期
   * @param pulseWidth パルス幅
   * @param phaseDelay フェーズディレイ
   */
  public DoublePulseSource(double offset, double amplitude, double period, double pulseWidth, double phaseDelay) {
    super(1);
    this.offset = offset;
    this.amplitude = amplitude;
    this.period = period;
    this.pulseWidth = pulseWidth;
    this.phaseDelay = phaseDelay;
  }

  /**
   * コンストラクタ
   *
   * @param amplitude 振幅
   * @param period 周期
   * @param pulseWidth パルス幅
   */
  public DoublePulseSource(double amplitude, double period, double pulseWidth) {
    this(0, amplitude, period, pulseWidth, 0);
  }

  /**
   * コンストラクタ
   */
  public DoublePulseSource() {
    // Amplitude 1, period 2 and pulse width 50 percent, with zero offset and zero phase delay.
    this(1, 2, 50);
  }

  /**
   * @see org.obvotec.nfc.ode.Algebraic#outputEquation(double)
   */
  @Override
  public DoubleMatrix outputEquation(double t) {
    // 指定された時刻からフェーズ時間を引く。
    t -= this.phaseDelay;

    // 時間を周期に応じて正規化する。
    final int cycle = (int) Math.floor(t / this.period);
    // Math.floor keeps the fraction in [0, period) for negative times too. Example with period 2,
    // width 50 and no delay: t = 0.5 gives 25 percent (high), t = 1.5 gives 75 percent (low), and
    // t = -0.5 gives cycle -1 and 75 percent (low).
    final double percentage = (t - this.period * cycle) / this.period * 100;

    // パルス幅と比較して出力値を格納
    if (percentage < this.pulseWidth) {
      // high状態なので変化量をプラス
      return new DoubleMatrix(new double[] { this.offset + this.amplitude });
    } else {
      // low状態なのでオフセットそのまま
      return new DoubleMatrix(new double[] { this.offset });
    }
  }

  /**
   * オフセット値を設定します。
   *
   * @param offset オフセット値
   */
  public void setOffset(double offset) {
    this.offset = offset;
  }

  /**
   * オフセット値を取得します。
   *
   * @return オフセット値
   */
  public double getOffset() {
    return this.offset;
  }

  /**
   * 振幅を設定します。
   *
   * @param amplitude 振幅
   */
  public void setAmplitude(double amplitude) {
    this.amplitude = amplitude;
  }

  /**
   * 振幅を取得します。
   *
   * @return 振幅
   */
  public double getAmplitude() {
    return this.amplitude;
  }

  /**
   * パルス幅を設定します。
   *
   * @param pulseWidth パルス幅
   */
  public void setPulseWidth(double pulseWidth) {
    this.pulseWidth = pulseWidth;
  }

  /**
   * パルス幅を取得します。
   *
   * @return パルス幅
   */
  public double getPulseWidth() {
    return this.pulseWidth;
  }

  /**
   * 周期を設定します。
   *
   * @param period 周期
   */
  public void setPeriodTime(double period) {
    this.period = period;
  }

  /**
   * 周期を取得します。
   *
   * @return 周期
   */
  public double getPeriodTime() {
    return this.period;
  }

  /**
   * 位相遅れを設定します。
   *
   * @param phaseDelay 位相遅れ
   */
  public void setPhaseDelay(double phaseDelay) {
    this.phaseDelay = phaseDelay;
  }

  /**
   * 位相遅れを取得します。
   *
   * @return 位相遅れ
   */
  public double getPhaseDelay() {
    return this.phaseDelay;
  }

  /**
   * @see org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem#getPiece(double, org.obvotec.nfc.matrix.DoubleMatrix)
   */
  @Override
  public List<Integer> getPiece(double t, DoubleMatrix u) {
    // 指定された時刻からフェーズ時間を引く。
    t -= this.phaseDelay;

    // 時間を周期に応じて正規化する。
    final int cycle = (int) Math.floor(t / this.period);
    // Piece 1 is the high state and piece 0 the low state, decided by the same percentage test as
    // outputEquation.
    final double percentage = (t - this.period * cycle) / this.period * 100;

    // パルス幅と比較して区間を決める
    if (percentage < this.pulseWidth) {
      // 区間1
      return new ArrayList<Integer>(Arrays.asList(new Integer[] { 1 }));
    } else {
      // 区間0
      return new ArrayList<Integer>(Arrays.asList(new Integer[] { 0 }));
    }
  }

  /**
   * @see org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem#getDiscontinuousPoint(double, org.obvotec.nfc.matrix.DoubleMatrix, double, org.obvotec.nfc.matrix.DoubleMatrix)
   */
  @Override
  public double getDiscontinuousPoint(double t1, DoubleMatrix u1, double t2, DoubleMatrix u2) {
    // 区別点を求める
    final List<Integer> piece1 = getPiece(t1, u1);
    final List<Integer> piece2 = getPiece(t2, u2);

    // 同じ区間にいる場合
    if (piece1.equals(piece2)) {
      // 区別点なし
      return Double.NaN;
    }

    // t1以後の近接する区別点を求める
    t1 -= this.phaseDelay;
    // The cycle and percentage are computed for t1, so the result is the first edge after t1.
    final int cycle = (int) Math.floor(t1 / this.period);
    final double percentage = (t1 - this.period * cycle) / this.period * 100;

    // パルス幅と比較して区別点を求める
    if (percentage < this.pulseWidth) {
      // 区間1 -> 区間0
      return this.phaseDelay + this.period * cycle + this.period * this.pulseWidth / 100;
    } else {
      // 区間0 -> 区間1
      return this.phaseDelay + this.period * (cycle + 1);
    }
  }

  /**
   * @see org.obvotec.tool.control.system.parameter.StringExternalizable#getString(java.lang.String)
   */
  @Override
  public String getString(String key) {
    return Messages.getString(key);
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o) {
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
    DoublePulseSource castedObj = (DoublePulseSource) o;
    return this.offset == castedObj.offset //
           && this.amplitude == castedObj.amplitude //
           && this.period == castedObj.period //
           && this.pulseWidth == castedObj.pulseWidth //
           && this.phaseDelay == castedObj.phaseDelay;
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    // Each field is hashed the way Double.hashCode does, by folding the upper half of its bit
    // pattern onto the lower half; >>> binds tighter than ^, so only the second operand is
    // shifted.
    hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.offset) ^ Double.doubleToLongBits(this.offset) >>> 32);
    hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.amplitude) ^ Double.doubleToLongBits(this.amplitude) >>> 32);
    hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.period) ^ Double.doubleToLongBits(this.period) >>> 32);
    hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.pulseWidth) ^ Double.doubleToLongBits(this.pulseWidth) >>> 32);
    hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.phaseDelay) ^ Double.doubleToLongBits(this.phaseDelay) >>> 32);
    return hashCode;
  }

  /**
   * @see org.obvotec.tool.control.system.parameter.ParameterUpdator#updateWith(java.lang.String)
   */
  @Override
  public boolean updateWith(String parameter) {
    // Each branch passes the field's current value to its own setter, which stores it unchanged;
    // the method returns true only for the five parameter names.
    if (parameter.equals("offset")) { //$NON-NLS-1$
      setOffset(this.offset);
      return true;
    } else if (parameter.equals("amplitude")) { //$NON-NLS-1$
      setAmplitude(this.amplitude);
      return true;
    } else if (parameter.equals("period")) { //$NON-NLS-1$
      setPeriodTime(this.period);
      return true;
    } else if (parameter.equals("pulseWidth")) { //$NON-NLS-1$
      setPulseWidth(this.pulseWidth);
      return true;
    } else if (parameter.equals("phaseDelay")) { //$NON-NLS-1$
      setPhaseDelay(this.phaseDelay);
      return true;
    } else {
      return false;
    }
  }
}
