/*
 * Unit tests for ContinuousLinearDynamicSystem. setUp builds two systems from the same 2×2 A, B
 * and C, one with D and one without. The tests check sizes and matrix getters and compare the
 * state and output equations against A·x+B·u and C·x+D·u computed directly. They expect an
 * exception when the output overload doesn't match whether D is present, and check that each
 * system operation equals the same operation on a LinearSystem from LinearSystemFactory.
 */
package org.obvotec.tool.control.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;

public class LinearDynamicSystemTest {
	private Matrix a;

	private Matrix b;

	private Matrix c;

	private Matrix d;

	/**
	 * sys1 carries D and sys2 has none. The output-equation tests depend on this split, since each
	 * system is expected to accept only the matching overload.
	 */
	ContinuousLinearDynamicSystem sys1;

	ContinuousLinearDynamicSystem sys2;

	private Matrix x;

	private Matrix u;

	/**
	 * Runs before every test, so each test starts from fresh matrices and systems, and changes
	 * made in one test, such as setLinearSystem, don't carry into another.
	 */
	@Before
	public void setUp() {
		a = new DoubleMatrix(new double[][] { { 2, 3 }, { 3, 4 } });
		b = new DoubleMatrix(new double[][] { { 1, 0 }, { 2, 2 } });
		c = new DoubleMatrix(new double[][] { { 0, 1 }, { 1, 0 } });
		d = new DoubleMatrix(new double[][] { { 3, 2 }, { 2, 1 } });
		// Transposing the row {2, -1} gives the 2×1 column that A·x needs; for example, A·x =
		// (2·2+3·(−1), 3·2+4·(−1)) = (1, 2).
		this.x = new DoubleMatrix(new double[] { 2, -1 }).transpose();
		this.u = new DoubleMatrix(2, 1);
		this.sys1 = new ContinuousLinearDynamicSystem(this.a, this.b, this.c, this.d);
		this.sys2 = new ContinuousLinearDynamicSystem(this.a, this.b, this.c);

	}

	@Test
	public void testLinearDynamicSystem1() {

		ContinuousLinearDynamicSystem sys3 = new ContinuousLinearDynamicSystem(this.a, this.b, this.c, this.d);
		// The sizes go through the double overload with delta 0.0, so they must match exactly; all
		// three are 2 because every matrix is 2×2.
		assertEquals(2, sys3.getInputSize(), 0.0);
		assertEquals(2, sys3.getOutputSize(), 0.0);
		assertEquals(2, sys3.getStateSize(), 0.0);
		assertTrue(sys3.isLinear());
	}

	@Test
	public void testLinearDynamicSystem2() {
		LinearSystem linearSystem = sys1.getLinearSystem();
		assertEquals(this.a, linearSystem.getA());
		assertEquals(this.b, linearSystem.getB());
		assertEquals(this.c, linearSystem.getC());
		assertEquals(this.d, linearSystem.getD());
		assertEquals(2, sys1.getInputSize(), 0.0);
		assertEquals(2, sys1.getOutputSize(), 0.0);
		assertEquals(2, sys1.getStateSize(), 0.0);

	}

	@Test
	public void testSetLinearSystem() {
		LinearSystem linearSystem = LinearSystemFactory.createLinearSystem(this.a, this.b, this.c, this.d);
		this.sys1.setLinearSystem(linearSystem);
		this.sys1.setInputSize(linearSystem.getInputSize());
		this.sys1.setOutputSize(linearSystem.getOutputSize());
		this.sys1.setStateSize(linearSystem.getStateSize());
		assertEquals(2, this.sys1.getInputSize(), 0.0);
		assertEquals(2, this.sys1.getOutputSize(), 0.0);
		assertEquals(2, this.sys1.getStateSize(), 0.0);
		// A D matrix was supplied, so the system is expected to report direct feedthrough.
		assertTrue(this.sys1.hasDirectFeedthrough());
	}

	@Test
	public void testGetABCD() {
		assertEquals(this.a, this.sys1.getA());
		assertEquals(this.b, this.sys1.getB());
		assertEquals(this.c, this.sys1.getC());
		assertEquals(this.d, this.sys1.getD());
	}

	@Test
	public void testStateEq() {
		// The expected value is built directly from the matrices and ignores the time argument 5,
		// so the result must not depend on t here; with x = (2, −1), the A·x part is (1, 2).
		Matrix expected = this.a.multiply(this.x).add(this.b.multiply(this.u));
		Matrix actual = this.sys1.stateEquation(5, this.x, this.u);
		assertEquals(expected, actual);
	}

	@Test
	public void testOutputEqHasDirectPartXU() {
		// The C·x part works out as (0·2+1·(−1), 1·2+0·(−1)) = (−1, 2).
		Matrix expected = this.c.multiply(this.x).add(this.d.multiply(this.u));
		Matrix actual = this.sys1.outputEquation(5, this.x, this.u);
		assertEquals(expected, actual);
	}

	@Test
	public void testOutputEqNoDirecttPatrtXU() {
		// sys2 has no D, so the three-argument output equation must throw. Assert.fail raises an
		// AssertionError, which is not a RuntimeException, so it escapes the catch and fails the
		// test if no exception came.
		try {
			assertEquals(this.c.multiply(this.x), this.sys2.outputEquation(5, this.x, this.u));
			Assert.fail();
		} catch (RuntimeException e) {

		}
	}

	@Test
	public void testOutputEqNoDirectPartX() {
		Matrix expected = this.c.multiply(this.x);
		Matrix actual = this.sys2.outputEquation(5, this.x);
		assertEquals(expected, actual);
	}

	@Test
	public void testOutputEqHasDirectPartX() {
		// This is the reverse case: sys1 has D, so leaving out the input must throw a
		// RuntimeException.
		try {
			assertEquals(this.c.multiply(this.x), this.sys1.outputEquation(5, this.x));
			Assert.fail();
		} catch (RuntimeException e) {

		}
	}

	@Test
	public void testGetLinearSystem() {
		LinearSystem expected = LinearSystemFactory.createLinearSystem(this.a, this.b, this.c, this.d);
		LinearSystem actual = this.sys1.getLinearSystem();
		assertEquals(expected, actual);
	}

	@Test
	public void testAdd() {
		// The expected result uses a separate LinearSystem built by the factory from the same
		// matrices rather than sys1's own instance; the subtract, multiply, feedback and negation
		// tests do the same.
		LinearSystem sys3 = LinearSystemFactory.createLinearSystem(this.a, this.b, this.c, this.d);
		ContinuousLinearDynamicSystem actual = this.sys1.add(sys2);
		ContinuousLinearDynamicSystem expected = new ContinuousLinearDynamicSystem(sys3.add(this.sys2.getLinearSystem()));
		assertEquals(expected, actual);
	}

	@Test
	public void testSubtract() {
		LinearSystem sys3 = LinearSystemFactory.createLinearSystem(this.a, this.b, this.c, this.d);
		ContinuousLinearDynamicSystem actual = this.sys1.subtract(this.sys2);
		ContinuousLinearDynamicSystem expected = new ContinuousLinearDynamicSystem(sys3.subtract(this.sys2.getLinearSystem(), true));
		assertEquals(expected, actual);
	}

	@Test
	public void testMultiply() {
		LinearSystem sys3 = LinearSystemFactory.createLinearSystem(this.a, this.b, this.c, this.d);
		ContinuousLinearDynamicSystem actual = this.sys1.multiply(this.sys2);
		ContinuousLinearDynamicSystem expected = new ContinuousLinearDynamicSystem(sys3.multiply(this.sys2.getLinearSystem(), true));
		assertEquals(expected, actual);
	}

	@Test
	public void testFeedback() {
		LinearSystem sys3 = LinearSystemFactory.createLinearSystem(this.a, this.b, this.c, this.d);
		ContinuousLinearDynamicSystem sys4 = new ContinuousLinearDynamicSystem(this.a, this.b, this.c);
		ContinuousLinearDynamicSystem actual = this.sys1.feedback(sys4);
		// A plain feedback on the wrapper is expected to equal LinearSystem.feedback with both
		// flags true.
		ContinuousLinearDynamicSystem expected = new ContinuousLinearDynamicSystem(sys3.feedback(sys4.getLinearSystem(), true, true));
		assertEquals(expected, actual);
	}

	@Test
	public void testUnaryMinus() {
		LinearSystem sys3 = LinearSystemFactory.createLinearSystem(this.a, this.b, this.c, this.d);

		ContinuousLinearDynamicSystem expected = new ContinuousLinearDynamicSystem(sys3.unaryMinus());
		ContinuousLinearDynamicSystem actual = this.sys1.unaryMinus();
		// Only the wrapped linear systems are compared here, not the wrapper objects themselves.
		assertEquals(expected.getLinearSystem(), actual.getLinearSystem());
	}

	@Test
	public void testUnityFeedBack() {
		// Unlike the other operation tests, this one takes sys1's own LinearSystem, and the
		// default unityFeedback is expected to equal unityFeedback(true, true) on it.
		LinearSystem sys3 = this.sys1.getLinearSystem();
		ContinuousLinearDynamicSystem expected = new ContinuousLinearDynamicSystem(sys3.unityFeedback(true, true));
		ContinuousLinearDynamicSystem actual = this.sys1.unityFeedback();
		assertEquals(expected, actual);
	}
}
