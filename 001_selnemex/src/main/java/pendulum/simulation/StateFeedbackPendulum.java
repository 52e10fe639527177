/*
 * Simulates a pendulum under full-state feedback with no observer. inputOutputEquation takes the
 * pendulum output and passes it through the rail stopper. It then multiplies it by the feedback
 * gain and clamps the result to [-100, 100]. stateEquation integrates the pendulum driven by that
 * input. State and initial-state accessors delegate to the pendulum.
 */
package pendulum.simulation;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.BaseContinuousDynamicSystem;
import org.obvotec.tool.control.system.math.ConstantSystem;

import pendulum.model.FullStateSinglePendulum;
import pendulum.model.PendulumRailStopper;

public class StateFeedbackPendulum extends BaseContinuousDynamicSystem {
    private FullStateSinglePendulum pendulum;
    private PendulumRailStopper railStopper;
    private ConstantSystem stateFeedback;
    
    public StateFeedbackPendulum(FullStateSinglePendulum pendulum, ConstantSystem stateFeedback) {
        super(1, 0, 4);
        
        this.pendulum = pendulum;
        this.railStopper = new PendulumRailStopper();
        this.stateFeedback = stateFeedback;
        
        // No direct feedthrough is declared, since inputOutputEquation computes u from t and the
        // state alone.
        this.setHasDirectFeedthrough(false);
    }

    @Override
    public Matrix stateEquation(double t, Matrix x, Matrix u) {
        final Matrix dx = this.pendulum.stateEquation(t, x, u);
        return dx;
    }

    @Override
    public Matrix inputOutputEquation(double t, Matrix x) throws SolverStopException {
        final Matrix y = this.pendulum.outputEquation(t, x);
        this.railStopper.outputEquation(t, y);

        // The gain is applied to y itself, so y must have as many entries as the gain has columns.
        Matrix u = this.stateFeedback.outputEquation(t, y);
        
        final double min = -100;
        final double max = 100;
        // The input is clamped in place: -150 becomes -100 and 120 becomes 100.
        if (((DoubleMatrix)u).getDoubleElement(1) < min) {
            ((DoubleMatrix)u).setElement(1, min);
        } else if (((DoubleMatrix)u).getDoubleElement(1) > max) {
            ((DoubleMatrix)u).setElement(1, max);
        }

        return u;
    }
    
    @Override
    public void setInitialState(Matrix initialState) {
        this.pendulum.setInitialState(initialState);
    }


    @Override
    public Matrix getInitialState() {
        return this.pendulum.getInitialState();
    }

    @Override
    public void setState(Matrix state) {
        this.pendulum.setState(state);
    }

    
    @Override
    public Matrix getState() {
        return this.pendulum.getState();
    }
}
