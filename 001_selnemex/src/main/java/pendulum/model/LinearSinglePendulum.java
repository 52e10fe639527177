package pendulum.model;

import static pendulum.model.SinglePendulum.CART_FRICTION;
import static pendulum.model.SinglePendulum.CART_MASS;
import static pendulum.model.SinglePendulum.GRAVITY;
import static pendulum.model.SinglePendulum.PENDULUM_CENTRE_OF_MASS;
import static pendulum.model.SinglePendulum.PENDULUM_INERTIA;
import static pendulum.model.SinglePendulum.PENDULUM_MASS;
import static pendulum.model.SinglePendulum.PIVOT_FRICTION;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;

/**
 * The linear model of the pendulum on a cart ({@link SinglePendulum}) about the upright position
 * x = 0 (sin th = th, cos th = 1, th'^2 = 0): dx/dt = Ax + Bu, y = Cx with the same state, input and
 * output.
 */
public class LinearSinglePendulum extends ContinuousLinearDynamicSystem {

    private static final double ML = PENDULUM_MASS * PENDULUM_CENTRE_OF_MASS;

    private static final double A = CART_MASS + PENDULUM_MASS;

    private static final double E = PENDULUM_INERTIA + ML * PENDULUM_CENTRE_OF_MASS;

    /** The determinant of the mass matrix [A ML; ML E] at th = 0. */
    private static final double DET = A * E - ML * ML;

    /**
     * Creates the linear model: 1 input, 2 outputs and 4 states.
     */
    public LinearSinglePendulum() {
        super(new DoubleMatrix(new double[][] {
                {0, 0, 1, 0},
                {0, 0, 0, 1},
                {0, -ML * ML * GRAVITY / DET, -E * CART_FRICTION / DET, ML * PIVOT_FRICTION / DET},
                {0, A * ML * GRAVITY / DET, ML * CART_FRICTION / DET, -A * PIVOT_FRICTION / DET}}),
                new DoubleMatrix(new double[] {0, 0, E / DET, -ML / DET}).transpose(),
                new DoubleMatrix(new double[][] {{1, 0, 0, 0}, {0, 1, 0, 0}}));
    }
}
