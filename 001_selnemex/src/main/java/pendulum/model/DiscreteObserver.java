package pendulum.model;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.controller.ObserverDesigner;
import org.obvotec.tool.control.system.discrete.DiscreteLinearDynamicSystem;

/**
 * The sampled minimal-order observer of the pendulum's linear model: the continuous observer of
 * {@link ContinuousObserver}, discretized with a zero-order hold on its input [u; y] at the sampling
 * interval, so that its poles are exp(p T) of the continuous poles p. Its output is the estimate of
 * the whole state.
 */
public class DiscreteObserver extends DiscreteLinearDynamicSystem {

    /**
     * Creates the observer: 1 + 2 inputs, 4 outputs and 4 - 2 states. Its sampling interval is set
     * first, then its poles by {@link #setContinuousObserverPoles(Matrix)}.
     */
    public DiscreteObserver() {
        super(LinearSystemFactory.createLinearSystem(new DoubleMatrix(2, 2), new DoubleMatrix(2, 3), new DoubleMatrix(4, 2), new DoubleMatrix(4, 3)));
    }

    /**
     * Designs the observer for the sampling interval set.
     * 
     * @param continuousObserverPoles the poles of the continuous observer, a column
     */
    public void setContinuousObserverPoles(Matrix continuousObserverPoles) {
        final ObserverDesigner designer = new ObserverDesigner(new LinearSinglePendulum());
        designer.setObserverPoles(continuousObserverPoles);
        final ContinuousLinearDynamicSystem observer = designer.getObserver();
        final int n = observer.getStateSize();
        final int m = observer.getInputSize();

        // [Ad Bd; 0 I] = exp([A B; 0 0] T)
        final Matrix AB = observer.getA().appendRight(observer.getB()).appendDown(new DoubleMatrix(m, n + m));
        final DoubleMatrix E = ((DoubleMatrix)AB.multiply(getSamplingInterval())).exp();
        setLinearSystem(LinearSystemFactory.createLinearSystem(E.getSubMatrix(1, n, 1, n), E.getSubMatrix(1, n, n + 1, n + m), observer.getC(), observer.getD()));
    }
}
