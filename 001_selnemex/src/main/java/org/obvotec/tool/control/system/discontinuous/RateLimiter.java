/*
 * Limits how fast each output component may change per unit time, remembering the last committed
 * time and output between calls. outputEquation takes the slope from the previous output to the
 * current input and checks it against the bounds. It either passes the input through or extends
 * the previous output along the violated bound, and commits the new point only outside solver
 * trial evaluations. getPiece classifies that same slope per component, and getDiscontinuousPoint
 * interpolates it between two times to find when it reaches a bound. initialize resets the
 * remembered state from the initial output; the constructor calls it once.
 */
package org.obvotec.tool.control.system.discontinuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/** 
 * 変化量制限器を表すクラスです．
 * 
 */
public class RateLimiter extends BaseContinuousStaticSystem implements PiecewiseContinuousAlgebraicSystem, StringExternalizable {

    /**
     * Lowest allowed slope, in output units per unit time.
     */
    @Parameter(name = "rateLowerBound", description = "RateLimiter.1", internationalization = true)
    private double rateLowerBound;

    /**
     * Highest allowed slope, in output units per unit time.
     */
    @Parameter(name = "rateUpperBound", description = "RateLimiter.3", internationalization = true)
    private double rateUpperBound;

    /**
     * Its row count sets the size of inputRate at initialize, and its value becomes the first
     * previousOutput.
     */
    @Parameter(name = "initialOutput", description = "RateLimiter.5", internationalization = true)
    private Matrix initialOutput = new DoubleMatrix(1, 1);

    /** 前回サンプリング点での時刻 */
    private double previousTime;

    /** 前回サンプリング点での出力値 */
    private Matrix previousOutput;

    /** 今ステップでの入力変化率 */
    private Matrix inputRate;

    /** 
     * 変化率が-1以上で1以下であるような変化量制限器を構築します．
     */
    public RateLimiter() {
        this(-1, 1);
    }

    /** 
     * 指定した変化率の範囲をもつ変化量制限器を構築します．
     * 
     * @param rateLowerBound 変化率の下限
     * @param rateUpperBound 変化率の上限
     */
    public RateLimiter(double rateLowerBound, double rateUpperBound) {
        super(-1, -1);

        this.setAutoSize(true);
        this.setHasDirectFeedthrough(true);

        this.setRateLowerBound(rateLowerBound);
        this.setRateUpperBound(rateUpperBound);

        // Seeds previousOutput, previousTime and inputRate, so the first outputEquation call has a
        // reference point.
        this.initialize();
    }

    /**
     * 初期出力値を設定します．
     * 
     * @param initialOutput 初期出力値
     */
    public void setInitialOutput(Matrix initialOutput) {
        // Only the stored parameter changes here; previousOutput keeps its old value until
        // initialize is called again.
        this.initialOutput = (Matrix) initialOutput.clone();
    }

    /**
     * @see org.obvotec.tool.control.system.BaseNFControlSystem#initialize()
     */
    @Override
    public void initialize() {
        this.previousOutput = (Matrix) this.initialOutput.clone();
        // Time zero is the reference, so an outputEquation call at t = 0 returns the initial
        // output unchanged.
        this.previousTime = 0.0;

        // Sized from the initial output's rows; getPiece reads these rates when t equals
        // previousTime.
        this.inputRate = new DoubleMatrix(this.initialOutput.getRowSize(), 1);
    }

    /**
     * @see org.obvotec.nfc.ode.algebraic.AlgebraicSystem#outputEquation(double, Matrix)
     */
    @Override
    public Matrix outputEquation(double t, Matrix u) {
        // At the remembered time the slope would divide by zero, so the last committed output is
        // returned instead.
        if(t == this.previousTime) {
            return (Matrix) this.previousOutput.clone();
        }

        final int size = u.getRowSize();
        final DoubleMatrix output = new DoubleMatrix(size, 1);
        // Slope from the last committed output to the current input over the elapsed time; it is
        // stored even during trial evaluations.
        this.inputRate = u.subtract(this.previousOutput).divide(t - this.previousTime);

        for(int i = 1; i <= size; i++) {
            final double uc = ((DoubleMatrix) u).getDoubleElement(i, 1); // current input
            final double up = ((DoubleMatrix) this.previousOutput).getDoubleElement(i, 1); // previous output
            final double rate = ((DoubleMatrix) this.inputRate).getDoubleElement(i, 1); // input rate

            // A slope above the upper bound moves the output from its previous value along the
            // bound. With previous output 0 at time 0, upper bound 1, t = 0.1 and input 0.5, the
            // slope is 5 and the output becomes 0.1.
            if(this.rateUpperBound < rate) {
                output.setElement(i, 1, up + this.rateUpperBound * (t - this.previousTime));
            } else if(rate < this.rateLowerBound) {
                output.setElement(i, 1, up + this.rateLowerBound * (t - this.previousTime));
            } else {
                // A slope inside the bounds, or exactly on one of them, lets the input pass
                // through unchanged.
                output.setElement(i, 1, uc);
            }
        }

        // Solver trial evaluations leave the reference point alone, so only accepted steps advance
        // previousTime and previousOutput.
        if(!EquationSolver.isTrial()) {
            this.previousOutput = output.clone();
            this.previousTime = t;
        }

        return output;
    }

    /**
     * 変化率の下限を設定します．
     * 
     * @param rateLowerBound 変化率の下限
     */
    public void setRateLowerBound(double rateLowerBound) {
        this.rateLowerBound = rateLowerBound;
    }

    /**
     * 変化率の上限を設定します．
     * 
     * @param rateUpperBound 変化率の上限
     */
    public void setRateUpperBound(double rateUpperBound) {
        this.rateUpperBound = rateUpperBound;
    }

    /**
     * 変化率の下限を返します．
     * 
     * @return 変化率の下限
     */
    public double getRateLowerBound() {
        return this.rateLowerBound;
    }

    /**
     * 変化率の上限を返します．
     * 
     * @return 変化率の上限
     */
    public double getRateUpperBound() {
        return this.rateUpperBound;
    }

    /**
     * @see org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem#getPiece(double, org.obvotec.nfc.matrix.Matrix)
     */
    @Override
    public List<Integer> getPiece(double t, Matrix u) {
        final int size = u.getRowSize();
        final List<Integer> piece = new ArrayList<Integer>(size);

        for(int i = 1; i <= size; i++) {
            // This computes the rate from t and u using the same reference point as outputEquation,
            // and reads the stored rate when t equals the previous time.
            // A rate equal to the upper bound counts as piece 2, and one equal to the lower bound
            // counts as piece 1.
            final double rate = t == this.previousTime ? ((DoubleMatrix) this.inputRate).getDoubleElement(i, 1)
                    : (((DoubleMatrix) u).getDoubleElement(i, 1) - ((DoubleMatrix) this.previousOutput).getDoubleElement(i, 1)) / (t - this.previousTime);

            // Piece 0 is below the lower bound, piece 1 is at or above the lower bound and below
            // the upper bound, and piece 2 is at or above the upper bound.
            if(rate < this.rateLowerBound) {
                piece.add(0);
            } else if(rate < this.rateUpperBound) {
                piece.add(1);
            } else {
                piece.add(2);
            }
        }

        return piece;
    }

    /**
     * @see org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem#getDiscontinuousPoint(double, org.obvotec.nfc.matrix.Matrix, double, org.obvotec.nfc.matrix.Matrix)
     */
    @Override
    public double getDiscontinuousPoint(double t1, Matrix u1, double t2, Matrix u2) {
        // 各成分ごとのピースを計算する．
        // 各成分のtでのピース以外のピースと次のtでのピースとを比較して，一度でもtでのピースとは異なるピースがあるかどうかを確認する．
        // ピースが全て同じ場合は，このメソッドの解析上，間違いが発生するので，NaNを返す．
        final List<Integer> pieces1 = getPiece(t1, u1);
        final List<Integer> pieces2 = getPiece(t2, u2);

        if(pieces1.equals(pieces2)) {
            return Double.NaN;
        }

        // 変化率の線形補間から不連続点を演算する．
        final int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2);

        // number is a 1-based component index, hence the -1 for the zero-based lists.
        final int piece1 = pieces1.get(number - 1);
        final int piece2 = pieces2.get(number - 1);

        final double uu1 = ((DoubleMatrix) u1).getDoubleElement(number, 1);
        final double uu2 = ((DoubleMatrix) u2).getDoubleElement(number, 1);
        final double up = ((DoubleMatrix) this.previousOutput).getDoubleElement(number, 1);

        // Both slopes use the same committed reference point as getPiece, so they are consistent
        // with the pieces just computed.
        final double rate1 = (uu1 - up) / (t1 - this.previousTime);
        final double rate2 = (uu2 - up) / (t2 - this.previousTime);

        final boolean fromOneToTwo = (piece1 == 1) && (piece2 == 2);
        final boolean fromTwoToOne = (piece1 == 2) && (piece2 == 1);

        if(fromOneToTwo || fromTwoToOne) {
            // Interpolates the slope linearly to where it equals the upper bound. With upper bound
            // 1, rate1 = 0.5 at t1 = 0 and rate2 = 1.5 at t2 = 1, the result is 0.5.
            return t1 + ((this.rateUpperBound - rate1) / (rate2 - rate1)) * (t2 - t1);
        }

        final boolean fromOneToZero = (piece1 == 1) && (piece2 == 0);
        final boolean fromZeroToOne = (piece1 == 0) && (piece2 == 1);

        if(fromOneToZero || fromZeroToOne) {
            // Same interpolation toward the lower bound, written with both differences reversed.
            // With lower bound -1, rate1 = 0 at t1 = 0 and rate2 = -2 at t2 = 1, it gives 0.5.
            return t1 + ((rate1 - this.rateLowerBound) / (rate1 - rate2)) * (t2 - t1);
        }

        // 到達しない
        assert false : "never reached"; //$NON-NLS-1$

        // A switch straight between pieces 0 and 2 matches neither case; with assertions disabled,
        // the midpoint of the two times is returned.
        return (t1 + t2) / 2;
    }

    /**
     * @see org.obvotec.tool.control.system.BaseControlSystem#setInputSize(int)
     */
    @Override
    public void setInputSize(int size) {
        // Both setters set both sizes, so the input and output widths stay equal.
        super.setInputSize(size);
        super.setOutputSize(size);
    }

    /**
     * @see org.obvotec.tool.control.system.BaseControlSystem#setOutputSize(int)
     */
    @Override
    public void setOutputSize(int size) {
        super.setInputSize(size);
        super.setOutputSize(size);
    }

    /**
     * @see org.obvotec.tool.control.system.parameter.StringExternalizable#getString(java.lang.String)
     */
    @Override
    public String getString(String key) {
        return Messages.getString(key);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!super.equals(o)) {
            return false;
        }
        if(o == null) {
            return false;
        }
        if(o.getClass() != this.getClass()) {
            return false;
        }
        // Besides the parameters, the remembered time, output and slope are compared. Two limiters
        // with the same settings therefore differ once they have run to different states.
        final RateLimiter castedObj = (RateLimiter) o;
        if(this.rateLowerBound != castedObj.rateLowerBound) {
            return false;
        }
        if(this.rateUpperBound != castedObj.rateUpperBound) {
            return false;
        }
        if(!(this.initialOutput == null ? castedObj.initialOutput == null : this.initialOutput.equals(castedObj.initialOutput))) {
            return false;
        }
        if(this.previousTime != castedObj.previousTime) {
            return false;
        }
        if(!(this.previousOutput == null ? castedObj.previousOutput == null : this.previousOutput.equals(castedObj.previousOutput))) {
            return false;
        }
        if(!(this.inputRate == null ? castedObj.inputRate == null : this.inputRate.equals(castedObj.inputRate))) {
            return false;
        }
        return true;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Combines the same fields as equals, in the same order, so equal objects hash equally.
        // Each double's 64 bits are folded into 32 by XORing the high half onto the low half.
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.rateLowerBound) ^ (Double.doubleToLongBits(this.rateLowerBound) >>> 32));
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.rateUpperBound) ^ (Double.doubleToLongBits(this.rateUpperBound) >>> 32));
        hashCode = 31 * hashCode + (this.initialOutput == null ? 0 : this.initialOutput.hashCode());
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.previousTime) ^ (Double.doubleToLongBits(this.previousTime) >>> 32));
        hashCode = 31 * hashCode + (this.previousOutput == null ? 0 : this.previousOutput.hashCode());
        hashCode = 31 * hashCode + (this.inputRate == null ? 0 : this.inputRate.hashCode());
        return hashCode;
    }
}
