/*
 * Quantizes each input element by truncating it toward zero to a whole multiple of interval, e.g.
 * interval 0.5 maps 1.3 to 1.0 and -1.3 to -1.0. getPiece labels each element with the multiple it
 * truncates to. getDiscontinuousPoint uses linear interpolation to find when a sample pair first
 * reaches the boundary of the next level.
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
 * Quantization system.
 * <p>
 * The model outputs the structure <img src="doc-files/DoubleQuantizer.png"/>
 * </p>
 */
public class DoubleQuantizer extends DoubleBaseContinuousStaticSystem implements DoublePiecewiseContinuousAlgebraicSystem, StringExternalizable {
    // parameters.

    @Parameter(name = "interval", description = "Quantizer.1", internationalization = true)
    private double interval;

    /**
     * Default interval 0.5.
     */
    public DoubleQuantizer() {
        this(0.5);
    }

    /**
     * Constructor.
     * 
     * @param interval of quantization
     */
    public DoubleQuantizer(final double interval) {
        super(-1, -1);
        setAutoSize(true);
        setHasDirectFeedthrough(true);

        setInterval(interval);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(final double t, final DoubleMatrix u) {
        // y = Fix(u/interval)*interval
        return u.divide(this.interval).fixElementWise().multiply(this.interval);
    }

    /**
     * Set interval of quantization.
     * 
     * @param interval
     */
    public void setInterval(final double interval) {
        this.interval = interval;
    }

    /**
     * Get interval of quantization.
     * 
     * @return interval
     */
    public double getInterval() {
        return this.interval;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Integer> getPiece(final double t, final DoubleMatrix u) {
        int size = u.getRowSize();
        List<Integer> pieces = new ArrayList<Integer>(size);
        for (int i = 1; i <= size; i++) {
            // Labels are the truncated quotient, matching the output; inputs strictly between
            // -interval and interval all share label 0, a band twice as wide as the others.
            double uu = u.getDoubleElement(i, 1) / this.interval;

            int piece;
            if (0.0 <= uu) {
                piece = (int) Math.floor(uu);
            } else {
                piece = (int) Math.ceil(uu);
            }
            pieces.add(Integer.valueOf(piece));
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

        int nextPiece;
        // Only the first boundary beyond piece1 in the direction of travel is sought, even when
        // the labels differ by more than one.
        if (piece1 < piece2) {
            // positive rate
            if (piece1 < 0) {
                // A negative label p covers (p - 1, p] in units of interval, so rising leaves it
                // at p; e.g. interval 0.5, label -2 covers (-1.5, -1.0] and the boundary is -1.0.
                nextPiece = piece1;
            } else {
                nextPiece = piece1 + 1;
            }
        } else {
            // negative rate
            if (piece1 <= 0) {
                // A label p at or below zero is left downward at p - 1, while a positive label p,
                // covering [p, p + 1), is left downward at p.
                nextPiece = piece1 - 1;
            } else {
                nextPiece = piece1;
            }
        }

        double uu1 = u1.getDoubleElement(number, 1);
        double uu2 = u2.getDoubleElement(number, 1);
        double nextLevel = this.interval * nextPiece;

        // Linear interpolation to that level: interval 0.5, u 0.7 at t 0 and 1.2 at t 1 give
        // labels 1 then 2, next level 1.0, and t = 0.3 / 0.5 = 0.6.
        return t1 + (nextLevel - uu1) / (uu2 - uu1) * (t2 - t1);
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
}
