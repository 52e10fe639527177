/*
 * Rounds each input component to a multiple of the quantization interval and reports where the
 * output jumps, so a piecewise solver can locate the switch times. outputEquation divides by the
 * interval, applies fixElementWise and multiplies back. getPiece labels each component with its
 * quotient truncated toward zero. getDiscontinuousPoint compares those labels at two times and
 * interpolates the input linearly to the first level crossed. Both size setters keep the input and
 * output sizes equal.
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
 * 丸め量子化器を表すクラスです．
 * 
 */
public class Quantizer extends BaseContinuousStaticSystem implements PiecewiseContinuousAlgebraicSystem, StringExternalizable {

    /**
     * Quantization width shared by the output, piece and crossing calculations; each of them
     * divides the input by it.
     */
    @Parameter(name = "interval", description = "Quantizer.1", internationalization = true)
    private double interval;

    /** 
     * 0.5を量子化幅にもつ丸め量子化器を構築します．
     */
    public Quantizer() {
        this(0.5);
    }

    /**
     * 指定した量子化幅をもつ丸め量子化器を構築します．
     * 
     * @param interval
     *            量子化幅
     */
    public Quantizer(double interval) {
        super(-1, -1);
        this.setAutoSize(true);
        // The output is computed from the current input alone, so it is flagged as direct
        // feedthrough.
        this.setHasDirectFeedthrough(true);

        this.setInterval(interval);
    }

    /**
     * @see org.obvotec.nfc.ode.algebraic.AlgebraicSystem#outputEquation(double, Matrix)
     */
    @Override
    public Matrix outputEquation(double t, Matrix u) {
        // The quotient by the interval goes through fixElementWise and is scaled back, so every
        // output element is an integer multiple of the interval.
        return ((DoubleMatrix) u).divide(this.interval).fixElementWise().multiply(this.interval);
    }

    /**
     * 量子化幅を設定します．
     * 
     * @param interval
     *            量子化幅
     */
    public void setInterval(double interval) {
        this.interval = interval;
    }

    /**
     * 量子化幅を返します．
     * 
     * @return 量子化幅
     */
    public double getInterval() {
        return this.interval;
    }

    /**
     * @see org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem#getPiece(double, org.obvotec.nfc.matrix.Matrix)
     */
    @Override
    public List<Integer> getPiece(double t, Matrix u) {
        final int size = u.getRowSize();
        final List<Integer> pieces = new ArrayList<Integer>(size);

        // Components are read with 1-based row indices.
        for (int i = 1; i <= size; i++) {
            final double uu = ((DoubleMatrix) u).getDoubleElement(i, 1) / this.interval;
            final int piece;

            // Flooring non-negative quotients and ceiling negative ones truncates toward zero.
            // With interval 0.5, an input of 1.3 gives 2.6 and piece 2, and -1.3 gives -2.6 and
            // piece -2. Any input strictly between -0.5 and 0.5 gives piece 0.
            if (0.0 <= uu) {
                piece = (int) Math.floor(uu);
            } else {
                piece = (int) Math.ceil(uu);
            }

            pieces.add(piece);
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

        // number is used as a 1-based component index, hence the -1 for the zero-based lists.
        final int piece1 = pieces1.get(number - 1);
        final int piece2 = pieces2.get(number - 1);

        // 出力値の変動があるような真の上下限を求める．
        final int nextPiece;

        // A non-negative piece p covers [p, p+1) intervals and a negative piece p covers (p-1, p].
        // The boundary left first is therefore p+1 or p when rising, and p or p-1 when falling.
        // Piece 0 spans both sides of zero, so it is left at +1 or -1.
        if(piece1 < piece2) {
            if(piece1 < 0) {
                nextPiece = piece1;
            } else {
                nextPiece = piece1 + 1;
            }
        } else {
            if(piece1 <= 0) {
                nextPiece = piece1 - 1;
            } else {
                nextPiece = piece1;
            }
        }

        final double uu1 = ((DoubleMatrix) u1).getDoubleElement(number, 1);
        final double uu2 = ((DoubleMatrix) u2).getDoubleElement(number, 1);
        final double nextLevel = this.interval * nextPiece;

        // Interpolates the input linearly to the time it reaches that level. With interval 0.5, u1
        // = 0.9 at t1 = 0 and u2 = 1.4 at t2 = 1, the pieces are 1 and 2, the level is 1.0 and the
        // result is 0.2.
        return t1 + ((nextLevel - uu1) / (uu2 - uu1)) * (t2 - t1);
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
        // Parameter description keys such as Quantizer.1 are looked up through Messages.
        return Messages.getString(key);
    }
}
