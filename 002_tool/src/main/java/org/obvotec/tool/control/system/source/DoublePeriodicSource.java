/*
 * Produces a periodic piecewise-linear signal. timeValues lists breakpoint times, and each column
 * of outputValues is the output vector at the matching breakpoint, with one row per output. Time
 * is folded into one period, whose length is the largest breakpoint time. The output is
 * interpolated between the two breakpoints that bracket the folded time, and is zero before the
 * first breakpoint. getPiece labels the interval with the same folding, and getDiscontinuousPoint
 * combines those labels with cycle counts to return the next breakpoint or period end.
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
 * 定期的な変化をする信号を出力するソース
 */
public class DoublePeriodicSource extends DoubleContinuousSource implements DoublePiecewiseContinuousAlgebraicSystem, ParameterUpdator, StringExternalizable {
  /**
   * Breakpoint times, expected in ascending order; the largest one also sets the period.
   */
  @Parameter(name = "timeValues", description = "PeriodicSource.1", internationalization = true)
  private DoubleMatrix timeValues;

  /**
   * One column per entry of timeValues; its row count is the output size, which updateWith keeps
   * in step.
   */
  @Parameter(name = "outputValues", description = "PeriodicSource.3", update = true, internationalization = true)
  private DoubleMatrix outputValues;

  /**
   * コンストラクタ
   * 
   * @param timeValues タイムベクトル
   * @param outputValues 信号
   */
  public DoublePeriodicSource(DoubleMatrix timeValues, DoubleMatrix outputValues) {
    super(outputValues.getRowSize());
    this.timeValues = timeValues;
    this.outputValues = outputValues;
  }

  /**
   * コンストラクタ
   */
  public DoublePeriodicSource() {
    this(new DoubleMatrix(new double[] { 0.0, 2.0 }), new DoubleMatrix(new double[] { 0.0, 2.0 }));
  }

  /**
   * @see org.obvotec.nfc.ode.Algebraic#outputEquation(double)
   */
  @Override
  public DoubleMatrix outputEquation(double t) {
    // 周期時間を取得
    final double period = this.timeValues.max().doubleValue();

    // 時間を周期に応じて正規化する。
    final double time = t - Math.floor(t / period) * period;

    // 指定された時刻が、最初の時刻より前である場合
    if (time < this.timeValues.min().doubleValue()) {
      // ゼロ行列を返す
      return new DoubleMatrix(getOutputSize(), 1);
    }

    // Folded time lies in [0, period) and so below the largest breakpoint; with ascending times
    // some piece matches. Example with times 0, 1, 2 and outputs 0, 5, 0: t = 3.5 folds to 1.5,
    // falls in piece 2 and gives 5 + (0 - 5) / 1 * 0.5 = 2.5.
    final int size = this.timeValues.length();

    // サイズの数だけループ
    for (int piece = 1; piece < size; piece++) {
      // 時刻の値を取得
      final double timeValue1 = this.timeValues.getDoubleElement(piece);
      final double timeValue2 = this.timeValues.getDoubleElement(piece + 1);

      // 取得した時刻タイムベクトルに挟まれている場合
      if (timeValue1 <= time && time < timeValue2) {
        // 出力値を取得
        final DoubleMatrix outputValue1 = (DoubleMatrix) this.outputValues.getColumnVector(piece);
        final DoubleMatrix outputValue2 = (DoubleMatrix) this.outputValues.getColumnVector(piece + 1);

        // 区間の時間幅で傾きを求める
        final DoubleMatrix slope = outputValue2.subtract(outputValue1).divide(timeValue2 - timeValue1);

        // 傾きに時刻をかけることで線形補間し、戻り値を返す
        return outputValue1.add(slope.multiply(time - timeValue1));
      }
    }

    // ここには到達しない。
    assert false : "never reached"; //$NON-NLS-1$

    // Zero output if no piece matched, which ascending times rule out.
    return new DoubleMatrix(getOutputSize(), 1);
  }

  /**
   * @see org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem#getPiece(double, org.obvotec.nfc.matrix.DoubleMatrix)
   */
  @Override
  public List<Integer> getPiece(double t, DoubleMatrix u) {
    // 周期時間を取得
    final double period = this.timeValues.max().doubleValue();

    // 時間を周期に応じて正規化する。
    final double time = t - Math.floor(t / period) * period;

    // 指定された時刻が、最初の時刻より前である場合
    if (time < this.timeValues.min().doubleValue()) {
      // 区間0を返す
      return new ArrayList<Integer>(Arrays.asList(new Integer[] { 0 }));
    }

    // Piece 0 means before the first breakpoint, and piece k means the interval from breakpoint k
    // to breakpoint k + 1; with the example above, t = 3.5 returns piece 2.
    final int size = this.timeValues.length();

    // サイズの数だけループ
    for (int piece = 1; piece < size; piece++) {
      // 時刻の値を取得
      final double timeValue1 = this.timeValues.getDoubleElement(piece);
      final double timeValue2 = this.timeValues.getDoubleElement(piece + 1);

      // 取得した時刻タイムベクトルに挟まれている場合
      if (timeValue1 <= time && time < timeValue2) {
        return new ArrayList<Integer>(Arrays.asList(new Integer[] { piece }));
      }
    }

    // 一番最後に位置する場合
    return new ArrayList<Integer>(Arrays.asList(new Integer[] { size }));
  }

  /**
   * @see org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem#getDiscontinuousPoint(double, org.obvotec.nfc.matrix.DoubleMatrix, double, org.obvotec.nfc.matrix.DoubleMatrix)
   */
  @Override
  public double getDiscontinuousPoint(double t1, DoubleMatrix u1, double t2, DoubleMatrix u2) {
    // 区別点を求める
    final List<Integer> piece1 = getPiece(t1, u1);
    final List<Integer> piece2 = getPiece(t2, u2);

    // 周期時間を取得
    final double period = this.timeValues.max().doubleValue();

    // t1とt2の周期数を取得
    final double cycle1 = Math.floor(t1 / period);
    // Cycle counts are compared as well, because the same piece in two different periods still has
    // breakpoints between them.
    final double cycle2 = Math.floor(t2 / period);

    // 同じ周期の同じ区間にいる場合
    if (piece1.equals(piece2) && 2 < this.timeValues.length() && cycle1 == cycle2) {
      // 区別点なし
      return Double.NaN;
    }

    // 周期内の時刻に変換する。サイクルが異なる場合は t1 の周期の終わりまでを探す
    final double time1 = t1 - cycle1 * period;
    // When t2 lies in a later period, the search window ends at the end of t1's period, so only
    // the first break after t1 is found. Example with times 0, 1, 2: t1 = 0.5 and t2 = 1.5 give
    // pieces 1 and 2 in cycle 0 and return 1. t1 = 1.5 and t2 = 2.5 find no breakpoint in (1.5, 2)
    // and return 2.
    final double time2 = cycle1 == cycle2 ? t2 - cycle2 * period : period;

    // Return the first break time in (time1, time2), shifted back to absolute time.
    final int size = this.timeValues.length();

    // サイズの数だけループ
    for (int piece = 1; piece <= size; piece++) {
      // 時刻の値を取得
      final double timeValue = this.timeValues.getDoubleElement(piece);

      // time1とtime2の間にある場合
      if (time1 < timeValue && timeValue < time2) {
        // 区別点を返す
        return cycle1 * period + timeValue;
      }
    }

    // The interval crosses into another cycle with no break left in t1's cycle, so the break is
    // the end of that cycle, where the signal wraps.
    if (cycle1 != cycle2) {
      return (cycle1 + 1) * period;
    }

    // ここには到達しない。
    assert false : "never reached"; //$NON-NLS-1$
    return Double.NaN;
  }

  /**
   * @see org.obvotec.tool.control.system.parameter.ParameterUpdator#updateWith(java.lang.String)
   */
  @Override
  public boolean updateWith(String parameter) {
    // Only outputValues is handled; any other name returns false.
    if (parameter.equals("outputValues")) { //$NON-NLS-1$
      // 次数の更新
      final int size = this.outputValues.getRowSize();
      // The output size follows the new row count of outputValues; a source has no inputs.
      setInputSize(0);
      setOutputSize(size);
      return true;
    } else {
      return false;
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
    DoublePeriodicSource castedObj = (DoublePeriodicSource) o;
    // Both matrices are compared, matching hashCode.
    return (this.timeValues == null ? castedObj.timeValues == null : this.timeValues.equals(castedObj.timeValues)) //
           && (this.outputValues == null ? castedObj.outputValues == null : this.outputValues.equals(castedObj.outputValues));
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    hashCode = 31 * hashCode + (this.timeValues == null ? 0 : this.timeValues.hashCode());
    hashCode = 31 * hashCode + (this.outputValues == null ? 0 : this.outputValues.hashCode());
    return hashCode;
  }

}
