/*
 * Builds three closed loops on pendulum models, full state feedback, a continuous observer and a
 * discrete observer, each with the same negated LQR gain and observer poles at -20 twice.
 * assertStabilizes sets the initial angle on the pendulum and the solver's tolerance, solves the
 * loop with SystemSolver from 0 to t1, then reads the angle row of the saved states. The pendulum
 * passed to it must be the one inside the system, since its initial state is set only after the
 * system is built.
 */
package pendulum.simulation;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.RungeKuttaFehlberg;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.SystemSolver;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.controller.ObserverDesigner;
import org.obvotec.tool.control.system.math.ConstantSystem;

import pendulum.model.DiscreteObserver;
import pendulum.model.FullStateSinglePendulum;
import pendulum.model.LinearSinglePendulum;
import pendulum.model.LqrStateFeedback;
import pendulum.model.SinglePendulum;

/**
 * The closed loops of the pendulum simulations, built as their mains build them, bring the pendulum
 * back upright from the initial angle of their comments.
 */
public class PendulumSimulationTest {

    private static ConstantSystem minusStateFeedback() {
        final LqrStateFeedback stateFeedback = new LqrStateFeedback();
        // Q = diag(1e5, 1e5, 1, 1) weights the first two states far above the last two, with R = 1
        // on the single input.
        stateFeedback.setWeightingMatrices(new DoubleMatrix(new double[] {100_000, 100_000, 1, 1}).vectorToDiagonal(), new DoubleMatrix(new double[] {1}));
        // The negated gain -F, so the loop feeds u = -F x.
        return stateFeedback.unaryMinus();
    }

    private static Matrix observerPoles() {
        // Two real poles at -20, as a column.
        return new DoubleComplexMatrix(new double[] {-20, -20}, new double[] {0, 0}).transpose();
    }

    /**
     * Solves the loop from the initial angle th0 to t1 with the tolerance given; the angle at the
     * end is a thousandth of the first, and it swung back through zero on its way.
     */
    private static void assertStabilizes(SystemOperator system, SinglePendulum pendulum, double th0, RungeKuttaFehlberg solver, double tolerance, double t1) {
        // Only the second state, read back as the angle, starts away from zero.
        pendulum.setInitialState(new DoubleMatrix(new double[] {0, th0, 0, 0}).transpose());
        solver.setTolerance(tolerance);
        new SystemSolver(solver).solveAuto(system, 0, t1);
        final DoubleMatrix th = (DoubleMatrix)solver.getContinuousStateSeries().getRowVector(2);
        // For 6 degrees, about 0.1047 rad, the last angle must be below 1.047e-4, and a negative
        // minimum shows it swung through zero.
        assertTrue(th.toString(), Math.abs(th.getDoubleElement(th.length())) < 1e-3 * th0 && th.min().doubleValue() < 0);
    }

    @Test
    public void stateFeedbackStabilizesThePendulum() {
        final FullStateSinglePendulum pendulum = new FullStateSinglePendulum();
        final SystemOperator system = new StateFeedbackPendulum(pendulum, minusStateFeedback());
        assertStabilizes(system, pendulum, 6.0 / 180 * Math.PI, new RungeKuttaFehlberg(), 1.e-5, 5.0);
    }

    @Test
    public void continuousObserverStabilizesThePendulum() {
        final ObserverDesigner observerDesigner = new ObserverDesigner(new LinearSinglePendulum());
        observerDesigner.setObserverPoles(observerPoles());
        final ContinuousLinearDynamicSystem o = observerDesigner.getObserver();
        // Columns 2 and 3 of B and D take the two measured outputs; column 1 of B is handed over
        // as a matrix of its own.
        final ObserverNoPlantInput observer = new ObserverNoPlantInput(o.getA(), o.getB().getColumnVectors(2, 3), o.getC(), o.getD().getColumnVectors(2, 3), o.getB().getColumnVectors(1, 1));
        final SinglePendulum pendulum = new SinglePendulum();
        final SystemOperator system = new ObserverStateFeedbackPendulum(pendulum, observer, minusStateFeedback());
        // Starts at pi/20, 9 degrees, with the tighter tolerance 1e-6 over 3 s.
        assertStabilizes(system, pendulum, Math.PI / 20, new RungeKuttaFehlberg(), 1.0e-6, 3.0);
    }

    @Test
    public void discreteObserverStabilizesThePendulum() {
        final DiscreteObserver discreteObserver = new DiscreteObserver();
        // The observer samples every 0.005 s, and its poles are given in continuous time.
        discreteObserver.setSamplingInterval(0.005);
        discreteObserver.setContinuousObserverPoles(observerPoles());
        final SinglePendulum pendulum = new SinglePendulum();
        final SystemOperator system = new DiscreteObserverStateFeedbackPendulum(pendulum, discreteObserver, minusStateFeedback());
        final RungeKuttaFehlberg solver = new RungeKuttaFehlberg();
        // Saved points lie at least 0.01 s apart, and sampling instants are not saved on their
        // own.
        solver.setMinimumSavingInterval(0.01d);
        solver.setSaveAtSamplingPoint(false);
        assertStabilizes(system, pendulum, Math.PI / 20, solver, 1.0e-6, 3.0);
    }
}
