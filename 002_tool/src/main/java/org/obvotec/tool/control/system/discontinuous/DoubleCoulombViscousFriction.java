/*
 * Applies Coulomb plus viscous friction element by element: each output is the input's sign times
 * gain times its magnitude plus offset, so the output jumps across zero input. getPiece splits
 * each element into negative and non-negative input, and getDiscontinuousPoint estimates the zero
 * crossing by linear interpolation.
 */
package org.obvotec.tool.control.system.discontinuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.tool.control.system.continuous.DoubleBaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * Linear system with coulomb and viscous friction.
 * <p>
 * <img src="doc-files/DoubleCoulombViscousFriction.png"/>
 * </p>
 */
public class DoubleCoulombViscousFriction extends DoubleBaseContinuousStaticSystem implements DoublePiecewiseContinuousAlgebraicSystem, StringExternalizable {
    // parameters.

    @Parameter(name = "gain", description = "CoulombViscousFriction.1", internationalization = true)
    private double gain;

    @Parameter(name = "offset", description = "CoulombViscousFriction.3", internationalization = true)
    private double offset;

    /**
     * Default constructor.
     */
    public DoubleCoulombViscousFriction() {
        this(1.0, 1.0);
    }

    /**
     * Constructor.
     * 
     * @param gain
     * @param offset
     */
    public DoubleCoulombViscousFriction(final double gain, final double offset) {
        super(-1, -1);
        setAutoSize(true);
        setHasDirectFeedthrough(true);

        setGain(gain);
        setOffset(offset);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(final double t, final DoubleMatrix u) {
        // With gain 1 and offset 1, input 2 gives 3, input -2 gives -3, and input 0 gives 0
        // because its sign is 0, so the jump at zero is twice the offset.
        return u.signumElementWise().multiplyElementWise(u.absElementWise().multiply(this.gain).addElementWise(this.offset));
    }

    /**
     * Set gain.
     * 
     * @param g
     */
    public void setGain(final double g) {
        this.gain = g;
    }

    /**
     * Set offset
     * 
     * @param offset
     */
    public void setOffset(final double offset) {
        this.offset = offset;
    }

    /**
     * Get gain.
     * 
     * @return gain
     */
    public double getGain() {
        return this.gain;
    }

    /**
     * Get offset.
     * 
     * @return offset
     */
    public double getOffset() {
        return this.offset;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Integer> getPiece(final double t, final DoubleMatrix u) {
        int size = u.getRowSize();
        List<Integer> pieces = new ArrayList<Integer>(size);
        for (int i = 1; i <= size; i++) {
            // Zero input counts as non-negative, piece 1.
            if (u.getDoubleElement(i) < 0) {
                pieces.add(Integer.valueOf(0));
            } else {
                pieces.add(Integer.valueOf(1));
            }
        }
        return pieces;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getDiscontinuousPoint(final double t1, final DoubleMatrix u1, final double t2, final DoubleMatrix u2) {

        List<Integer> pieces1 = getPiece(t1, u1);
        List<Integer> pieces2 = getPiece(t2, u2);
        if (pieces1.equals(pieces2)) {
            return Double.NaN;
        }

        // Used below as a 1-based element index into both inputs and, minus one, into both label
        // lists.
        int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2);

        int piece1 = pieces1.get(number - 1);
        int piece2 = pieces2.get(number - 1);
        // With only labels 0 and 1, a differing element always has one of these two pairs.
        boolean zeroToOne = piece1 == 0 && piece2 == 1;
        boolean oneToZero = piece1 == 1 && piece2 == 0;

        double uu1 = u1.getDoubleElement(number);
        double uu2 = u2.getDoubleElement(number);
        // Zero crossing by linear interpolation: u -1 at t 0 and 3 at t 2 give 0 + (1 / 4) * 2 =
        // 0.5; uu2 differs from uu1 because their labels differ.
        if (zeroToOne || oneToZero) {
            // u = 0
            return t1 + (-uu1 / (uu2 - uu1)) * (t2 - t1);
        }

        // Unreachable given the pairs above; with assertions disabled NaN is returned.
        assert false : "never reached";

        // dummy
        return Double.NaN;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInputSize(final int size) {
        // Input and output sizes are always set together, so the lengths stay equal.
        super.setInputSize(size);
        super.setOutputSize(size);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOutputSize(final int size) {
        super.setInputSize(size);
        super.setOutputSize(size);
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

        DoubleCoulombViscousFriction castedObj = (DoubleCoulombViscousFriction) o;
        // Only the two parameters are added here, since this class holds no other fields.
        return this.gain == castedObj.gain && this.offset == castedObj.offset;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();

        // Folds each double's 64-bit pattern into an int, as Double.hashCode does.
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.gain) ^ Double.doubleToLongBits(this.gain) >>> 32);
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.offset) ^ Double.doubleToLongBits(this.offset) >>> 32);

        return hashCode;
    }
}
