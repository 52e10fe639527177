/*
 * Stops a simulation when a monitored input leaves its allowed interval, and reports which side of
 * its bounds each input is on so a solver can locate the crossing. The range matrix holds one row
 * per restricted signal, with the lower bound in column 1 and the upper bound in column 2.
 * restrictedSignals maps each row to a 1-based input index, and setRange replaces both together.
 * outputEquation checks the bounds only outside solver trial evaluations. getPiece and
 * getDiscontinuousPoint classify samples and interpolate the crossing time, and resizing the ports
 * rebuilds an unbounded range whenever the row count no longer matches.
 */
package org.obvotec.tool.control.system.sink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * リストリクタです.<br>
 * 入力が指定した範囲を外れるとソルバーを停止します.
 * 
 * @param <RS> 実数スカラー
 * @param <RM> 実数行列
 * @param <CS> 複素数スカラー
 * @param <CM> 複素数行列
 */

public class Restrictor<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends ContinuousSink<RS, RM, CS, CM> implements PiecewiseContinuousAlgebraicSystem<RS, RM, CS, CM>, ParameterUpdator, StringExternalizable {

  /** リミット */
  @Parameter(name = "range", description = "Restrictor.1", update = true, internationalization = true)
  private RM range;

  /**
   * 1-based input indices, where entry i-1 names the input checked against row i of range;
   * setInputSize treats a null value as needing a fresh range.
   */
  private int[] restrictedSignals;

  /**
   * リストリクタを生成します.
   * 
   * @param sunit 数値ビルダー
   */
  public Restrictor(RS sunit) {
    super(sunit);
    // The default grid holds -infinity and +infinity, so no value can be out of bounds until a
    // real range is installed.
    RS[] rr = sunit.createArray(2);
    rr[0] = sunit.getInfinity().unaryMinus();
    rr[1] = sunit.getInfinity();
    this.range = sunit.createGrid(rr);
  }
  
  /**
   * Builds size rows of [-infinity, +infinity] and installs them through setRange, which also
   * resets the mapping to 1..size, so every input is watched but none can fail.
   */
  private void setupRange(int size) {
    RM rangeMatrix = this.sunit.createZeroGrid(size, 2);
    for (int i = 1; i <= size; ++i) {
      rangeMatrix.setElement(i, 1, this.sunit.getInfinity().unaryMinus());
      rangeMatrix.setElement(i, 2, this.sunit.getInfinity());
    }
    setRange(rangeMatrix);
  }

  /**
   * 指定したレンジで判断します.
   * 
   * @param range リミットのレンジ
   * @param sunit 数値ビルダー
   */
  public Restrictor(RM range, RS sunit) {
    // Port size comes from the row count, and setRange then maps row i to input i.
    super(range.getRowSize(), sunit);
    setRange(range);
  }

  /**
   * {@inheritDoc}
   * 
   * @throws SolverStopException 出力値が範囲外となる場合
   */
  @Override
  public RM outputEquation(RS t, RM u) throws SolverStopException {
    // Trial evaluations by the ODE or nonlinear solver skip the check, so tentative values cannot
    // stop the run.
    boolean solverTrial = EquationSolver.isTrial() || NonLinearEquationSolver.isTrial();

    if (!solverTrial) {
      RM realU = u;
      for (int i = 1; i <= restrictedSignals.length; ++i) {
        final int number = this.restrictedSignals[i - 1];

        // Both bounds are inclusive: with row [0, 5], an input of 5 passes and 5.1 throws.
        if (this.range.getElement(i, 1).isLessThanOrEquals(realU.getElement(number)) && realU.getElement(number).isLessThanOrEquals(this.range.getElement(i, 2))) {
          continue;
        } else {
          throw new SolverStopException(Messages.getString("Restrictor.0")); //$NON-NLS-1$
        }
      }
    }

    // A sink has no meaningful output, so a zero column of the input size is returned.
    return this.sunit.createZeroGrid(getInputSize(), 1);
  }
  

  /**
   * 範囲を設定します.
   * 
   * @param range リミット範囲
   */
  public void setRange(RM range) {
    // Default mapping: row i restricts input i, so a 3-row range gives {1, 2, 3}.
    int size = range.getRowSize();
    int[] restrictedNumber = new int[size];
    for (int i = 0; i < size; i++) {
      restrictedNumber[i] = i + 1;
    }
    setRange(range, restrictedNumber);
  }

  /**
   * 範囲を設定します.
   * 
   * @param range リストリクトをする出力
   * @param restrictedSignal 制限する出力番号
   */
  public void setRange(RM range, int[] restrictedSignal) {
    this.range = (RM) range.createClone();
    // The index array is copied, so later edits to the caller's array do not change which inputs
    // are checked.
    this.restrictedSignals = cloneIntArray(restrictedSignal);

    // The superclass setters are called directly, so the override's check that rebuilds an
    // unbounded range is not triggered.
    int size = range.getRowSize();
    if (getInputSize() != size) {
      super.setInputSize(size);
    }

    if (getOutputSize() != size) {
      super.setOutputSize(size);
    }
  }

  /**
   * @param array コピー元の配列
   * @return 配列コピー
   */
  private int[] cloneIntArray(int[] array) {
    int[] clone = new int[array.length];
    System.arraycopy(array, 0, clone, 0, array.length);
    return clone;
  }

  /**
   * 範囲を取得します. ミュータブル非依存にするため, cloneを返します.
   * 
   * @return 範囲
   */
  public RM getRange() {
    return (RM) this.range.createClone();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean updateWith(String parameter) {
    // After the range field is replaced through the parameter mechanism, re-running setRange
    // resets the mapping to 1..rows and adjusts the port sizes, so any custom signal mapping is
    // dropped.
    if (parameter.equals("range")) { //$NON-NLS-1$
      setRange(this.range);
      return true;
    } else {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getString(String key) {
    return Messages.getString(key);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setInputSize(int inputSize) {
    super.setInputSize(inputSize);

    // A size of -1 is passed to the superclass but leaves range untouched.
    if (inputSize == -1)
      return;

    // A range that already matches is kept, so user bounds survive repeated size settings.
    if (this.range == null || this.restrictedSignals == null || this.range.getRowSize() != inputSize) {
      setupRange(inputSize);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setOutputSize(int outputSize) {
    super.setOutputSize(outputSize);

    if (outputSize == -1)
      return;

    if (this.range == null || this.range.getRowSize() != outputSize) {
      setupRange(outputSize);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RS getDiscontinuousPoint(RS t1, RM u1, RS t2, RM u2) {
    // Equal piece lists mean no bound was crossed between the two samples, and NaN signals that.
    List<Integer> pieces1 = getPiece(t1, u1);
    List<Integer> pieces2 = getPiece(t2, u2);

    if (pieces1.equals(pieces2)) {
      // 同じ区間の場合は不連続点はない
      return this.sunit.getNaN();
    }

    // The result is used as a 1-based row index into range and restrictedSignals.
    int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2);

    int piece1 = pieces1.get(number - 1);
    int piece2 = pieces2.get(number - 1);

    RS uu1 = u1.getElement(this.restrictedSignals[number - 1]);
    RS uu2 = u2.getElement(this.restrictedSignals[number - 1]);

    boolean fromOneToTwo = (piece1 == 1 && piece2 == 2);
    boolean fromTwoToOne = (piece1 == 2 && piece2 == 1);

    RS max = this.range.getElement(number, 2);
    RS min = this.range.getElement(number, 1);

    // Linear interpolation to the upper bound: with t1=0, u1=4, t2=1, u2=6 and max=5, the result
    // is 0 + (1/2)*1 = 0.5.
    if (fromOneToTwo || fromTwoToOne) {
      // 上の境界値を越えた場合
      // (a2, t1)-(a1, t2) が (max, x)で切る
      return t1.add((max.subtract(uu1)).divide(uu2.subtract(uu1)).multiply(t2.subtract(t1)));
    }

    boolean fromOneToZero = (piece1 == 1 && piece2 == 0);
    boolean fromZeroToOne = (piece1 == 0 && piece2 == 1);

    // Linear interpolation to the lower bound: with t1=2, u1=1, t2=4, u2=-1 and min=0, the result
    // is 2 + (1/2)*2 = 3.
    if (fromOneToZero || fromZeroToOne) {
      // 下の境界値を越えた場合
      // (a2, t1)-(a1, t2) が (min, x)で切る
      return t1.add((uu1.subtract(min)).divide(uu1.subtract(uu2)).multiply(t2.subtract(t1)));
    }

    // A direct jump between pieces 0 and 2 matches neither case; with assertions enabled this
    // fails, and otherwise the midpoint of t1 and t2 is returned.
    assert false : "never reached"; //$NON-NLS-1$

    // 発生するはずはない
    return t1.add(t2).divide(2);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<Integer> getPiece(RS t, RM u) {
    int size = this.restrictedSignals.length;
    List<Integer> pieces = new ArrayList<Integer>(size);

    for (int i = 1; i <= size; i++) {
      RS uu = u.getElement(this.restrictedSignals[i - 1]);
      RS min = this.range.getElement(i, 1);
      RS max = this.range.getElement(i, 2);

      // With row [0, 5], an input of -1 gives piece 0, 0 gives piece 1, and 5 gives piece 2.
      if (uu.isLessThan(min)) {
        pieces.add(Integer.valueOf(0));
      } else if (uu.isLessThan(max)) {
        pieces.add(Integer.valueOf(1));
      } else {
        pieces.add(Integer.valueOf(2));
      }
    }
    return pieces;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!super.equals(o))
      return false;
    if (o == null)
      return false;
    if (o.getClass() != getClass())
      return false;

    @SuppressWarnings("unchecked")
    Restrictor<RS, RM, CS, CM> castedObj = (Restrictor<RS, RM, CS, CM>) o;

    // Equality also requires the same bounds and the same signal mapping, beyond whatever the
    // superclass compares.
    return (this.range == null ? castedObj.range == null : this.range.equals(castedObj.range)) && Arrays.equals(this.restrictedSignals, castedObj.restrictedSignals);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    int hashCode = super.hashCode();

    // The range and each index are folded in with the multiplier 31, matching the fields that
    // equals compares.
    hashCode = 31 * hashCode + (this.range == null ? 0 : this.range.hashCode());

    for (int i = 0; this.restrictedSignals != null && i < this.restrictedSignals.length; i++) {
      hashCode = 31 * hashCode + this.restrictedSignals[i];
    }

    return hashCode;
  }
}
