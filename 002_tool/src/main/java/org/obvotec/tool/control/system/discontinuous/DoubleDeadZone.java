/*
 * Removes a dead zone element by element: inputs between lowerLimit and upperLimit, both included,
 * give 0, and inputs outside give their distance past the limit they crossed, keeping the sign.
 * The output is continuous, but its slope changes at each limit, so getPiece labels elements
 * below, inside and above the zone, and getDiscontinuousPoint interpolates the limit crossing
 * between two samples.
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
 * Dead zone system between upper and lower limit.
 * <p>
 * The model outputs the structure <img src="doc-files/DoubleDeadZone.png"/>
 * </p>
 */
public class DoubleDeadZone extends DoubleBaseContinuousStaticSystem implements DoublePiecewiseContinuousAlgebraicSystem, StringExternalizable {
    // parameters.

    @Parameter(name = "lowerLimit", description = "DeadZone.1", internationalization = true)
    private double lowerLimit;

    @Parameter(name = "upperLimit", description = "DeadZone.3", internationalization = true)
    private double upperLimit;

    /**
     * Default constructor.
     */
    public DoubleDeadZone() {
        // Default zone is symmetric around zero with total width 1.
        this(-0.5, 0.5);
    }

    /**
     * Constructor.
     * 
     * @param lowerLimit lower limit input of non dead zone
     * @param upperLimit upper limit input of non dead zone
     */
    public DoubleDeadZone(final double lowerLimit, final double upperLimit) {
        super(-1, -1);
        setAutoSize(true);
        setHasDirectFeedthrough(true);

        setLowerLimit(lowerLimit);
        setUpperLimit(upperLimit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(final double t, final DoubleMatrix u) {
        int size = u.getRowSize();
        DoubleMatrix y = new DoubleMatrix(size, 1);

        // Example with limits -0.5 and 0.5: input 0.8 gives 0.3, input -1 gives -0.5, and input
        // 0.5 gives 0.
        for (int i = 1; i <= size; i++) {
            double uu = u.getDoubleElement(i, 1);
            if (uu < this.lowerLimit) {
                y.setElement(i, 1, uu - this.lowerLimit);
            } else if (this.upperLimit < uu) {
                y.setElement(i, 1, uu - this.upperLimit);
            } else {
                // Both limits belong to the zone, so an input exactly at a limit outputs 0, which
                // matches both neighbouring formulas there.
                y.setElement(i, 1, 0);
            }
        }

        return y;
    }

    /**
     * Set lower limit value.
     * 
     * @param lowerLimit lower limit
     */
    public void setLowerLimit(final double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    /**
     * Set upper limit value.
     * 
     * @param upperLimit upper limit
     */
    public void setUpperLimit(final double upperLimit) {
        this.upperLimit = upperLimit;
    }

    /**
     * Get lower limit value.
     * 
     * @return lowerLimit
     */
    public double getLowerLimit() {
        return this.lowerLimit;
    }

    /**
     * Get upper limit value.
     * 
     * @return upperLimit
     */
    public double getUpperLimit() {
        return this.upperLimit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Integer> getPiece(final double t, final DoubleMatrix u) {
        int size = u.getRowSize();
        List<Integer> pieces = new ArrayList<Integer>(size);
        for (int i = 1; i <= size; i++) {
            double uu = u.getDoubleElement(i);
            // Labels follow the same comparisons as outputEquation: 0 below the zone, 1 inside
            // including the limits, 2 above.
            if (uu < this.lowerLimit) {
                pieces.add(Integer.valueOf(0));
            } else if (this.upperLimit < uu) {
                pieces.add(Integer.valueOf(2));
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

        // Used below as a 1-based element index, and minus one as a label list index.
        int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2);

        int piece1 = pieces1.get(number - 1);
        int piece2 = pieces2.get(number - 1);
        // A jump from below straight to above crosses the lower limit first, so 0 to 2 is solved
        // at lowerLimit; likewise 2 to 0 is solved at upperLimit below.
        boolean zeroToOne = piece1 == 0 && (piece2 == 1 || piece2 == 2);
        boolean oneToZero = piece1 == 1 && piece2 == 0;

        double uu1 = u1.getDoubleElement(number);
        double uu2 = u2.getDoubleElement(number);
        // Linear interpolation: lower limit -0.5, u -1 at t 0 and 1 at t 1 give (-0.5 + 1) / 2 * 1
        // = 0.25.
        if (zeroToOne || oneToZero) {
            // u = lowerLimit
            return t1 + (this.lowerLimit - uu1) / (uu2 - uu1) * (t2 - t1);
        }

        boolean oneToTwo = piece1 == 1 && piece2 == 2;
        // E.g. upper limit 0.5, u 1 at t 0 and -1 at t 1 give (0.5 - 1) / -2 = 0.25.
        boolean twoToOne = piece1 == 2 && (piece2 == 1 || piece2 == 0);
        if (oneToTwo || twoToOne) {
            // u = upperLimit
            return t1 + (this.upperLimit - uu1) / (uu2 - uu1) * (t2 - t1);
        }

        // The six differing label pairs are all handled above, so this is not reached when labels
        // differ; without assertions NaN is returned.
        assert false : "never reached";

        // dummy
        return Double.NaN;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInputSize(final int size) {
        // Input and output sizes are kept equal whichever setter is called.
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

        DoubleDeadZone castedObj = (DoubleDeadZone) o;
        // Equality adds only the two limits, the only fields this class holds.
        return this.lowerLimit == castedObj.lowerLimit && this.upperLimit == castedObj.upperLimit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();

        // Same int folding of the double's bits as Double.hashCode.
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.lowerLimit) ^ Double.doubleToLongBits(this.lowerLimit) >>> 32);
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.upperLimit) ^ Double.doubleToLongBits(this.upperLimit) >>> 32);

        return hashCode;
    }
}
