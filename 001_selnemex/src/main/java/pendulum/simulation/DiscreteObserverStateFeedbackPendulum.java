/*
 * Simulates a pendulum under clamped state feedback whose estimate comes from a sampled observer,
 * as one sampled-data system with the pendulum as continuous state and the observer as discrete
 * state. Each step, inputOutputEquation builds a vector of the clamped input u stacked above the
 * measured output y. continuousStateEquation drives the pendulum with the first entry of that
 * vector, and discreteStateEquation advances the observer with its first three entries. Sampling
 * flags set through setAtSamplingPoint go to both the observer and the zero-order hold, so the
 * estimate is recomputed at sampling instants and held in between.
 */
package pendulum.simulation;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.discrete.ZeroOrderHoldSystem;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.sampled.BaseSampledDataDynamicSystem;

import pendulum.model.DiscreteObserver;
import pendulum.model.PendulumRailStopper;
import pendulum.model.SinglePendulum;

public class DiscreteObserverStateFeedbackPendulum extends BaseSampledDataDynamicSystem {
    private SinglePendulum pendulum;
    private PendulumRailStopper railStopper;
    private DiscreteObserver discreteObserver;
    private ConstantSystem stateFeedback;
    private ZeroOrderHoldSystem hold;
    
    public DiscreteObserverStateFeedbackPendulum(SinglePendulum pendulum, DiscreteObserver discreteObserver, ConstantSystem stateFeedback) {
        super(1, 2, pendulum.getStateSize(), discreteObserver.getStateSize());
        
        this.pendulum = pendulum;
        this.railStopper = new PendulumRailStopper();
        this.discreteObserver = discreteObserver;
        this.stateFeedback = stateFeedback;
        this.setForcedSystem(true);
        
        this.hold = new ZeroOrderHoldSystem();
        // The hold takes the observer's sampling interval, so the held estimate changes on the
        // same time grid the observer samples on.
        this.hold.setSamplingInterval(discreteObserver.getSamplingInterval());
    }

    
    @Override
    public Matrix continuousStateEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) {
        // The pendulum model is loaded with xc first, so its stored state matches the solver's
        // current point before the derivative is taken.
        this.pendulum.setState(xc);

        // Only entry 1 of the input/output vector, the clamped u built by inputOutputEquation,
        // drives the pendulum.
        final Matrix u = inputOutput.getSubVector(1, 1);

        final Matrix dx = this.pendulum.stateEquation(t, this.pendulum.getState(), u);

        return dx;
    }


    @Override
    public Matrix discreteStateEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) {
        this.pendulum.setState(xc);
        this.discreteObserver.setState(xd);

        // Sample index from elapsed time: with a 0.005 interval, t = 0.0125 gives 2.5, which is
        // floored to k = 2.
        final int k = (int)Math.floor(t / this.discreteObserver.getSamplingInterval());

        // Entries 1 to 3 are u followed by the first two measured outputs, in the order
        // inputOutputEquation stacks them.
        final Matrix uy = inputOutput.getSubVector(1, 3);

        final Matrix dx = this.discreteObserver.stateEquation(k, this.discreteObserver.getState(), uy);

        return dx;
    }

    public Matrix inputOutputEquation(double t, Matrix xc, Matrix xd) throws SolverStopException {
        this.pendulum.setState(xc);
        Matrix y = this.pendulum.outputEquation(t, this.pendulum.getState());
        this.railStopper.outputEquation(t, y);

        Matrix xh = null;
        // A fresh estimate is computed only when the observer's sampling flag is set; otherwise xh
        // stays null.
        if (this.discreteObserver.isAtSamplingPoint()) {
            this.discreteObserver.setState(xd);

            // A 1x1 matrix is stacked above y so the observer gets the same u-then-y layout it
            // reads in discreteStateEquation.
            Matrix uTmp = new DoubleMatrix(1, 1);
            
            xh = this.discreteObserver.outputEquation(t, this.discreteObserver.getState(), uTmp.appendDown(y));
        }

        // At hold sampling points the hold is given the new estimate; between them it is given
        // null, and the hold's output is what the feedback uses.
        if (this.hold.isAtSamplingPoint()) {
            xh = this.hold.outputEquation(t, xh);
        } else {
            xh = this.hold.outputEquation(t, null);
        }

        Matrix u = this.stateFeedback.outputEquation(t, xh);
        
        // The feedback output is clamped in place to [-15, 15]: -20 becomes -15, 16 becomes 15,
        // and 3 is left unchanged.
        if (((DoubleMatrix)u).getDoubleElement(1) < -15) {
            ((DoubleMatrix)u).setElement(1, -15);
        } else if (((DoubleMatrix)u).getDoubleElement(1) > 15) {
            ((DoubleMatrix)u).setElement(1, 15);
        }
        
        // u is stacked above y, so the state equations find u at entry 1 and the observer input at
        // entries 1 to 3.
        return u.appendDown(y);
    }

    
    public double getNextSamplingTime(double t, double tolerance) {
        // The next sampling time is taken from the observer alone; the hold was given the same
        // interval in the constructor.
        return this.discreteObserver.getNextSamplingTime(t, tolerance);
    }

    
    @Override
    public void setAtSamplingPoint(boolean samplingPoint) {
        super.setAtSamplingPoint(samplingPoint);
        this.discreteObserver.setAtSamplingPoint(samplingPoint);
        this.hold.setAtSamplingPoint(samplingPoint);
    }
    
    @Override
    public boolean isAtSamplingPoint() {
        // Reports a sampling point if either the hold or the observer is at one.
        if (this.hold.isAtSamplingPoint() || this.discreteObserver.isAtSamplingPoint()) {
            return true;
        }
        return false;
    }

    @Override
    public void setContinuousInitialState(Matrix initialState) {
        this.pendulum.setInitialState(initialState);
    }

    
    @Override
    public void setDiscreteInitialState(Matrix initialState) {
        this.discreteObserver.setInitialState(initialState);
    }


    @Override
    public Matrix getContinuousInitialState() {
        return this.pendulum.getInitialState();
    }

    @Override
    public Matrix getDiscreteInitialState() {
        return this.discreteObserver.getInitialState();
    }


    @Override
    public void setContinuousState(Matrix state) {
        this.pendulum.setState(state);
    }


    @Override
    public void setDiscreteState(Matrix state) {
        this.discreteObserver.setState(state);
    }


    @Override
    public Matrix getContinuousState() {
        return this.pendulum.getState();
    }


    @Override
    public Matrix getDiscreteState() {
        return this.discreteObserver.getState();
    }
}
