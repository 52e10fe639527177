package pendulum.model;

import org.obvotec.nfc.matrix.Matrix;

/**
 * The nonlinear pendulum on a cart ({@link SinglePendulum}) whose output is its whole state [r;
 * th; dr/dt; dth/dt], for a state feedback that needs no observer.
 */
public class FullStateSinglePendulum extends SinglePendulum {

    /**
     * Creates the pendulum: 1 input, 4 outputs and 4 states.
     */
    public FullStateSinglePendulum() {
        setOutputSize(getStateSize());
    }

    /**
     * @param t time
     * @param x state
     * @return the state
     */
    @Override
    public Matrix outputEquation(double t, Matrix x) {
        return x.clone();
    }
}
