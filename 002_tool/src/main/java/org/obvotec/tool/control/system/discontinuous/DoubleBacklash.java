/*
 * Models gear backlash element by element: while an input element keeps moving one way, the output
 * follows it offset by half the band width, and when the input reverses the output holds its level
 * until the input has crossed the play. Every output stays at initialOutput until some input
 * element reaches half the band width. outputEquation derives each element's rate from the last
 * committed input and time, then chooses tracking or holding from holdOutput and holdRateSign. It
 * updates that state only on non-trial calls. getPiece labels elements with the same tests, and
 * getDiscontinuousPoint uses two labellings to estimate when a label changes.
 */
package org.obvotec.tool.control.system.discontinuous;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.tool.control.system.continuous.DoubleBaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * Backlash system. The input-output relation has the same play as the backlash between gear teeth. Parameters are the
 * output starting value and the dead band width.
 * <p>
 * The model outputs the structure <img src="doc-files/DoubleBacklash.png"/>
 * </p>
 */
public class DoubleBacklash extends DoubleBaseContinuousStaticSystem implements DoublePiecewiseContinuousAlgebraicSystem, StringExternalizable {
    // parameters.

    @Parameter(name = "deadBandWidth", description = "Backlash.1", internationalization = true)
    private double deadBandWidth;

    /**
     * Its row count sets the port sizes and the size of every state matrix whenever initialize
     * runs.
     */
    @Parameter(name = "initialOutput", description = "Backlash.3", internationalization = true)
    private DoubleMatrix initialOutput = new DoubleMatrix(1, 1);

    // state variables.
    private boolean initialState = true;

    /**
     * Time, input and rate of the last non-trial outputEquation call; outputEquation and getPiece
     * measure the current rate against them.
     */
    private double previousOutputTime;
    private DoubleMatrix previousInput;
    private DoubleMatrix previousRate;
    private DoubleMatrix previousOutput;
    /**
     * This is the level the output holds while the input moves back through the play. holdRateSign
     * is, for each element, the direction in which that level was last tracked: 1 rising, -1
     * falling, 0 before any tracking.
     */
    private DoubleMatrix holdOutput;
    /**
     * Indexed from 0 while matrix elements are indexed from 1, hence the i - 1 lookups.
     */
    private int[] holdRateSign;

    /**
     * Default dead band width is 1.0.
     */
    public DoubleBacklash() {
        this(1.0, new DoubleMatrix(1, 1));
    }

    /**
     * Default initial output is zero.
     * 
     * @param rateLowerBound width of dead band
     */
    public DoubleBacklash(final double rateLowerBound) {
        this(rateLowerBound, new DoubleMatrix(1, 1));
    }

    /**
     * Constructor.
     * 
     * @param rateLowerBound width of dead band
     * @param initialOutput output initial value(at t = 0)
     */
    public DoubleBacklash(final double rateLowerBound, final DoubleMatrix initialOutput) {
        super(0, 0);
        setAutoSize(true);
        setHasDirectFeedthrough(true);

        setDeadBandWidth(rateLowerBound);

        this.initialOutput = (DoubleMatrix) initialOutput.createClone();

        // Must follow the assignment above, because initialize sizes the state and the ports from
        // initialOutput.
        initialize();
    }

    /**
     * Set initial output; the input and output sizes follow its row size.
     * 
     * @param initialOutput output initial value
     */
    public void setInitialOutput(final DoubleMatrix initialOutput) {
        // Only the parameter and the port sizes change here; the state matrices keep their
        // previous size and values until initialize runs.
        this.initialOutput = (DoubleMatrix) initialOutput.createClone();

        int size = initialOutput.getRowSize();
        setInputSize(size);
        setOutputSize(size);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // Seeding previousInput with initialOutput makes the first rate measure the input's change
        // from that value.
        previousInput = (DoubleMatrix) this.initialOutput.createClone();
        previousOutput = (DoubleMatrix) this.initialOutput.createClone();

        holdOutput = (DoubleMatrix) this.initialOutput.createClone();
        previousRate = (DoubleMatrix) this.initialOutput.createZero();

        previousOutputTime = 0.0;

        initialState = true;

        int size = initialOutput.getRowSize();
        holdRateSign = new int[size];
        setInputSize(size);
        setOutputSize(size);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(final double t, final DoubleMatrix u) {
        // Same time, then return previous output.
        if (t == previousOutputTime) {
            return (DoubleMatrix) previousOutput.createClone();
        }

        double pTime = previousOutputTime;
        DoubleMatrix pInput = previousInput;
        // Rate is a per-element slope; e.g. previous input 0.4 at t = 0.1 and input 0.6 at t = 0.2
        // give (0.6 - 0.4) / 0.1 = 2.
        DoubleMatrix inputRate = u.subtract(pInput).divide(t - pTime);

        // Trial evaluations must not move the reference point or leave the initial state, so this
        // state is committed only on non-trial calls.
        if (!EquationSolver.isTrial()) {
            previousOutputTime = t;
            previousInput = (DoubleMatrix) u.createClone();
            previousRate = (DoubleMatrix) inputRate.createClone();
            // Any one element reaching half the band ends the initial state for all; e.g. width 1
            // and input (0.2, -0.6) end it since 0.6 >= 0.5. Only initialize sets it back to true.
            if (deadBandWidth / 2 <= u.absElementWise().max().doubleValue()) {
                initialState = false;
            }
        }

        // Initial state. And if input is lower than deadBandWidth/2 .
        if (initialState) {
            // Every element keeps initialOutput while the initial state lasts.
            previousOutput = (DoubleMatrix) initialOutput.createClone();
            return previousOutput;
        }

        int size = u.getRowSize();
        previousOutput = new DoubleMatrix(size, 1);
        for (int i = 1; i <= size; i++) {
            double uc = u.getDoubleElement(i, 1);
            double rate = inputRate.getDoubleElement(i, 1);
            double hoc = holdOutput.getDoubleElement(i, 1);

            if (0.0 <= rate) {
                // After a fall the output keeps the held level until the input climbs half a band
                // above it; e.g. width 1, hold 1.4: input 1.7 gives 1.7 - 1.4 = 0.3 < 0.5, so the
                // output stays 1.4, and at 1.9 the else branch yields 1.9 - 0.5 = 1.4, with no
                // jump.
                if (holdRateSign[i - 1] < 0 && uc - hoc < deadBandWidth / 2.0) {
                    previousOutput.setElement(i, 1, hoc);
                } else {
                    // Tracking a rising input puts the output half a band below it, e.g. width 1
                    // and input 2 give 1.5; the held level and direction follow only on non-trial
                    // calls.
                    previousOutput.setElement(i, 1, uc - deadBandWidth / 2.0);
                    if (!EquationSolver.isTrial()) {
                        holdOutput.setElement(i, 1, previousOutput.getDoubleElement(i, 1));
                        holdRateSign[i - 1] = 1;
                    }
                }
            } else if (holdRateSign[i - 1] > 0 && hoc - uc < deadBandWidth / 2.0) {
                previousOutput.setElement(i, 1, hoc);
            } else {
                // Tracking a falling input puts the output half a band above it, e.g. width 1 and
                // input 0.9 give 1.4.
                previousOutput.setElement(i, 1, uc + deadBandWidth / 2.0);
                if (!EquationSolver.isTrial()) {
                    holdOutput.setElement(i, 1, previousOutput.getDoubleElement(i, 1));
                    holdRateSign[i - 1] = -1;
                }
            }
        }
        return previousOutput;
    }

    /**
     * Set width of dead band.
     * 
     * @param deadBandWidth
     */
    public void setDeadBandWidth(final double deadBandWidth) {
        this.deadBandWidth = deadBandWidth;
    }

    /**
     * Get width of dead band.
     * 
     * @return width
     */
    public double getDeadBandWidth() {
        return this.deadBandWidth;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Integer> getPiece(final double t, final DoubleMatrix u) {
        int size = u.getRowSize();
        List<Integer> piece = new ArrayList<Integer>(size);

        double pTime = previousOutputTime;
        DoubleMatrix pInput = previousInput;
        DoubleMatrix inputRate = (t == pTime ? previousRate : u.subtract(pInput).divide(t - pTime));

        for (int i = 1; i <= size; i++) {
            double uu = u.getDoubleElement(i, 1);
            double hh = holdOutput.getDoubleElement(i, 1);
            double rate = inputRate.getDoubleElement(i, 1);

            // The test is on the whole vector, so while the initial state lasts and every
            // magnitude is below half the band, all elements get label 0.
            if (initialState && u.absElementWise().max().doubleValue() < deadBandWidth / 2.0) {
                piece.add(Integer.valueOf(0));
            } else if (0.0 < rate) {
                if (holdRateSign[i - 1] < 0 && uu - hh < deadBandWidth / 2.0) {
                    piece.add(Integer.valueOf(4));
                } else {
                    piece.add(Integer.valueOf(1));
                }
            } else {
                if (holdRateSign[i - 1] > 0 && hh - uu < deadBandWidth / 2.0) {
                    piece.add(Integer.valueOf(2));
                } else {
                    piece.add(Integer.valueOf(3));
                }
            }
        }
        return piece;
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

        // Used below as a 1-based index into both inputs and, minus one, into both label lists.
        int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2);

        double uu1 = u1.getDoubleElement(number, 1);
        double uu2 = u2.getDoubleElement(number, 1);

        // 0 : initial dead band, 1 : rising, 2 : held after rising, 3 : falling, 4 : held after falling.
        int piece1 = pieces1.get(number - 1);
        int piece2 = pieces2.get(number - 1);

        boolean zeroToOne = piece1 == 0 && piece2 == 1;
        if (zeroToOne) {
            // Crossing of half the band, found by linear interpolation: width 1, u 0.2 at t 0 and
            // 0.8 at t 1 give 0 + (0.5 - 0.2) / 0.6 * 1 = 0.5.
            return t1 + (deadBandWidth / 2 - uu1) / (uu2 - uu1) * (t2 - t1);
        }

        boolean oneToTwo = piece1 == 1 && piece2 == 2;
        if (oneToTwo) {
            // The instant of reversal is not interpolated; the midpoint of the interval is
            // returned.
            return t1 + (t2 - t1) / 2;
        }

        boolean twoToThree = piece1 == 2 && piece2 == 3;
        if (twoToThree) {
            // Scales the input's drop between samples against half the band; e.g. width 1, a drop
            // from 1.5 to 1.4 over t 0 to 1 gives (0.5 - 0.1) / 0.5 = 0.8.
            return t1 + (deadBandWidth / 2 - (uu1 - uu2)) / (deadBandWidth / 2) * (t2 - t1);
        }

        boolean threeToFour = piece1 == 3 && piece2 == 4;
        if (threeToFour) {
            return t1 + (t2 - t1) / 2;
        }

        boolean fourToOne = piece1 == 4 && piece2 == 1;
        if (fourToOne) {
            // Same as the falling case with the rise between samples; e.g. width 1, 1.0 to 1.2
            // over t 0 to 1 gives (0.5 - 0.2) / 0.5 = 0.6.
            return t1 + (deadBandWidth / 2 - (uu2 - uu1)) / (deadBandWidth / 2) * (t2 - t1);
        }

        // Any other label pair reaches here; with assertions enabled this throws AssertionError,
        // otherwise the midpoint below is returned.
        assert false : "never reached";

        // dummy
        return (t1 + t2) / 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInputSize(final int size) {
        // Both sizes are set together, so input and output lengths stay equal whichever setter is
        // called.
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

        DoubleBacklash castedObj = (DoubleBacklash) o;
        // State fields are compared as well as parameters, so two blocks with equal parameters
        // stop being equal once their runs differ.
        return this.deadBandWidth == castedObj.deadBandWidth &&
                (this.initialOutput == null ? castedObj.initialOutput == null : this.initialOutput.equals(castedObj.initialOutput)) &&
                this.initialState == castedObj.initialState &&
                this.previousOutputTime == castedObj.previousOutputTime &&
                (this.previousInput == null ? castedObj.previousInput == null : this.previousInput.equals(castedObj.previousInput)) &&
                (this.previousRate == null ? castedObj.previousRate == null : this.previousRate.equals(castedObj.previousRate)) &&
                (this.previousOutput == null ? castedObj.previousOutput == null : this.previousOutput.equals(castedObj.previousOutput)) &&
                (this.holdOutput == null ? castedObj.holdOutput == null : this.holdOutput.equals(castedObj.holdOutput)) &&
                Arrays.equals(this.holdRateSign, castedObj.holdRateSign);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();

        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.deadBandWidth) ^ Double.doubleToLongBits(this.deadBandWidth) >>> 32);
        hashCode = 31 * hashCode + (this.initialOutput == null ? 0 : this.initialOutput.hashCode());
        hashCode = 31 * hashCode + (this.initialState ? 1231 : 1237);
        hashCode =
                31
                        * hashCode
                        + (int) (Double.doubleToLongBits(this.previousOutputTime) ^ Double.doubleToLongBits(this.previousOutputTime) >>> 32);
        hashCode = 31 * hashCode + (this.previousInput == null ? 0 : this.previousInput.hashCode());
        hashCode = 31 * hashCode + (this.previousRate == null ? 0 : this.previousRate.hashCode());
        hashCode = 31 * hashCode + (this.previousOutput == null ? 0 : this.previousOutput.hashCode());
        hashCode = 31 * hashCode + (this.holdOutput == null ? 0 : this.holdOutput.hashCode());
        hashCode = 31 * hashCode + Arrays.hashCode(this.holdRateSign);

        return hashCode;
    }
}
