package pendulum.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.RungeKuttaFehlberg;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.Lqr;
import org.obvotec.tool.control.system.SystemOperatorException;
import org.obvotec.tool.control.system.SystemSolver;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.controller.ObserverDesigner;
import org.obvotec.tool.control.system.math.ConstantSystem;

import pendulum.simulation.StateFeedbackPendulum;

/**
 * The rules the pendulum simulations rest on: the linear model, the LQR gain, the observer and the
 * ends of the rail.
 */
public class PendulumModelTest {

    private static double norm(Matrix x) {
        return ((DoubleMatrix)x).frobNorm().doubleValue();
    }

    private static DoubleMatrix column(double... elements) {
        return new DoubleMatrix(elements).transpose();
    }

    /** Near the upright position the nonlinear equations differ from the linear ones by second-order terms only. */
    @Test
    public void linearModelMatchesTheNonlinearOneNearUpright() throws Exception {
        final LinearSinglePendulum linear = new LinearSinglePendulum();
        final SinglePendulum pendulum = new SinglePendulum();
        final DoubleMatrix x = column(1e-4, -2e-4, 3e-4, 4e-4);
        final DoubleMatrix u = column(5e-4);
        final Matrix linearDx = linear.getA().multiply(x).add(linear.getB().multiply(u));
        final Matrix dx = pendulum.stateEquation(0, x, u);
        assertTrue(dx + " " + linearDx, norm(dx.subtract(linearDx)) < 1e-6 * norm(linearDx));
        assertEquals(linear.getC().multiply(x), pendulum.outputEquation(0, x));
    }

    /** The gain is R^-1 B'P with P solving A'P + PA - PBR^-1B'P + Q = 0, and A - BF is stable. */
    @Test
    public void lqrGainSatisfiesTheRiccatiEquation() {
        final DoubleMatrix Q = new DoubleMatrix(new double[] {100_000, 100_000, 1, 1}).vectorToDiagonal();
        final DoubleMatrix R = new DoubleMatrix(new double[] {1});
        final LqrStateFeedback feedback = new LqrStateFeedback();
        feedback.setWeightingMatrices(Q, R);
        final LinearSinglePendulum plant = new LinearSinglePendulum();
        final Matrix A = plant.getA();
        final Matrix B = plant.getB();
        final List<Matrix> fp = Lqr.lqr(A, B, Q, R);
        final Matrix P = fp.get(1);
        final Matrix residual = A.transpose().multiply(P).add(P.multiply(A)).subtract(P.multiply(B).multiply(R.leftDivide(B.transpose().multiply(P)))).add(Q);
        assertTrue(residual.toString(), norm(residual) < 1e-8 * norm(Q));
        final Matrix F = feedback.getGain();
        assertTrue(F.toString(), norm(F.subtract(R.leftDivide(B.transpose().multiply(P)))) < 1e-9 * norm(F));
        final DoubleComplexMatrix poles = ((DoubleMatrix)A.subtract(B.multiply(F))).eigenValue();
        for (int k = 1; k <= 4; k++) {
            assertTrue(poles.toString(), poles.getElement(k).getRealPart().doubleValue() < 0);
        }
        assertEquals(F.unaryMinus(), feedback.unaryMinus().getGain());
    }

    /**
     * The observer of the linear model started at z = 0 follows the state of the unstable plant (u = 0,
     * x(0) away from zero): its error e = z - (x2 - Ly) follows de/dt = Ah e with the poles set, complex
     * ones too, so after 1 s it is e^-20 of what it was.
     */
    @Test
    public void observerErrorDecays() {
        final LinearSinglePendulum plant = new LinearSinglePendulum();
        for (DoubleComplexMatrix poles : new DoubleComplexMatrix[] {new DoubleComplexMatrix(new double[] {-20, -20}, new double[] {0, 0}),
                new DoubleComplexMatrix(new double[] {-20, -20}, new double[] {5, -5})}) {
            final ObserverDesigner designer = new ObserverDesigner(plant);
            designer.setObserverPoles(poles.transpose());
            final ContinuousLinearDynamicSystem observer = designer.getObserver();
            // the poles of Ah: their sum -40 is its trace, their product its determinant
            final DoubleMatrix Ah = (DoubleMatrix)observer.getA();
            assertEquals(-40, Ah.getDoubleElement(1, 1) + Ah.getDoubleElement(2, 2), 1e-9);
            assertEquals(400 + Math.pow(poles.getElement(1).getImaginaryPart().doubleValue(), 2), Ah.determinant().doubleValue(), 1e-9);
            // d/dt [x; z] = [A 0; By C Ah] [x; z], By the columns of y in the observer's input
            final Matrix By = observer.getB().getColumnVectors(2, 3);
            final Matrix M = plant.getA().appendRight(new DoubleMatrix(4, 2)).appendDown(By.multiply(plant.getC()).appendRight(observer.getA()));
            final DoubleMatrix x0z0 = column(0.01, 0.05, 0, 0, 0, 0);
            double error0 = 0;
            for (double t : new double[] {0, 1}) {
                final Matrix xz = ((DoubleMatrix)M.multiply(t)).exp().multiply(x0z0);
                final Matrix x = xz.getRowVectors(1, 4);
                final Matrix estimate = observer.getC().multiply(xz.getRowVectors(5, 6)).add(observer.getD().getColumnVectors(2, 3).multiply(plant.getC().multiply(x)));
                final double error = norm(estimate.subtract(x));
                if (t == 0) {
                    error0 = error;
                } else {
                    assertTrue(error + " of " + error0 + ", the state " + norm(x), error < 1e-7 * error0 && norm(x) > 1);
                }
            }
        }
    }

    /** The stopper passes the output through on the rail, and stops a simulation where the cart runs off it. */
    @Test
    public void railStopperStopsTheCartAtItsLimits() throws Exception {
        final DoubleMatrix onTheRail = column(-0.39, 0.2);
        assertEquals(onTheRail, new PendulumRailStopper().outputEquation(0, onTheRail));

        // u = 50 r pushes the cart away from the middle
        final FullStateSinglePendulum pendulum = new FullStateSinglePendulum();
        pendulum.setInitialState(column(-0.01, 0, 0, 0));
        final RungeKuttaFehlberg solver = new RungeKuttaFehlberg();
        try {
            new SystemSolver(solver).solveAuto(new StateFeedbackPendulum(pendulum, new ConstantSystem(new DoubleMatrix(new double[] {50, 0, 0, 0}))), 0, 10);
            fail("the cart ran off the rail");
        } catch (SystemOperatorException e) {
            assertTrue(e.getCause() instanceof SolverStopException);
        }
        // the last point kept is the cart near the end, before the step that ran past it
        final DoubleMatrix r = (DoubleMatrix)solver.getContinuousStateSeries().getRowVector(1);
        final double last = r.getDoubleElement(r.length());
        assertTrue(r.toString(), last > -PendulumRailStopper.RAIL_LIMIT && last < -0.3 && r.max().doubleValue() < 0);
    }
}
