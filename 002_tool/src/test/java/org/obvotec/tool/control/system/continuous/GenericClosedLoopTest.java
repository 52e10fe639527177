/*
 * Drives generic-typed blocks by hand, with no system solver, in the order the solvers use:
 * outputEquation first at a state, which fills the node values, then the differential, state or
 * Jacobian equation at that state. One test integrates a gain-feedback loop with the classical
 * Runge-Kutta step and checks each accepted step against the exact response. The others check a
 * static chain of gains, an implicit loop's residual, a Jacobian differenced from a child without
 * one, and how an integrator of open size takes its sizes. The helpers column and values convert
 * between double arrays and column matrices.
 */
package org.obvotec.tool.control.system.continuous;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.RungeKuttaMethod;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.NegativeUnitSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

/**
 * A closed loop of the generic block family, integrated the way the solvers drive a block: its
 * outputs first (which set the node values), then its state equation.
 */
public class GenericClosedLoopTest {

	/**
	 * The number 1 passed as the unit to every generic constructor; the one-shot evaluations below
	 * also pass it as the time t.
	 */
	private static final DoubleNumber UNIT = new DoubleNumber(1);

	private static DoubleMatrix column(double... values) {
		// The varargs become a row matrix, and the transpose turns it into a column.
		return new DoubleMatrix(values).transpose();
	}

	private static double[] values(DoubleMatrix column) {
		final double[] values = new double[column.getRowSize()];
		for (int i = 0; i < values.length; i++) {
			// Matrix indices start at 1, array indices at 0.
			values[i] = column.getDoubleElement(i + 1, 1);
		}
		return values;
	}

	@Test
	public void integratorWithGainFeedbackFollowsTheAnalyticResponse() throws Exception {
		// node 1 = r = 1, node 2 = r - node 4, y = node 3 = int node 2, node 4 = 2y:
		// y' = 1 - 2y, y(0) = 0, so y = (1 - exp(-2t)) / 2
		final SystemOperator<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix>[][] elements = new SystemOperator[4][4];
		elements[0][1] = new UnitSystem<>(1, UNIT);
		elements[1][2] = new IntegratorSystem<>(1, UNIT);
		elements[2][3] = new ConstantSystem<>(column(2), UNIT);
		elements[3][1] = new NegativeUnitSystem<>(1, UNIT);
		// The unit edge copies node 1 into node 2, the integrator reads node 2 and writes node 3,
		// the gain 2 writes node 4, and the negative unit subtracts node 4 from node 2; node 1 is
		// the input and node 3 the output.
		final BlockContinuousExplicitDynamicSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> loop = new BlockContinuousExplicitDynamicSystem<>(elements, Arrays.asList(1), Arrays.asList(3), UNIT);
		// Only the integrator has a state, so the block has one state.
		assertEquals(1, loop.getStateSize());

		final DoubleMatrix r = column(1);
		final double[] y = new double[1];
		// y is a one-element array so that the lambda can record the output. The differential
		// equation receives the external input r stacked above the output that was just computed.
		final RungeKuttaMethod.Derivative f = (t, x) -> {
			final DoubleNumber time = new DoubleNumber(t);
			final DoubleMatrix output = loop.outputEquation(time, column(x), r);
			y[0] = output.getDoubleElement(1, 1);
			return values(loop.differentialEquation(time, column(x), r.appendDown(output)));
		};
		// initialize comes before getInitialState, so the integration starts from the initial
		// state.
		loop.initialize();
		double[] x = values(loop.getInitialState());
		final double h = 0.01;
		for (int k = 0; k < 100; k++) {
			x = RungeKuttaMethod.CLASSICAL.step(f, k * h, x, f.at(k * h, x), h)[0];
			// The last call inside step was at a stage point, so f is evaluated again at the
			// accepted state to bring y up to date.
			f.at((k + 1) * h, x);
			// At k = 99, t = 1 and the expected value is (1 - exp(-2)) / 2 ≈ 0.4323.
			assertEquals((1 - Math.exp(-2 * (k + 1) * h)) / 2, y[0], 1e-9);
		}
		// The tolerance of zero expects the block's stored state after the last evaluation to
		// equal that output exactly.
		assertArrayEquals(new double[] {y[0]}, values(loop.getState()), 0);
	}

	@Test
	public void staticAndImplicitBlocks() throws Exception {
		// Gains 3 then 2 in a static block: y = 6u.
		final SystemOperator<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix>[][] gains = new SystemOperator[3][3];
		gains[0][1] = new ConstantSystem<>(column(3), UNIT);
		gains[1][2] = new ConstantSystem<>(column(2), UNIT);
		// Node 1 is the input and node 3 the output: 0.5 times 3 is 1.5, and 1.5 times 2 is 3.
		assertArrayEquals(new double[] {3}, values(new BlockContinuousStaticSystem<>(gains, Arrays.asList(1), Arrays.asList(3), UNIT).outputEquation(UNIT, column(0.5))), 0);

		// The implicit form of x' = -2x: the residual vanishes at the derivative and only there.
		final SystemOperator<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix>[][] elements = new SystemOperator[2][2];
		elements[0][1] = new IntegratorSystem<>(1, UNIT);
		elements[1][0] = new ConstantSystem<>(column(-2), UNIT);
		final BlockContinuousImplicitDynamicSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> loop = new BlockContinuousImplicitDynamicSystem<>(elements, Collections.emptyList(), Arrays.asList(2), UNIT);
		// This call sets the node values at x = 3 before the residual is taken.
		loop.outputEquation(UNIT, column(3));
		assertArrayEquals(new double[] {0}, values(loop.stateEquation(UNIT, column(3), column(-6), new DoubleMatrix(0, 1))), 0);
		// With dx = -5 the residual is -5 - (-6) = 1. The 0x1 matrix is the empty input of a block
		// that has no inputs.
		assertArrayEquals(new double[] {1}, values(loop.stateEquation(UNIT, column(3), column(-5), new DoubleMatrix(0, 1))), 0);
	}

	/** x' = -x^3 + u, y = x, without a Jacobian of its own. */
	public static class CubicPlant {
		public DoubleMatrix state(DoubleNumber t, DoubleMatrix x, DoubleMatrix u) {
			final double x1 = x.getDoubleElement(1, 1);
			return column(-x1 * x1 * x1 + u.getDoubleElement(1, 1));
		}

		public DoubleMatrix output(DoubleNumber t, DoubleMatrix x) {
			return x.createClone();
		}
	}

	@Test
	public void childWithoutJacobianIsDifferencedNumerically() throws Exception {
		final UserDefinedContinuousExplicitDynamicSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> plant = new UserDefinedContinuousExplicitDynamicSystem<>(new CubicPlant(), UNIT);
		// The parameter types here are DoubleNumber and DoubleMatrix, so the lookups must name
		// them exactly.
		plant.setStateFunction(CubicPlant.class.getMethod("state", DoubleNumber.class, DoubleMatrix.class, DoubleMatrix.class));
		plant.setOutputFunction(CubicPlant.class.getMethod("output", DoubleNumber.class, DoubleMatrix.class));
		plant.setDirectFeedthrough(false);
		final SystemOperator<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix>[][] elements = new SystemOperator[2][2];
		elements[0][1] = plant;
		elements[1][0] = new ConstantSystem<>(column(-1), UNIT);
		final BlockContinuousExplicitDynamicSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> loop = new BlockContinuousExplicitDynamicSystem<>(elements, Collections.emptyList(), Arrays.asList(2), UNIT);
		// The node values at x = 2 are set first, and the Jacobian is then taken at that state.
		loop.outputEquation(UNIT, column(2));
		// d(-x^3 + u)/dx = -3x^2 = -12 at x = 2
		assertEquals(-12, loop.getJacobianMatrix(UNIT, column(2), new DoubleMatrix(0, 1)).getDoubleElement(1, 1), 1e-5);
	}

	@Test
	public void integratorTakesTheSizeOfItsInitialState() throws Exception {
		// An integrator of open size takes its size from the initial state and keeps that state;
		// a later input size of another value resizes it and starts it from zero.
		final IntegratorSystem<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> integrator = new IntegratorSystem<>(UNIT);
		// The two rows of the initial state fix the state size, and the input and output sizes
		// follow from it.
		integrator.setInitialState(column(1, 2));
		assertEquals(2, integrator.getStateSize());
		assertEquals(2, integrator.getInputSize());
		assertEquals(2, integrator.getOutputSize());
		assertArrayEquals(new double[] {1, 2}, values(integrator.getInitialState()), 0);
		// The derivative is the input (3, 4), whatever the state.
		assertArrayEquals(new double[] {3, 4}, values(integrator.stateEquation(UNIT, column(1, 2), column(3, 4))), 0);
		assertArrayEquals(new double[] {1, 2}, values(integrator.outputEquation(UNIT, column(1, 2))), 0);
		// An input size that differs from 2 resizes the integrator and resets its initial state to
		// three zeros.
		integrator.setInputSize(3);
		assertEquals(3, integrator.getOutputSize());
		assertArrayEquals(new double[3], values(integrator.getInitialState()), 0);
	}
}
