package pendulum.model;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;

/**
 * The ends of the cart's rail: it passes the pendulum's output (the cart position r first) through
 * and stops the simulation when the cart reaches an end.
 */
public class PendulumRailStopper extends BaseContinuousStaticSystem {

    /** How far the cart runs from the middle of the rail to either end [m] (a rail of 0.8 m). */
    public static final double RAIL_LIMIT = 0.4;

    /**
     * Creates the stopper, of the size of the output it checks.
     */
    public PendulumRailStopper() {
        super(-1, -1);
    }

    /**
     * @param t time
     * @param y the pendulum's output, the cart position r first
     * @return y
     * @throws SolverStopException when the cart is at an end of the rail
     */
    @Override
    public Matrix outputEquation(double t, Matrix y) throws SolverStopException {
        final double r = ((DoubleMatrix)y).getDoubleElement(1);
        if (Math.abs(r) >= RAIL_LIMIT) {
            throw new SolverStopException("the cart reached the end of the rail (r = " + r + ") at t = " + t); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return y;
    }
}
