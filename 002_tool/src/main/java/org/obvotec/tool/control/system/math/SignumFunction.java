/*
 * Outputs the element-wise sign of its input. As a piecewise-continuous system it classifies each
 * element as negative, zero or positive, so the time between two samples where an element changes
 * sign can be located. That time is read from a straight line through the two samples of the first
 * element whose sign differs. Input and output sizes are always set together to the same value.
 */
package org.obvotec.tool.control.system.math;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;

/**
 * 符号関数ブロッククラスです。
 * 
 * 
 * @param <RS>
 *            実数スカラ
 * @param <RM>
 *            実数行列
 * @param <CS>
 *            複素数スカラ
 * @param <CM>
 *            複素数行列
 */
public class SignumFunction<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
        extends BaseContinuousStaticSystem<RS, RM, CS, CM> implements PiecewiseContinuousAlgebraicSystem<RS, RM, CS, CM> {

    /**
     * コンストラクタです。
     * 
     * @param sunit
     *            スカラーユニット
     */
    public SignumFunction(RS sunit) {
        super(-1, -1, sunit);
        this.setAutoSize(true);
        this.setHasDirectFeedthrough(true);
    }

    @Override
    public RM outputEquation(RS t, RM u) {
        return u.signumElementWise();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Integer> getPiece(RS t, RM u) {
        final int size = u.getRowSize();
        List<Integer> pieces = new ArrayList<Integer>(size);
        for (int i = 1; i <= size; i++) {
            final RS uu = u.getElement(i);
            // Pieces are -1, 0 and 1 by comparison with zero, so an exact zero forms its own
            // piece.
            if (uu.isLessThan(0)) {
                pieces.add(-1);
            } else if (uu.isGreaterThan(0)) {
                pieces.add(1);
            } else {
                pieces.add(0);
            }
        }
        return pieces;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RS getDiscontinuousPoint(RS t1, RM u1, RS t2, RM u2) {
        final List<Integer> pieces1 = this.getPiece(t1, u1);
        final List<Integer> pieces2 = this.getPiece(t2, u2);

        // NaN means no element changed sign between the two samples.
        if (pieces1.equals(pieces2)) {
            return this.sunit.getNaN();
        }
        // number is the 1-based index of the first differing element; e.g. uu1 = -1 and uu2 = 3
        // over t1 = 0, t2 = 2 give a crossing at 0 + 1 / 4 * 2 = 0.5.
        final int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2);
        final RS uu1 = u1.getElement(number);
        final RS uu2 = u2.getElement(number);

        // 入力が0を横切る時刻を線形補間で求める
        return t1.add(uu1.unaryMinus().divide(uu2.subtract(uu1)).multiply(t2.subtract(t1)));
    }

    @Override
    public void setInputSize(int size) {
        super.setInputSize(size);
        super.setOutputSize(size);
    }

    @Override
    public void setOutputSize(int size) {
        super.setInputSize(size);
        super.setOutputSize(size);
    }
}
