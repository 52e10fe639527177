/*
 * Clamps each input component to the range from minimum to maximum and tells a piecewise solver
 * where the clamping switches on or off. getPiece labels each component 0 below the minimum, 1
 * inside and 2 at or above the maximum. getDiscontinuousPoint compares those labels at two times
 * and interpolates the input linearly to the bound crossed first. No state is kept between calls,
 * and equals and hashCode depend only on the two bounds and the superclass.
 */
package org.obvotec.tool.control.system.discontinuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/** 
 * 飽和を表すクラスです．
 * 
 */
public class Saturation extends BaseContinuousStaticSystem implements PiecewiseContinuousAlgebraicSystem, StringExternalizable {

    /**
     * Lower bound; inputs below it are replaced by it and labeled piece 0.
     */
    @Parameter(name = "minimum", description = "Saturation.1", internationalization = true)
    private double minimum;

    /**
     * Upper bound; inputs above it are replaced by it. An input exactly equal to it passes through
     * unchanged yet is labeled piece 2.
     */
    @Parameter(name = "maximum", description = "Saturation.3", internationalization = true)
    private double maximum;

    /** 
     * 下限が-1で上限が1である飽和を構築します．
     */
    public Saturation() {
        this(-1, 1);
    }

    /** 
     * 指定した入力範囲をもつ飽和を構築します．
     * 
     * @param minimum 下限
     * @param maximum 上限
     */
    public Saturation(double minimum, double maximum) {
        super(-1, -1);
        this.setAutoSize(true);
        // The output is computed from the current input alone, so it is flagged as direct
        // feedthrough.
        this.setHasDirectFeedthrough(true);

        this.setMinimum(minimum);
        this.setMaximum(maximum);
    }

    /**
     * @see org.obvotec.nfc.ode.algebraic.AlgebraicSystem#outputEquation(double, Matrix)
     */
    @Override
    public Matrix outputEquation(double t, Matrix u) {
        final int size = u.getRowSize();
        final DoubleMatrix y = new DoubleMatrix(size, 1);

        for(int i = 1; i <= size; i++) {
            // Elements are read with a single 1-based index into the input column.
            final double uu = ((DoubleMatrix) u).getDoubleElement(i);

            // Inputs inside the range, including either bound, pass through. With bounds -1 and 1,
            // inputs -3, 0.4 and 2 give -1, 0.4 and 1.
            if(uu < this.minimum) {
                y.setElement(i, 1, this.minimum);
            } else if(uu > this.maximum) {
                y.setElement(i, 1, this.maximum);
            } else {
                y.setElement(i, 1, uu);
            }
        }

        return y;
    }

    /**
     * 入力範囲の下限を指定します．
     * 
     * @param mininum 下限
     */
    public void setMinimum(double mininum) {
        this.minimum = mininum;
    }

    /**
     * 入力範囲の上限を指定します．
     * 
     * @param maximum 上限
     */
    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    /**
     * 入力範囲の下限を返します．
     * 
     * @return 下限
     */
    public double getMinimum() {
        return this.minimum;
    }

    /**
     * 入力範囲の上限を返します．
     * 
     * @return 上限
     */
    public double getMaximum() {
        return this.maximum;
    }

    /**
     * @see org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem#getPiece(double, org.obvotec.nfc.matrix.Matrix)
     */
    @Override
    public List<Integer> getPiece(double t, Matrix u) {
        final int size = u.getRowSize();
        final List<Integer> pieces = new ArrayList<Integer>(size);

        for (int i = 1; i <= size; i++) {
            final double uu = ((DoubleMatrix) u).getDoubleElement(i);

            // An input equal to the minimum counts as piece 1, and one equal to the maximum counts
            // as piece 2.
            if(uu < (this.minimum)) {
                pieces.add(0);
            } else if(uu < this.maximum) {
                pieces.add(1);
            } else {
                pieces.add(2);
            }
        }

        return pieces;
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

        // 入力の線形補間から不連続点を演算する．
        final int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2);

        // number is a 1-based component index, hence the -1 for the zero-based lists.
        final int piece1 = pieces1.get(number - 1);
        final int piece2 = pieces2.get(number - 1);

        final double uu1 = ((DoubleMatrix) u1).getDoubleElement(number);
        final double uu2 = ((DoubleMatrix) u2).getDoubleElement(number);

        final boolean fromOneToTwo = (piece1 == 1) && (piece2 == 2);
        // A fall from piece 2 straight to piece 0 crosses the maximum first, so it is grouped with
        // the 2-to-1 case and solved against the maximum.
        final boolean fromTwoToOne = (piece1 == 2) && (piece2 == 1 || piece2 == 0);

        if(fromOneToTwo || fromTwoToOne) {
            // Interpolates the input to the maximum. With bounds -1 and 1, u1 = 0.5 at t1 = 0 and
            // u2 = 2 at t2 = 1, the result is 1/3.
            return t1 + ((this.maximum - uu1) / (uu2 - uu1)) * (t2 - t1);
        }

        final boolean fromOneToZero = (piece1 == 1) && (piece2 == 0);
        // Likewise, a rise from piece 0 straight to piece 2 crosses the minimum first and is
        // solved against it.
        final boolean fromZeroToOne = (piece1 == 0) && (piece2 == 1 || piece2 == 2);

        if(fromOneToZero || fromZeroToOne) {
            // Interpolation to the minimum, written with both differences reversed. With minimum
            // -1, u1 = 0 at t1 = 0 and u2 = -2 at t2 = 1, it gives 0.5.
            return t1 + ((uu1 - this.minimum) / (uu1 - uu2)) * (t2 - t1);
        }

        // 到達しない
        assert false : "never reached"; //$NON-NLS-1$

        // Midpoint fallback, used only when no case above matched and assertions are disabled.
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
        // Only the two bounds are compared beyond the superclass, since this block keeps no
        // run-time state.
        final Saturation castedObj = (Saturation) o;
        if(this.minimum != castedObj.minimum) {
            return false;
        }
        if(this.maximum != castedObj.maximum) {
            return false;
        }
        return true;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Combines the same fields as equals, folding each double's 64 bits into 32, so equal
        // objects hash equally.
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.minimum) ^ (Double.doubleToLongBits(this.minimum) >>> 32));
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.maximum) ^ (Double.doubleToLongBits(this.maximum) >>> 32));
        return hashCode;
    }
}
