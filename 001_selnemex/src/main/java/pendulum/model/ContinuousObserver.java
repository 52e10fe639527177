package pendulum.model;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.continuous.BaseContinuousDynamicSystem;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.controller.ObserverDesigner;

/**
 * The minimal-order observer of the pendulum's linear model ({@link LinearSinglePendulum}, designed
 * by {@link ObserverDesigner}): its input is [u; y] (the force, then the measured r and th), its 2
 * states estimate the velocities, and its output is the estimate of the whole state [r; th; dr/dt;
 * dth/dt].
 */
public class ContinuousObserver extends BaseContinuousDynamicSystem {

    private ContinuousLinearDynamicSystem observer;

    /**
     * Creates the observer: 1 + 2 inputs, 4 outputs and 4 - 2 states; its poles are set by
     * {@link #setObserverPoles(Matrix)}.
     */
    public ContinuousObserver() {
        super(3, 4, 2);
    }

    /**
     * @param observerPoles the poles of the observer's error, a column
     */
    public void setObserverPoles(Matrix observerPoles) {
        final ObserverDesigner designer = new ObserverDesigner(new LinearSinglePendulum());
        designer.setObserverPoles(observerPoles);
        this.observer = designer.getObserver();
    }

    @Override
    public Matrix stateEquation(double t, Matrix z, Matrix uy) {
        return this.observer.stateEquation(t, z, uy);
    }

    @Override
    public Matrix outputEquation(double t, Matrix z, Matrix uy) {
        return this.observer.outputEquation(t, z, uy);
    }
}
