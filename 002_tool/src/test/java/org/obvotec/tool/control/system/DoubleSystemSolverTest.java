/*
 * Runs user-defined continuous systems through DoubleSystemSolver and checks the final output
 * against closed-form solutions. An explicit nonlinear equation is solved with an adaptive
 * Runge-Kutta-Fehlberg solver, and an implicit linear one with fixed-step Runge-Kutta. Solver and
 * system pairs that do not fit must be refused with IllegalArgumentException. The systems reach
 * Model's methods by reflection, found by name and parameter types.
 */
package org.obvotec.tool.control.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleAlgebraicEquationSolver;
import org.obvotec.nfc.ode.DoubleEquationSolver;
import org.obvotec.nfc.ode.DoubleRungeKutta4;
import org.obvotec.nfc.ode.DoubleRungeKuttaFehlberg;
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousExplicitDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleUserDefinedContinuousImplicitDynamicSystem;

/**
 * The solver dispatch of {@link DoubleSystemSolver} for explicit and implicit continuous systems.
 */
public class DoubleSystemSolverTest {

	/** dx/dt = -x^2 and, implicitly, dx/dt + 2x = 0; the output is the state. */
	public static class Model {
		public DoubleMatrix explicitState(double t, DoubleMatrix x, DoubleMatrix u) {
			return x.multiplyElementWise(x).unaryMinus();
		}

		/**
		 * This is the residual, which is zero along a solution, so x(0) = 1 gives x = e^(-2t).
		 */
		public DoubleMatrix implicitState(double t, DoubleMatrix x, DoubleMatrix dx, DoubleMatrix u) {
			return dx.add(x.multiply(2));
		}

		public DoubleMatrix output(double t, DoubleMatrix x) {
			// Returns a copy, so the output held by the solver is not the state matrix itself.
			return x.createClone();
		}
	}

	private static DoubleUserDefinedContinuousExplicitDynamicSystem explicitModel() throws Exception {
		final DoubleUserDefinedContinuousExplicitDynamicSystem system = new DoubleUserDefinedContinuousExplicitDynamicSystem(new Model());
		// getMethod must be given the exact parameter types, or it throws NoSuchMethodException.
		system.setStateFunction(Model.class.getMethod("explicitState", double.class, DoubleMatrix.class, DoubleMatrix.class));
		system.setOutputFunction(Model.class.getMethod("output", double.class, DoubleMatrix.class));
		system.setDirectFeedthrough(false);
		system.setInitialState(new DoubleMatrix(new double[][] {{1}}));
		return system;
	}

	private static double last(DoubleEquationSolver solver, double expectedTime) {
		final DoubleMatrix t = solver.getTimeSeries();
		// The last time point must be the end time to within 1e-12.
		assertEquals(expectedTime, t.getDoubleElement(1, t.getColumnSize()), 1e-12);
		// the output series stacks the (zero) input of the system on its output
		final DoubleMatrix y = solver.getOutputSeries();
		// The last row and the last column give the output at the final time.
		return y.getDoubleElement(y.getRowSize(), y.getColumnSize());
	}

	@Test
	public void explicitNonlinearSystemWithAutomaticStep() throws Exception {
		final DoubleRungeKuttaFehlberg solver = new DoubleRungeKuttaFehlberg(0.1);
		// The tight tolerance keeps the adaptive steps accurate enough for the 1e-8 check against
		// 1/(1 + 2) = 1/3.
		solver.setTolerance(1e-10);
		new DoubleSystemSolver(solver).solveAuto(explicitModel(), 0, 2);
		// x = 1/(1+t)
		assertEquals(1.0 / 3, last(solver, 2), 1e-8);
	}

	@Test
	public void implicitSystemWithFixedStep() throws Exception {
		final DoubleUserDefinedContinuousImplicitDynamicSystem system = new DoubleUserDefinedContinuousImplicitDynamicSystem(new Model());
		system.setStateFunction(Model.class.getMethod("implicitState", double.class, DoubleMatrix.class, DoubleMatrix.class, DoubleMatrix.class));
		system.setOutputFunction(Model.class.getMethod("output", double.class, DoubleMatrix.class));
		system.setDirectFeedthrough(false);
		system.setInitialState(new DoubleMatrix(new double[][] {{1}}));
		final DoubleRungeKutta4 solver = new DoubleRungeKutta4(0.01);
		new DoubleSystemSolver(solver).solve(system, 0, 1);
		// A step of 0.01 over [0, 1] makes 100 steps and 101 time points, the start included.
		assertEquals(101, solver.getTimeSeries().getColumnSize());
		assertEquals(Math.exp(-2), last(solver, 1), 1e-9);
	}

	@Test
	public void solverThatDoesNotFitTheSystemIsRejected() throws Exception {
		final DoubleUserDefinedContinuousExplicitDynamicSystem system = explicitModel();
		// An algebraic solver does not fit an explicit dynamic system, and solveAuto refuses a
		// fixed-step Runge-Kutta solver.
		assertThrows(IllegalArgumentException.class, () -> new DoubleSystemSolver(new DoubleAlgebraicEquationSolver(0.1)).solve(system, 0, 1));
		assertThrows(IllegalArgumentException.class, () -> new DoubleSystemSolver(new DoubleRungeKutta4(0.1)).solveAuto(system, 0, 1));
	}
}
