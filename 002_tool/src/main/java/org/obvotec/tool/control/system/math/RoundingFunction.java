/*
 * Applies one of four rounding operations element-wise. As a piecewise-continuous system it also
 * reports which integer piece each element lies on, and it estimates when that piece changes
 * between two samples. getPiece truncates each outputEquation result to int. getDiscontinuousPoint
 * compares the pieces of two samples and interpolates a change time for the first element that
 * differs. Input and output sizes are kept equal, and type takes part in equality, hashing and
 * cloning.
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
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 丸め関数システムクラスです。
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
public class RoundingFunction<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
        extends BaseContinuousStaticSystem<RS, RM, CS, CM> implements PiecewiseContinuousAlgebraicSystem<RS, RM, CS, CM>, StringExternalizable {

    /**
     * Chosen rounding algorithm, ROUND when built without one; a null value makes outputEquation
     * and toString throw NullPointerException.
     */
    @Parameter(name = "functionType", description = "RoundingFunction.0", internationalization = true)
    private RoundingFunctionType type;

    /**
     * コンストラクタです。
     * 
     * @param sunit
     *            スカラーユニット
     */
    public RoundingFunction(RS sunit) {
        this(RoundingFunctionType.ROUND, sunit);
    }

    @Override
    public String toString() {
        return this.type.toString();
    }

    /**
     * コンストラクタです。
     * 
     * @param type
     *            丸めのアルゴリズム
     * @param sunit
     *            スカラーユニット
     */
    public RoundingFunction(RoundingFunctionType type, RS sunit) {
        super(-1, -1, sunit);
        this.type = type;
        this.setAutoSize(true);
        this.setHasDirectFeedthrough(true);
    }

    @Override
    public RM outputEquation(RS t, RM u) {
        // With assertions disabled, a type without a case falls through to a zero column with as
        // many rows as u.
        switch(this.type) {
        case FLOOR:
            return u.floorElementWise();
        case CEIL:
            return u.ceilElementWise();
        case ROUND:
            return u.roundElementWise();
        case FIX:
            return u.fixElementWise();
        }
        assert false : "never reached"; //$NON-NLS-1$
        return this.sunit.createZeroGrid(u.getRowSize(), 1);
    }

    @Override
    public void setInputSize(int size) {
        // Rounding keeps the vector length, so both sizes are always set to the same value.
        super.setInputSize(size);
        super.setOutputSize(size);
    }

    @Override
    public void setOutputSize(int size) {
        super.setOutputSize(size);
        super.setInputSize(size);
    }

    @Override
    public String getString(String key) {
        return Messages.getString(key);
    }

    /**
     * 関数を取得します。
     * 
     * @return 関数
     */
    public String getFunction() {
        return this.type.getFunction();
    }

    @SuppressWarnings("unchecked")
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
        final RoundingFunction<RS, RM, CS, CM> castedObj = (RoundingFunction<RS, RM, CS, CM>) o;

        return this.type == null ? castedObj.type == null : this.type.equals(castedObj.type);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.type == null ? 0 : this.type.hashCode());
        return hashCode;
    }

    @Override
    public RoundingFunction<RS, RM, CS, CM> clone() {
        @SuppressWarnings("unchecked")
        final RoundingFunction<RS, RM, CS, CM> inst = (RoundingFunction<RS, RM, CS, CM>) super.clone();
        // Enum constants are shared, so copying the reference is enough for the clone.
        inst.type = this.type;
        return inst;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Integer> getPiece(RS t, RM u) {
        final int size = u.getRowSize();
        List<Integer> pieces = new ArrayList<Integer>(size);
        for (int i = 1; i <= size; i++) {
            // Each piece is the rounded element cast to int; e.g. with FLOOR an input of 2.7 is
            // piece 2 and -0.3 is piece -1.
            RS y = this.outputEquation(t, u).getElement(i);
            pieces.add((int) y.toDouble());
        }
        return pieces;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RS getDiscontinuousPoint(RS t1, RM u1, RS t2, RM u2) {
        List<Integer> pieces1 = this.getPiece(t1, u1);
        List<Integer> pieces2 = this.getPiece(t2, u2);

        // Equal piece lists mean no element changed piece between the samples, which is signalled
        // by returning NaN.
        if (pieces1.equals(pieces2)) {
            return this.sunit.getNaN();
        }

        // number is used as a 1-based element index: the lists read number - 1 and the vectors
        // read number.
        final int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2);
        final int piece1 = pieces1.get(number - 1);
        final int piece2 = pieces2.get(number - 1);

        final RS uu1 = u1.getElement(number);
        final RS uu2 = u2.getElement(number);

        // For a rising element the target value lies halfway between floor(uu1) and ceil(uu2), and
        // its time comes from linear interpolation; e.g. t1 = 0, t2 = 1, uu1 = 0.2, uu2 = 1.4 give
        // halfValue (0 + 2) / 2 = 1 and time 0.8 / 1.2 ≈ 0.667.
        if (piece1 < piece2) {
            final RS halfValue = uu1.floor().add(uu2.ceil()).divide(2);
            final RS halfValueTime = t1.add(halfValue.subtract(uu1).divide(uu2.subtract(uu1)).multiply((t2.subtract(t1))));
            // If the interpolated time lies beyond t2, the midpoint of t1 and t2 is returned
            // instead.
            if (t2.isLessThan(halfValueTime)) {
                return t1.add(t2).divide(2);
            }
            return halfValueTime;
        }

        // A falling element mirrors the rising case: uu1 = 1.4, uu2 = 0.2 over [0, 1] give
        // halfValue (0 + 2) / 2 = 1 and time 0.4 / 1.2 ≈ 0.333.
        final RS halfValue = uu2.floor().add(uu1.ceil()).divide(2);
        final RS halfValueTime = t1.add(uu1.subtract(halfValue).divide(uu1.subtract(uu2)).multiply((t2.subtract(t1))));
        if (t2.isLessThan(halfValueTime)) {
            return t1.add(t2).divide(2);
        }
        return halfValueTime;
    }
}
