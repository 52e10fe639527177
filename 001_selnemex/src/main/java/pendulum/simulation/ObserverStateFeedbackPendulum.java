/*
 * Joins the pendulum and a continuous observer into one continuous system whose six-entry state
 * holds the four pendulum states above the two observer states. inputOutputEquation measures y and
 * feeds it to the observer for an estimate. It then applies the state feedback, clamps the result
 * to [-15, 15] and returns u above y. stateEquation uses u for the pendulum and the whole u-y
 * vector for the observer. The state accessors split and restack the same 4 + 2 layout.
 */
package pendulum.simulation;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.BaseContinuousDynamicSystem;
import org.obvotec.tool.control.system.math.ConstantSystem;

import pendulum.model.PendulumRailStopper;
import pendulum.model.SinglePendulum;

public class ObserverStateFeedbackPendulum extends BaseContinuousDynamicSystem {

    private SinglePendulum pendulum;

    private PendulumRailStopper railStopper;

    private ObserverNoPlantInput observer;

    private ConstantSystem stateFeedback;

    public ObserverStateFeedbackPendulum(SinglePendulum pendulum, ObserverNoPlantInput observer, ConstantSystem stateFeedback) {
        super(3, 0, 6);

        this.pendulum = pendulum;
        this.railStopper = new PendulumRailStopper();
        this.observer = observer;
        this.stateFeedback = stateFeedback;
    }

    @Override
    public Matrix stateEquation(double t, Matrix xx, Matrix uy) {
        // Entries 1 to 4 are the pendulum state and 5 to 6 the observer state; every accessor
        // below uses this same split.
        final Matrix x = xx.getSubVector(1, 4);
        final Matrix z = xx.getSubVector(5, 6);
        final Matrix u = uy.getSubVector(1, 1);

        final Matrix dx = this.pendulum.stateEquation(t, x, u);

        // The observer receives the whole u-then-y vector and takes its own slices of it.
        final Matrix dz = this.observer.stateEquation(t, z, uy);

        final Matrix dX = dx.appendDown(dz);

        return dX;
    }

    @Override
    public Matrix inputOutputEquation(double t, Matrix xx) throws SolverStopException {
        final Matrix x = xx.getSubVector(1, 4);
        final Matrix z = xx.getSubVector(5, 6);

        final Matrix y = this.pendulum.outputEquation(t, x);
        this.railStopper.outputEquation(t, y);

        // A 1x1 matrix is stacked above y to keep the u-then-y layout;
        // ObserverNoPlantInput.outputEquation reads only the y part.
        final Matrix uTmp = new DoubleMatrix(1, 1);
        final Matrix xh = this.observer.outputEquation(t, z, uTmp.appendDown(y));

        Matrix u = this.stateFeedback.outputEquation(t, xh);

        final double min = -15;
        final double max = 15;
        // The input is clamped in place: -40 becomes -15 and 22 becomes 15.
        if (((DoubleMatrix) u).getDoubleElement(1) < min) {
            ((DoubleMatrix) u).setElement(1, min);
        } else if (((DoubleMatrix) u).getDoubleElement(1) > max) {
            ((DoubleMatrix) u).setElement(1, max);
        }

        final Matrix uy = u.appendDown(y);

        return uy;
    }

    @Override
    public void setInitialState(Matrix initialState) {
        final Matrix x0 = initialState.getSubVector(1, 4);
        final Matrix z0 = initialState.getSubVector(5, 6);

        this.pendulum.setInitialState(x0);
        this.observer.setInitialState(z0);
    }

    @Override
    public Matrix getInitialState() {
        final Matrix x0 = this.pendulum.getInitialState();
        final Matrix z0 = this.observer.getInitialState();

        // Restacks the pendulum initial state above the observer one, the inverse of
        // setInitialState.
        return x0.appendDown(z0);
    }

    @Override
    public void setState(Matrix state) {
        final Matrix x = state.getSubVector(1, 4);
        final Matrix z = state.getSubVector(5, 6);

        this.pendulum.setState(x);
        this.observer.setState(z);
    }

    @Override
    public Matrix getState() {
        final Matrix x = this.pendulum.getState();
        final Matrix z = this.observer.getState();

        return x.appendDown(z);
    }
}
