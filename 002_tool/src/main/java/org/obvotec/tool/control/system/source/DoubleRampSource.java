/*
 * Outputs a single ramp: offset until delayTime, then offset plus slope times the time elapsed
 * since delayTime. The signal is continuous at delayTime but its slope jumps there. getPiece
 * therefore labels times before delayTime as piece 0 and times from it onwards as piece 1, and
 * getDiscontinuousPoint reports delayTime whenever two times fall in different pieces. The
 * parameters are plain fields read on every call.
 */
package org.obvotec.tool.control.system.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * ランプ関数を出力するソース
 */
public class DoubleRampSource extends DoubleContinuousSource implements ParameterUpdator, DoublePiecewiseContinuousAlgebraicSystem, StringExternalizable {
  @Parameter(name = "offset", description = "RampSource.1", internationalization = true)
  private double offset;

  @Parameter(name = "slope", description = "RampSource.3", internationalization = true)
  private double slope;

  /**
   * Time at which the ramp starts; it is also the only switching point.
   */
  @Parameter(name = "delayTime", description = "RampSource.5", internationalization = true)
  private double delayTime;

  /**
   * コンストラクタ
   * 
   * @param offset オフセット
   * @param slope 傾き
   * @param delayTime ディレー時間
   */
  public DoubleRampSource(double offset, double slope, double delayTime) {
    super(1);
    this.offset = offset;
    this.slope = slope;
    this.delayTime = delayTime;
  }

  /**
   * コンストラクタ
   * 
   * @param slope 傾き
   */
  public DoubleRampSource(double slope) {
    // Zero offset and zero delay, so the ramp starts at time 0.
    this(0.0, slope, 0.0);
  }

  /**
   * コンストラクタ
   */
  public DoubleRampSource() {
    // Unit slope with zero offset and zero delay.
    this(1.0);
  }

  /**
   * @see org.obvotec.nfc.ode.Algebraic#outputEquation(double)
   */
  @Override
  public DoubleMatrix outputEquation(double t) {
    // The comparison is inclusive, and at t = delayTime both branches give offset. Example with
    // offset 1, slope 2 and delay 3: t = 5 gives 1 + (5 - 3) * 2 = 5, and t = 2 gives 1.
    if (t >= this.delayTime) {
      return new DoubleMatrix(new double[] { this.offset + (t - this.delayTime) * this.slope });
    } else {
      return new DoubleMatrix(new double[] { this.offset });
    }
  }

  /**
   * オフセットを設定します。
   * 
   * @param offset オフセット
   */
  public void setOffset(double offset) {
    this.offset = offset;
  }

  /**
   * オフセットを取得します。
   * 
   * @return オフセット
   */
  public double getOffset() {
    return this.offset;
  }

  /**
   * 傾きを設定します。
   * 
   * @param slope 傾き
   */
  public void setSlope(double slope) {
    this.slope = slope;
  }

  /**
   * 傾きを取得します。
   * 
   * @return 傾き
   */
  public double getSlope() {
    return this.slope;
  }

  /**
   * ディレー時間を設定します。
   * 
   * @param delayTime ディレー時間
   */
  public void setDelayTime(double delayTime) {
    this.delayTime = delayTime;
  }

  /**
   * ディレー時間を取得します。
   * 
   * @return ディレー時間
   */
  public double getDelayTime() {
    return this.delayTime;
  }

  /**
   * @see org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem#getPiece(double, org.obvotec.nfc.matrix.DoubleMatrix)
   */
  @Override
  public List<Integer> getPiece(double t, DoubleMatrix u) {
    // Uses the same inclusive test as outputEquation, so the piece label always matches the
    // formula applied.
    if (t >= this.delayTime) {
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

    // Different pieces mean t1 and t2 lie on opposite sides of delayTime, which is the only
    // candidate; t1 = 2 and t2 = 4 with delay 3 return 3.
    return this.delayTime;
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
    DoubleRampSource castedObj = (DoubleRampSource) o;
    // Exact == comparison of the three fields, matching the field-by-field hashCode.
    return this.offset == castedObj.offset //
           && this.slope == castedObj.slope //
           && this.delayTime == castedObj.delayTime;
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    // Each double is hashed from its bit pattern, with the upper half xor-folded onto the lower
    // half, as Double.hashCode does.
    hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.offset) ^ Double.doubleToLongBits(this.offset) >>> 32);
    hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.slope) ^ Double.doubleToLongBits(this.slope) >>> 32);
    hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.delayTime) ^ Double.doubleToLongBits(this.delayTime) >>> 32);
    return hashCode;
  }

  /**
   * @see org.obvotec.tool.control.system.parameter.ParameterUpdator#updateWith(java.lang.String)
   */
  @Override
  public boolean updateWith(String parameter) {
    // Each branch passes the field's current value to its setter, which stores it unchanged; the
    // method returns true only for delayTime, offset and slope.
    if (parameter.equals("delayTime")) { //$NON-NLS-1$
      setDelayTime(this.delayTime);
      return true;
    } else if (parameter.equals("offset")) { //$NON-NLS-1$
      setOffset(this.offset);
      return true;
    } else if (parameter.equals("slope")) { //$NON-NLS-1$
      setSlope(this.slope);
      return true;
    } else {
      return false;
    }
  }
}
