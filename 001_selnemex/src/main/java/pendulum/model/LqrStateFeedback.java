package pendulum.model;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.Lqr;
import org.obvotec.tool.control.system.math.ConstantSystem;

/**
 * The constant state feedback gain F of the pendulum's linear model ({@link LinearSinglePendulum})
 * that the linear quadratic regulator gives: u = -Fx minimizes the integral of x'Qx + u'Ru. The
 * system's output is F x; its negation ({@link #unaryMinus()}) is the control input.
 */
public class LqrStateFeedback extends ConstantSystem {

    /**
     * Creates the gain of the 4 states to the 1 input; it is set by
     * {@link #setWeightingMatrices(Matrix, Matrix)}.
     */
    public LqrStateFeedback() {
        super(4, 1);
    }

    /**
     * Sets the weights and the gain F that they give.
     * 
     * @param Q the weight of the states, 4 x 4
     * @param R the weight of the input, 1 x 1
     */
    public void setWeightingMatrices(Matrix Q, Matrix R) {
        final LinearSinglePendulum pendulum = new LinearSinglePendulum();
        setGain(Lqr.lqr(pendulum.getA(), pendulum.getB(), Q, R).get(0));
    }
}
