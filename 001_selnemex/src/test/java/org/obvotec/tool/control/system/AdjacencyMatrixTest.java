/*
 * Checks AdjacencyMatrix, a square grid of SystemOperator edges in which the element at [i][j]
 * carries a signal from node i to node j; setElement, the input and output node lists and the
 * port-tag maps all count nodes from 1, that is, array index plus one. Each test builds a graph by
 * hand and may declare its input and output nodes and their tags. It then runs one operation:
 * equality after construction, expansion of dynamic edges plus constant-edge contraction,
 * reduction to a state-space LinearSystem, splitting of wide ports into scalar nodes, or a
 * symbolic transfer function printed as text. Expected results are either a second hand-built
 * graph put through the same steps or A, B, C, D blocks built from the two fixture systems.
 * ConstantSystem.setRequiringABCD is a class-level switch that stays on once a test sets it.
 */
package org.obvotec.tool.control.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.continuous.IntegratorSystem;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.NegativeUnitSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

/**
 * {@link org.obvotec.tool.control.system.AdjacencyMatrix} のテストクラスです.
 * 
 */
public class AdjacencyMatrixTest {

	/**
	 * First fixture system: two states, one input, one output. b1 is the 2x1 input column, c1 the
	 * output row and d1 the 1x1 feedthrough. The one-dimensional array constructor gives row
	 * shapes here, as the 1x2 padding placed beside c2 in the swapped MIMO test shows.
	 */
	private DoubleMatrix a1 = new DoubleMatrix(new double[][] {{1, 2}, {5, 3}});
	private DoubleMatrix b1 = new DoubleMatrix(new double[][] {{1}, {0}});
	private DoubleMatrix c1 = new DoubleMatrix(new double[] {1, 1});
	private DoubleMatrix d1 = new DoubleMatrix(new double[] {1});

	/**
	 * Second fixture system with the same shapes, so the two can be joined in series, in parallel
	 * or in feedback. Its values b2 = [3; 2], c2 = [8 0] and d2 = 4 feed the worked products in
	 * the series getLinearSystem test.
	 */
	private DoubleMatrix a2 = new DoubleMatrix(new double[][] {{5, 1}, {1, 5}});
	private DoubleMatrix b2 = new DoubleMatrix(new double[][] {{3}, {2}});
	private DoubleMatrix c2 = new DoubleMatrix(new double[] {8, 0});
	private DoubleMatrix d2 = new DoubleMatrix(new double[] {4});

	/**
	 * Platform line ending. The expected transfer-function strings end every row with three spaces
	 * followed by this separator.
	 */
	private final String lineSeparator = System.getProperty("line.separator");

	/**
	 * 空のAdjacencyMatrixの生成を検証します.
	 */
	@Test
	public void testAdjacencyMatrix1() {
		// The size-only constructor must give a matrix equal to an all-null 2x2 array whose gaps
		// setZeroSystemToNullElement has filled. A new AdjacencyMatrix of a given size therefore
		// starts in the same state as that filled array.
		int rowSize = 2;
		int columnSize = 2;

		SystemOperator[][] matrix = new SystemOperator[rowSize][columnSize];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

		AdjacencyMatrix expected = new AdjacencyMatrix(matrix);
		AdjacencyMatrix actual = new AdjacencyMatrix(rowSize, columnSize);

		Assert.assertEquals(expected, actual);
	}

	/**
	 * 同じ要素から生成したAdjacencyMatrixが等しいことを検証します.
	 */
	@Test
	public void testAdjacencyMatrix4() {
		int rowSize = 2;
		int columnSize = 2;

		// Both instances wrap the very same array, so equality must hold for two matrices over
		// identical element objects. The diagonal holds 1-wide unit edges and the off-diagonal
		// slots hold 1x1 constant edges.
		SystemOperator[][] matrix = new SystemOperator[rowSize][columnSize];
		matrix[0][0] = new UnitSystem(1);
		matrix[0][1] = new ConstantSystem(new DoubleMatrix(1, 1));
		matrix[1][0] = new ConstantSystem(new DoubleMatrix(1, 1));
		matrix[1][1] = new UnitSystem(1);

		AdjacencyMatrix expected = new AdjacencyMatrix(matrix);
		AdjacencyMatrix actual = new AdjacencyMatrix(matrix);
		Assert.assertEquals(expected, actual);
	}

	/**
	 * setElementで要素を設定したAdjacencyMatrixを検証します.
	 */
	@Test
	public void testAdjacencyMatrix2() {
		int rowSize = 2;
		int columnSize = 2;
		// ZeroSystem comes from getInstance, and one unit instance is reused in both diagonal
		// slots.
		SystemOperator zero = ZeroSystem.getInstance();
		SystemOperator unit = new UnitSystem(1);

		SystemOperator[][] matrix = new SystemOperator[rowSize][columnSize];
		matrix[0][0] = unit;
		matrix[0][1] = zero;
		matrix[1][0] = zero;
		matrix[1][1] = unit;

		AdjacencyMatrix expected = new AdjacencyMatrix(matrix);
		AdjacencyMatrix actual = new AdjacencyMatrix(rowSize, columnSize);
		// setElement counts from 1: (1, 1) targets the array slot [0][0] and (2, 1) the slot
		// [1][0], which is why actual ends up equal to expected.
		actual.setElement(1, 1, unit);
		actual.setElement(1, 2, zero);
		actual.setElement(2, 1, zero);
		actual.setElement(2, 2, unit);

		Assert.assertEquals(expected, actual);
	}

	/**
	 * @param numerator 分子多項式の係数
	 * @param denominator 分母多項式の係数
	 * @return 伝達関数から生成した制御システム
	 */
	private ControlSystem createControlSystem(double[] numerator, double[] denominator) {

		// Turns the numerator and denominator coefficient arrays into a rational transfer function
		// and lets LinearSystemFactory produce a state-space form. The result is wrapped as a
		// continuous dynamic system inside a ControlSystem.
		LinearSystem linearSystem = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(numerator), new Polynomial(denominator)));

		return new ControlSystem(new ContinuousLinearDynamicSystem(linearSystem));
	}

	/**
	 * 2つの線形システムの積を隣接行列で構成します.
	 */
	@Test
	public void testLinearMultiply() {

		// system1
		ControlSystem sys1 = createControlSystem(new double[] {1, 1}, new double[] {0, 1, 2});
		// system2
		ControlSystem sys2 = createControlSystem(new double[] {0, 1}, new double[] {1, 1, 1});

		// System1
		LinearSystem ls1 = sys1.getLinearSystem(true);
		// System2
		LinearSystem ls2 = sys2.getLinearSystem(true);

		// Hand-built series connection on 15 nodes. Indices 0 to 7 model system 1 in state-space
		// form and indices 7 to 14 model system 2; index 7 is both the output of the first and the
		// input of the second. State edges are 2 wide to match the second-order systems, and input
		// and output edges are 1 wide.
		int size = 15;
		SystemOperator[][] matrix = new SystemOperator[size][size];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

		// System1
		// u1
		matrix[0][1] = new ConstantSystem(ls1.getB());
		// Index 2 sums B·u and the return from index 4. The integrator from 2 to 3 yields the
		// state, and A from 3 to 4 closes the loop, so these edges encode x' = A x + B u.
		matrix[1][2] = new UnitSystem(2);
		matrix[4][2] = new UnitSystem(2);
		matrix[2][3] = new IntegratorSystem(2);
		matrix[3][4] = new ConstantSystem(ls1.getA());
		// x1
		matrix[3][5] = new ConstantSystem(ls1.getC());
		// C x reaches index 5 and D u reaches index 6, and both unit edges meet at index 7,
		// forming y1 = C x + D u.
		matrix[5][7] = new UnitSystem(1);
		// u2
		matrix[0][6] = new ConstantSystem(ls1.getD());
		matrix[6][7] = new UnitSystem(1);

		// System2
		// y1
		matrix[7][8] = new ConstantSystem(ls2.getB());
		matrix[8][9] = new UnitSystem(2);
		matrix[9][10] = new IntegratorSystem(2);
		matrix[10][11] = new ConstantSystem(ls2.getA());
		// x2
		matrix[10][12] = new ConstantSystem(ls2.getC());
		// C from the state at 10 and D from the input at 7 reach 12 and 13, and both are summed at
		// 14, the overall output.
		matrix[7][13] = new ConstantSystem(ls2.getD());
		// y2
		matrix[11][9] = new UnitSystem(2);
		matrix[12][14] = new UnitSystem(1);
		matrix[13][14] = new UnitSystem(1);
	}

	/**
	 * 2つの線形システムの積に対して, expandLinearDynamicSystemを実行する
	 */
	@Test
	public void testExpandLinearDynamicSystemMultiply() {
		// Both systems are built straight from the fixtures, so the A, B, C, D constants in the
		// expected graph are the fixture matrices themselves.
		ContinuousLinearDynamicSystem system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		ControlSystem sysCon1 = new ControlSystem(system1);
		ContinuousLinearDynamicSystem system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);
		ControlSystem sysCon2 = new ControlSystem(system2);

		// 積
		AdjacencyMatrix actMatrix = sysCon2.multiply(sysCon1).getAdjacencyMatrix();
		// multiply is called on system 2 with system 1 as the argument, and in the expected graph
		// system 1's B and D take the outer input, so the result is system 1 followed by system 2.
		// As that graph spells out, expansion turns each dynamic edge into constant A, B, C, D
		// edges around an integrator. Both sides then go through contractConstantEdge(false,
		// false) and setupSystemIDForElements, so they are compared in the same reduced form.
		AdjacencyMatrix actual = actMatrix.expandLinearDynamicSystem().contractConstantEdge(false, false);
		actual.setupSystemIDForElements();
		int size = 8;
		SystemOperator[][] matrix = new SystemOperator[size][size];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);
		// Expected layout for system 1: index 0 is the input, 1 the state, 2 the state derivative
		// and 3 the output. B and D leave the input, A and C leave the state, and the integrator
		// edge runs from the derivative back to the state. Each expression, such as tag + "_B",
		// names a constant after its source system and matrix.
		matrix[0][2] = new ConstantSystem(this.b1);
		((ConstantSystem) matrix[0][2]).setExpression(system1.getTag() + "_B");
		matrix[0][3] = new ConstantSystem(this.d1);
		((ConstantSystem) matrix[0][3]).setExpression(system1.getTag() + "_D");
		matrix[1][2] = new ConstantSystem(this.a1);
		((ConstantSystem) matrix[1][2]).setExpression(system1.getTag() + "_A");
		matrix[1][3] = new ConstantSystem(this.c1);
		((ConstantSystem) matrix[1][3]).setExpression(system1.getTag() + "_C");
		matrix[2][1] = new IntegratorSystem(system1.getStateSize());
		// A unit edge carries system 1's output at 3 to index 4, the input of system 2, which
		// repeats the four-node pattern on indices 4 to 7.
		matrix[3][4] = new UnitSystem(system1.getOutputSize());
		matrix[4][6] = new ConstantSystem(this.b2);
		((ConstantSystem) matrix[4][6]).setExpression(system2.getTag() + "_B");
		matrix[4][7] = new ConstantSystem(this.d2);
		((ConstantSystem) matrix[4][7]).setExpression(system2.getTag() + "_D");
		matrix[5][6] = new ConstantSystem(this.a2);
		((ConstantSystem) matrix[5][6]).setExpression(system2.getTag() + "_A");
		matrix[5][7] = new ConstantSystem(this.c2);
		((ConstantSystem) matrix[5][7]).setExpression(system2.getTag() + "_C");
		matrix[6][5] = new IntegratorSystem(system2.getStateSize());
		AdjacencyMatrix expected = new AdjacencyMatrix(matrix).contractConstantEdge(false, false);
		expected.setupSystemIDForElements();

		Assert.assertEquals(expected, actual);
	}

	/**
	 * 2つの線形システムの和に対して, expandLinearDynamicSystemを実行する
	 */
	@Test
	public void testExpandLinearDynamicSystemAdd() {
		// 例題
		ContinuousLinearDynamicSystem system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		ControlSystem sysCon1 = new ControlSystem(system1);
		ContinuousLinearDynamicSystem system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);
		ControlSystem sysCon2 = new ControlSystem(system2);

		// 和
		AdjacencyMatrix actMatrix = sysCon1.add(sysCon2).getAdjacencyMatrix();
		// add joins the systems in parallel. In the expected graph the input at index 0 fans out
		// through unit edges to both systems, and their outputs at 4 and 8 are summed at 9.
		AdjacencyMatrix actual = actMatrix.expandLinearDynamicSystem().contractConstantEdge(false, false);
		actual.setupSystemIDForElements();
		int size = 10;
		SystemOperator[][] matrix = new SystemOperator[size][size];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);
		matrix[0][1] = new UnitSystem(system1.getInputSize());
		matrix[0][5] = new UnitSystem(system2.getInputSize());
		matrix[4][9] = new UnitSystem(system1.getOutputSize());
		matrix[8][9] = new UnitSystem(system2.getOutputSize());

		// System 1 takes indices 1 to 4 (input, state, derivative, output) and system 2 takes
		// indices 5 to 8, each with the same B, D, A, C and integrator layout as in the series
		// case.
		matrix[1][3] = new ConstantSystem(this.b1);
		((ConstantSystem) matrix[1][3]).setExpression(system1.getTag() + "_B");
		matrix[1][4] = new ConstantSystem(this.d1);
		((ConstantSystem) matrix[1][4]).setExpression(system1.getTag() + "_D");
		matrix[2][3] = new ConstantSystem(this.a1);
		((ConstantSystem) matrix[2][3]).setExpression(system1.getTag() + "_A");
		matrix[2][4] = new ConstantSystem(this.c1);
		((ConstantSystem) matrix[2][4]).setExpression(system1.getTag() + "_C");
		matrix[3][2] = new IntegratorSystem(system1.getStateSize());

		matrix[5][7] = new ConstantSystem(this.b2);
		((ConstantSystem) matrix[5][7]).setExpression(system2.getTag() + "_B");
		matrix[5][8] = new ConstantSystem(this.d2);
		((ConstantSystem) matrix[5][8]).setExpression(system2.getTag() + "_D");
		matrix[6][7] = new ConstantSystem(this.a2);
		((ConstantSystem) matrix[6][7]).setExpression(system2.getTag() + "_A");
		matrix[6][8] = new ConstantSystem(this.c2);
		((ConstantSystem) matrix[6][8]).setExpression(system2.getTag() + "_C");
		matrix[7][6] = new IntegratorSystem(system2.getStateSize());
		AdjacencyMatrix expected = new AdjacencyMatrix(matrix).contractConstantEdge(false, false);
		expected.setupSystemIDForElements();

		Assert.assertEquals(expected, actual);

	}

	/**
	 * 2つの線形システムのフィードバックに対して, expandLinearDynamicSystemを実行する
	 */
	@Test
	public void testExpandLinearDynamicSystemFeedback() {
		// 例題
		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		ControlSystem sysCon1 = new ControlSystem(system1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);
		ControlSystem sysCon2 = new ControlSystem(system2);

		// フィードバック
		AdjacencyMatrix actMatrix = sysCon1.feedback(sysCon2).getAdjacencyMatrix();
		// feedback puts system 2 in the return path of system 1. In the expected graph, system 1's
		// output at 4 goes both to the overall output at 9 and into system 2, and system 2's
		// output at 8 returns to the sum at 1.
		AdjacencyMatrix actual = actMatrix.expandLinearDynamicSystem().contractConstantEdge(false, false);
		actual.setupSystemIDForElements();

		int size = 10;
		SystemOperator[][] matrix = new SystemOperator[size][size];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

		matrix[0][1] = new UnitSystem(system1.getInputSize());
		// unaryMinus on this unit edge supplies the minus sign of the return path, so index 1
		// receives u minus system 2's output.
		matrix[8][1] = new UnitSystem(system2.getOutputSize()).unaryMinus();
		matrix[4][5] = new UnitSystem(system1.getOutputSize());
		matrix[4][9] = new UnitSystem(system2.getOutputSize());

		// System 1 occupies indices 1 to 4 and system 2 indices 5 to 8, in the same layout as the
		// series and parallel cases.
		matrix[1][3] = new ConstantSystem(this.b1);
		matrix[1][4] = new ConstantSystem(this.d1);
		matrix[2][3] = new ConstantSystem(this.a1);
		matrix[2][4] = new ConstantSystem(this.c1);
		matrix[3][2] = new IntegratorSystem(system1.getStateSize());

		matrix[5][7] = new ConstantSystem(this.b2);
		matrix[5][8] = new ConstantSystem(this.d2);
		matrix[6][7] = new ConstantSystem(this.a2);
		matrix[6][8] = new ConstantSystem(this.c2);
		matrix[7][6] = new IntegratorSystem(system2.getStateSize());

		AdjacencyMatrix expected = new AdjacencyMatrix(matrix).contractConstantEdge(false, false);
		expected.setupSystemIDForElements();

		Assert.assertEquals(expected, actual);
	}

	/**
	 * {@link org.obvotec.tool.control.system.AdjacencyMatrix#getLinearSystem(boolean)} のテストメソッドです.<br />
	 * MISOシステムでの検証です.
	 */
	@Test
	public void testGetLinearSystemMISO1() {
		int rowSize = 5;
		int columnSize = 5;

		// Two systems sit on separate branches, 0 to 1 and 2 to 3, and their outputs meet through
		// unit edges at index 4, giving a two-input, one-output sum y = y1 + y2.
		SystemOperator[][] systems = new SystemOperator[5][5];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(systems);

		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);

		systems[0][1] = system1;
		systems[1][4] = new UnitSystem(1);
		systems[2][3] = system2;
		systems[3][4] = new UnitSystem(1);

		AdjacencyMatrix matrix = new AdjacencyMatrix(systems);

		// Nodes count from 1, so nodes 1 and 3 are indices 0 and 2, the inputs of system 1 and
		// system 2, and node 5 is index 4. The order of this list sets the column order of B and
		// D, as the next test shows.
		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1, 3));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(5));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();

		inputPortTags.put(1, "u_1");
		inputPortTags.put(3, "u_2");

		outputPortTags.put(5, "y_1");

		matrix.setInputNodes(inputNodes);
		matrix.setOutputNodes(outputNodes);
		matrix.setInputPortTags(inputPortTags);
		matrix.setOutputPortTags(outputPortTags);

		LinearSystem actual = matrix.getLinearSystem(true);

		// With the inputs listed in graph order, A is diag(a1, a2) at 4x4 and B is block-diagonal
		// at 4x2. C = [c1 c2] = [1 1 8 0] and D = [d1 d2] = [1 4].
		DoubleMatrix expectedA = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.a1, this.a2 });
		DoubleMatrix expectedB = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.b1, this.b2 });
		DoubleMatrix expectedC = this.c1.appendRight(this.c2);
		DoubleMatrix expectedD = this.d1.appendRight(this.d2);

		Assert.assertEquals(expectedA, actual.getA());
		Assert.assertEquals(expectedB, actual.getB());
		Assert.assertEquals(expectedC, actual.getC());
		Assert.assertEquals(expectedD, actual.getD());
	}

	/**
	 * {@link org.obvotec.tool.control.system.AdjacencyMatrix#getLinearSystem(boolean)} のテストメソッドです.<br />
	 * MISOシステムでの検証です.
	 */
	@Test
	public void testGetLinearSystemMISO2() {
		int rowSize = 5;
		int columnSize = 5;

		SystemOperator[][] systems = new SystemOperator[5][5];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(systems);

		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);

		systems[0][1] = system1;
		systems[1][4] = new UnitSystem(1);
		systems[2][3] = system2;
		systems[3][4] = new UnitSystem(1);

		AdjacencyMatrix matrix = new AdjacencyMatrix(systems);

		// Same graph as the previous test, but the inputs are listed as 3 then 1, so the first
		// column of B and D now belongs to system 2.
		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(3, 1));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(5));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();

		inputPortTags.put(3, "u_1");
		inputPortTags.put(1, "u_2");

		outputPortTags.put(5, "y_1");

		matrix.setInputNodes(inputNodes);
		matrix.setOutputNodes(outputNodes);
		matrix.setInputPortTags(inputPortTags);
		matrix.setOutputPortTags(outputPortTags);

		LinearSystem actual = matrix.getLinearSystem(true);

		// States keep graph order, so A stays diag(a1, a2) while the input columns swap. The top
		// rows of B are [0 | b1] and the bottom rows [b2 | 0], built here from 2x1 padding blocks,
		// and D = [d2 d1] = [4 1].
		DoubleMatrix expectedA = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.a1, this.a2 });
		DoubleMatrix expectedB = (new DoubleMatrix(2, 1).appendRight(this.b1)).appendDown(this.b2.appendRight(new DoubleMatrix(2, 1)));
		DoubleMatrix expectedC = this.c1.appendRight(this.c2);
		DoubleMatrix expectedD = this.d2.appendRight(this.d1);

		Assert.assertEquals(expectedA, actual.getA());
		Assert.assertEquals(expectedB, actual.getB());
		Assert.assertEquals(expectedC, actual.getC());
		Assert.assertEquals(expectedD, actual.getD());
	}

	/**
	 * SIMOシステムでの検証です.
	 */
	@Test
	public void testGetLinearSystemSIMO() {
		int rowSize = 5;
		int columnSize = 5;

		SystemOperator[][] systems = new SystemOperator[rowSize][columnSize];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(systems);

		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);

		// One input at index 0 fans out through unit edges to both systems. Their outputs at
		// indices 2 and 4 stay separate, giving one input and two outputs.
		systems[0][1] = new UnitSystem(1);
		systems[0][3] = new UnitSystem(1);
		systems[1][2] = system1;
		systems[3][4] = system2;

		AdjacencyMatrix matrix = new AdjacencyMatrix(systems);

		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(3, 5));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();

		inputPortTags.put(1, "u_1");

		outputPortTags.put(3, "y_1");
		outputPortTags.put(5, "y_2");

		matrix.setInputNodes(inputNodes);
		matrix.setOutputNodes(outputNodes);
		matrix.setInputPortTags(inputPortTags);
		matrix.setOutputPortTags(outputPortTags);

		LinearSystem actual = matrix.getLinearSystem(true);

		// The shared input stacks the input blocks, so B = [b1; b2] = [1; 0; 3; 2] and D = [d1;
		// d2] = [1; 4]. The separate outputs make C block-diagonal at 2x4.
		DoubleMatrix expectedA = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.a1, this.a2 });
		DoubleMatrix expectedB = this.b1.appendDown(this.b2);
		DoubleMatrix expectedC = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.c1, this.c2 });
		DoubleMatrix expectedD = this.d1.appendDown(this.d2);

		Assert.assertEquals(expectedA, actual.getA());
		Assert.assertEquals(expectedB, actual.getB());
		Assert.assertEquals(expectedC, actual.getC());
		Assert.assertEquals(expectedD, actual.getD());
	}

	/**
	 * 独立MIMOシステムでの検証です.
	 */
	@Test
	public void testGetLinearSystemIndependentMIMO1() {
		int rowSize = 4;
		int columnSize = 4;

		SystemOperator[][] systems = new SystemOperator[rowSize][columnSize];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(systems);

		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);

		// Two unconnected systems, 0 to 1 and 2 to 3, each with its own input node and output
		// node.
		systems[0][1] = system1;
		systems[2][3] = system2;

		AdjacencyMatrix matrix = new AdjacencyMatrix(systems);

		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1, 3));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(2, 4));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();

		inputPortTags.put(1, "u_1");
		inputPortTags.put(3, "u_2");

		outputPortTags.put(2, "y_1");
		outputPortTags.put(4, "y_2");

		matrix.setInputNodes(inputNodes);
		matrix.setOutputNodes(outputNodes);
		matrix.setInputPortTags(inputPortTags);
		matrix.setOutputPortTags(outputPortTags);

		LinearSystem actual = matrix.getLinearSystem(true);

		// Nothing couples the two systems, so all four blocks are block-diagonal, with D = diag(1,
		// 4).
		DoubleMatrix expectedA = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.a1, this.a2 });
		DoubleMatrix expectedB = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.b1, this.b2 });
		DoubleMatrix expectedC = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.c1, this.c2 });
		DoubleMatrix expectedD = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.d1, this.d2 });

		Assert.assertEquals(expectedA, actual.getA());
		Assert.assertEquals(expectedB, actual.getB());
		Assert.assertEquals(expectedC, actual.getC());
		Assert.assertEquals(expectedD, actual.getD());
	}

	/**
	 * 独立MIMOシステムでの入出力を入れ替えた場合も検証です.
	 */
	@Test
	public void testGetLinearSystemIndependentMIMO2() {
		int rowSize = 4;
		int columnSize = 4;

		SystemOperator[][] systems = new SystemOperator[rowSize][columnSize];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(systems);

		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);

		systems[0][1] = system1;
		systems[2][3] = system2;

		AdjacencyMatrix matrix = new AdjacencyMatrix(systems);

		// Both lists are reversed, so the first input and the first output now belong to system 2.
		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(3, 1));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(4, 2));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();

		inputPortTags.put(3, "u_1");
		inputPortTags.put(1, "u_2");

		outputPortTags.put(4, "y_1");
		outputPortTags.put(2, "y_2");

		matrix.setInputNodes(inputNodes);
		matrix.setOutputNodes(outputNodes);
		matrix.setInputPortTags(inputPortTags);
		matrix.setOutputPortTags(outputPortTags);

		LinearSystem actual = matrix.getLinearSystem(true);

		// A keeps graph order, while B's columns and C's rows swap. C's first row is [0 0 | c2] =
		// [0 0 8 0] and its second row is [c1 | 0 0] = [1 1 0 0]; D = diag(4, 1).
		DoubleMatrix expectedA = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.a1, this.a2 });
		DoubleMatrix expectedB = (new DoubleMatrix(2, 1).appendRight(this.b1)).appendDown(this.b2.appendRight(new DoubleMatrix(2, 1)));
		DoubleMatrix expectedC = (new DoubleMatrix(1, 2).appendRight(this.c2)).appendDown(this.c1.appendRight(new DoubleMatrix(1, 2)));
		DoubleMatrix expectedD = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.d2, this.d1 });

		Assert.assertEquals(expectedA, actual.getA());
		Assert.assertEquals(expectedB, actual.getB());
		Assert.assertEquals(expectedC, actual.getC());
		Assert.assertEquals(expectedD, actual.getD());
	}

	/**
	 * 複数LinearSystemが入力側で縦に並ぶとき、上手くexpandできるかのテスト.
	 */
	@Test
	public void testExpandMultipleLinearSystemInColumn() {
		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		ControlSystem sysCon1 = new ControlSystem(system1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);
		ControlSystem sysCon2 = new ControlSystem(system2);

		// Builds by hand the parallel sum that add should produce. Index 0 fans out to 1 and 2,
		// and each system runs from there to index 3, where the two outputs meet.
		int size = 4;
		SystemOperator[][] matrix = new SystemOperator[size][size];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(matrix);

		// 総和
		matrix[0][1] = new UnitSystem(system1.getInputSize());
		matrix[0][2] = new UnitSystem(system2.getInputSize());
		matrix[1][3] = system1;
		matrix[2][3] = system2;
		
		AdjacencyMatrix matrix1 = new AdjacencyMatrix(matrix);
		
		// ControlSystem also accepts an AdjacencyMatrix. Its linear system is compared as a whole
		// with the one from add, both called with the same flag.
		LinearSystem expected = new ControlSystem(matrix1).getLinearSystem(true);
		// 実際
		LinearSystem actual = sysCon1.add(sysCon2).getLinearSystem(true);
		Assert.assertEquals(expected, actual);
	}

	/**
	 * 定数パスと単位行列が無いかどうかのテスト.
	 */
	@Test
	public void testContractUnitEdgeAndConstantEdge1() {
		// 例題
		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		ControlSystem sysCon1 = new ControlSystem(system1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);
		ControlSystem sysCon2 = new ControlSystem(system2);

		// 積
		AdjacencyMatrix matrix = sysCon2.multiply(sysCon1).getAdjacencyMatrix();
		// The test succeeds as long as expansion, contraction and toString of the series graph
		// finish without an exception.
		AdjacencyMatrix ans = matrix.expandLinearDynamicSystem();
		AdjacencyMatrix actual = ans.contractConstantEdge(false, false);

		actual.toString();
	}

	/**
	 * 定数パスと単位行列が無いかどうかのテスト.
	 */
	@Test
	public void testContractUnitEdgeAndConstantEdge2() {
		// 例題
		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		ControlSystem sysCon1 = new ControlSystem(system1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);
		ControlSystem sysCon2 = new ControlSystem(system2);

		// 和
		AdjacencyMatrix matrix = sysCon1.add(sysCon2).getAdjacencyMatrix();
		// Same run without exceptions, this time on the parallel graph from add.
		AdjacencyMatrix ans = matrix.expandLinearDynamicSystem();
		AdjacencyMatrix actual = ans.contractConstantEdge(false, false);

		actual.toString();
	}

	/**
	 * 定数パスと単位行列が無いかどうかのテスト.<br>
	 * フィードバック系でテスト.
	 */
	@Test
	public void testContractUnitEdgeAndConstantEdge3() {
		// 例題
		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		ControlSystem sysCon1 = new ControlSystem(system1);
		SystemOperator system2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);
		ControlSystem sysCon2 = new ControlSystem(system2);

		// フィードバック
		AdjacencyMatrix matrix = sysCon1.feedback(sysCon2).getAdjacencyMatrix();
		// Same run without exceptions on the feedback graph, whose loop passes through the negated
		// return edge.
		AdjacencyMatrix ans = matrix.expandLinearDynamicSystem();
		AdjacencyMatrix actual = ans.contractConstantEdge(false, false);

		actual.toString();
	}

	/**
	 * 積結合のgetLinearSystemを呼び出すことができた時
	 * 
	 */
	@Test
	public void testGetLinearSystemMultiply() {
		SystemOperator linearSystem1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		ControlSystem sysCon1 = new ControlSystem(linearSystem1);
		SystemOperator linearSystem2 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);
		ControlSystem sysCon2 = new ControlSystem(linearSystem2);

		ControlSystem connectedSystem = sysCon2.multiply(sysCon1);

		AdjacencyMatrix matrix = connectedSystem.getAdjacencyMatrix();
		LinearSystem actual = matrix.getLinearSystem(true);

		// 積
		Matrix expectedA1 = this.a1.appendDown(this.b2.multiply(this.c1));
		// The top-right block is a 2x2 block sized by the rows of a2 and the columns of a1,
		// stacked over a2 to form A's right block column.
		Matrix expectedA2 = new DoubleMatrix(this.a2.getRowSize(), this.a1.getColumnSize()).appendDown(this.a2);
		Matrix expectedA = expectedA1.appendRight(expectedA2);
		// B = [b1; b2 d1] = [1; 0; 3; 2], C = [d2 c1, c2] = [4 4 8 0] and D = d2 d1 = 4.
		Matrix expectedB = this.b1.appendDown(this.b2.multiply(this.d1));
		Matrix expectedC = (this.d2.multiply(this.c1)).appendRight(this.c2);
		Matrix expectedD = this.d2.multiply(this.d1);

		Assert.assertEquals(expectedA, actual.getA());
		Assert.assertEquals(expectedB, actual.getB());
		Assert.assertEquals(expectedC, actual.getC());
		Assert.assertEquals(expectedD, actual.getD());
	}

	/**
	 * フィードバック結合のgetLinearSystemを呼び出すことができた時
	 * 
	 */
	@Test
	public void testGetLinearSystemFeedback() {
		SystemOperator system11 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);
		ControlSystem sysCon1 = new ControlSystem(system11);
		SystemOperator system22 = new ContinuousLinearDynamicSystem(this.a2, this.b2, this.c2, this.d2);
		ControlSystem sysCon2 = new ControlSystem(system22);

		// 期待値
		LinearSystem linearSystem1 = system11.getLinearSystem();
		LinearSystem linearSystem2 = system22.getLinearSystem();
		// The expected closed loop comes from LinearSystem.feedback on the two plain state-space
		// systems, without going through the graph code.
		LinearSystem expected = linearSystem1.feedback(linearSystem2);

		ControlSystem connectedSystem = sysCon1.feedback(sysCon2);

		AdjacencyMatrix matrix = connectedSystem.getAdjacencyMatrix();
		LinearSystem actual = matrix.getLinearSystem(true);

		// The comparison allows a tolerance of 1.0E-13 rather than exact equality, so results
		// reached by different arithmetic can still match.
		Assert.assertTrue(expected.equals(actual, 1.0E-13));
	}

	/**
	 * 入出力ノードが連続しない場合の検証です.
	 */
	@Test
	public void testGetLinearSystemInconsecutiveNode() {
		int rowSize = 3;
		int columnSize = 3;

		// In this three-node graph the path runs from index 0 through system 1 to index 2, then
		// through a unit edge to index 1. The output node 2 thus has a lower number than the
		// intermediate node 3.
		SystemOperator[][] systems = new SystemOperator[rowSize][columnSize];
		AdjacencyMatrixUtil.setZeroSystemToNullElement(systems);

		SystemOperator system1 = new ContinuousLinearDynamicSystem(this.a1, this.b1, this.c1, this.d1);

		systems[0][2] = system1;
		systems[2][1] = new UnitSystem(1);

		AdjacencyMatrix matrix = new AdjacencyMatrix(systems);

		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(2));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();

		inputPortTags.put(1, "u_1");

		outputPortTags.put(2, "y_1");

		matrix.setInputNodes(inputNodes);
		matrix.setOutputNodes(outputNodes);
		matrix.setInputPortTags(inputPortTags);
		matrix.setOutputPortTags(outputPortTags);

		LinearSystem actual = matrix.getLinearSystem(true);

		// DiagonalMatrix.create with one block yields that block, so the result must be system 1
		// unchanged.
		DoubleMatrix expectedA = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.a1 });
		DoubleMatrix expectedB = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.b1 });
		DoubleMatrix expectedC = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.c1 });
		DoubleMatrix expectedD = (DoubleMatrix) DiagonalMatrix.create(new DoubleMatrix[] { this.d1 });

		Assert.assertEquals(expectedA, actual.getA());
		Assert.assertEquals(expectedB, actual.getB());
		Assert.assertEquals(expectedC, actual.getC());
		Assert.assertEquals(expectedD, actual.getD());
	}

	/**
	 * 定数行列P(2-in 3-out)を含む系で, 入出力ノードを展開したときのポートタグを検証します.
	 */
	@Test
	public void testExpandInputOutput01() {
		// P is 3x2, mapping two inputs to three outputs, which matches the 2-wide unit edge into
		// it and the 3-wide unit edge out of it.
		int size = 4;
		SystemOperator[][] matrix = new SystemOperator[size][size];
		matrix[0][1] = new UnitSystem(2);
		ConstantSystem constantSystem = new ConstantSystem(new DoubleMatrix(new double[][] { { 2, 0 }, { 0, 3 }, { 0, 0 } }));
		constantSystem.setExpression("P");
		constantSystem.setVariable(true);
		matrix[1][2] = constantSystem;
		matrix[2][3] = new UnitSystem(3);

		AdjacencyMatrix adMatrix = new AdjacencyMatrix(matrix);
		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(4));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();
		inputPortTags.put(1, "u1");
		outputPortTags.put(4, "y1");

		adMatrix.setInputNodes(inputNodes);
		adMatrix.setInputPortTags(inputPortTags);
		adMatrix.setOutputNodes(outputNodes);
		adMatrix.setOutputPortTags(outputPortTags);
		adMatrix.setRequiringPrimitiveExpression(true);

		// expandInputAndOutputNode splits each port node into one node per channel and returns the
		// expanded matrix.
		AdjacencyMatrix actual = adMatrix.expandInputAndOutputNode();

		// Each channel gets a _1, _2, ... suffix. The 2-wide input becomes nodes 1 and 2, and the
		// 3-wide output keeps its first number 4 and spreads over 4, 5 and 6.
		Map<Integer, String> expectedInputPortTags = new HashMap<>();
		Map<Integer, String> expectedOutputPortTags = new HashMap<>();
		expectedInputPortTags.put(1, "u1_1");
		expectedInputPortTags.put(2, "u1_2");
		expectedOutputPortTags.put(4, "y1_1");
		expectedOutputPortTags.put(5, "y1_2");
		expectedOutputPortTags.put(6, "y1_3");

		Assert.assertEquals(expectedInputPortTags, actual.getInputPortTags());
		Assert.assertEquals(expectedOutputPortTags, actual.getOutputPortTags());
	}

	/**
	 * 定数行列K(3-in 1-out)を含む系で, 入力ノードを展開したときのポートタグを検証します.
	 */
	@Test
	public void testExpandInputOfWidthThree() {
		// K is 1x3, mapping three inputs to one output, so the 3-wide input node must split into
		// three tagged nodes 1, 2 and 3.
		SystemOperator[][] matrix = new SystemOperator[4][4];
		matrix[0][1] = new UnitSystem(3);
		ConstantSystem K = new ConstantSystem(new DoubleMatrix(new double[][] { { 1, 2, 3 } }));
		K.setExpression("K");
		K.setVariable(true);
		matrix[1][2] = K;
		matrix[2][3] = new UnitSystem(1);

		AdjacencyMatrix adMatrix = new AdjacencyMatrix(matrix);
		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();
		inputPortTags.put(1, "u1");
		outputPortTags.put(4, "y1");
		adMatrix.setInputNodes(new ArrayList<>(Arrays.asList(1)));
		adMatrix.setInputPortTags(inputPortTags);
		adMatrix.setOutputNodes(new ArrayList<>(Arrays.asList(4)));
		adMatrix.setOutputPortTags(outputPortTags);
		adMatrix.setRequiringPrimitiveExpression(true);

		Map<Integer, String> expectedInputPortTags = new HashMap<>();
		expectedInputPortTags.put(1, "u1_1");
		expectedInputPortTags.put(2, "u1_2");
		expectedInputPortTags.put(3, "u1_3");
		Assert.assertEquals(expectedInputPortTags, adMatrix.expandInputAndOutputNode().getInputPortTags());
	}

	/**
	 * 定数行列P(2-in 3-out), 定数行列K(3-in 2-out)を含む系で, 入出力ノードを展開したときのポートタグを検証します.
	 */
	@Test
	public void testExpandInputAndOutput02() {
		// Two independent paths: input node 1 (2 wide) goes through P to output node 7 (3 wide),
		// and input node 2 (3 wide) goes through the 2x3 K to output node 8 (2 wide).
		int size = 8;
		SystemOperator[][] matrix = new SystemOperator[size][size];
		// P
		matrix[0][2] = new UnitSystem(2);
		matrix[1][3] = new UnitSystem(3);
		ConstantSystem P = new ConstantSystem(new DoubleMatrix(new double[][] { { 2, 0 }, { 0, 3 }, {0, 1} }));
		P.setExpression("P");
		P.setVariable(true);
		matrix[2][4] = P;
		// K
		ConstantSystem K = new ConstantSystem(new DoubleMatrix(new double[][] { { 2, 0, 0 }, { 0, 3, 0 } }));
		K.setExpression("K");
		K.setVariable(true);
		matrix[3][5] = K;
		// y
		matrix[4][6] = new UnitSystem(3);
		matrix[5][7] = new UnitSystem(2);

		AdjacencyMatrix adMatrix = new AdjacencyMatrix(matrix);
		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1, 2));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(7, 8));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();
		inputPortTags.put(1, "u1");
		inputPortTags.put(2, "u2");
		outputPortTags.put(7, "y1");
		outputPortTags.put(8, "y2");

		adMatrix.setInputNodes(inputNodes);
		adMatrix.setInputPortTags(inputPortTags);
		adMatrix.setOutputNodes(outputNodes);
		adMatrix.setOutputPortTags(outputPortTags);
		adMatrix.setRequiringPrimitiveExpression(true);

		AdjacencyMatrix actual = adMatrix.expandInputAndOutputNode();

		// Inputs are renumbered from 1 in list order, u1 taking 1 and 2 and u2 taking 3 to 5.
		// Outputs start at the first original output number 7, so y1 takes 7 to 9 and y2 takes 10
		// and 11.
		Map<Integer, String> expectedInputPortTags = new HashMap<>();
		Map<Integer, String> expectedOutputPortTags = new HashMap<>();
		expectedInputPortTags.put(1, "u1_1");
		expectedInputPortTags.put(2, "u1_2");
		expectedInputPortTags.put(3, "u2_1");
		expectedInputPortTags.put(4, "u2_2");
		expectedInputPortTags.put(5, "u2_3");
		expectedOutputPortTags.put(7, "y1_1");
		expectedOutputPortTags.put(8, "y1_2");
		expectedOutputPortTags.put(9, "y1_3");
		expectedOutputPortTags.put(10, "y2_1");
		expectedOutputPortTags.put(11, "y2_2");

		Assert.assertEquals(expectedInputPortTags, actual.getInputPortTags());
		Assert.assertEquals(expectedOutputPortTags, actual.getOutputPortTags());
	}

	/**
	 * 定数行列P(2-in 3-out)と積分器1つを含む系の記号伝達関数を検証します.
	 * 
	 */
	@Test
	public void testExpandConstantSystem01() {
		final int baseSize = 7;
		// setRequiringABCD is called on the class, so it stays set for the later tests that run in
		// the same JVM, not just this one.
		ConstantSystem.setRequiringABCD(true);
		// Input index 0 reaches P at 1 to 2 through a 2-wide unit edge. A 3-wide unit edge then
		// leads to 4, an integrator runs from 4 to 3, and unit edges go from 3 to 5 to 6, so the
		// output node 7 carries the integrated P u.
		SystemOperator[][] actualMatrix = new SystemOperator[baseSize][baseSize];
		// P
		actualMatrix[0][1] = new UnitSystem(2);
		ConstantSystem constantSystem = new ConstantSystem(new DoubleMatrix(new double[][] { { 2, 0 }, { 0, 3 }, {0, 1} }));
		constantSystem.setExpression("P");
		constantSystem.setVariable(true);
		actualMatrix[1][2] = constantSystem;
		actualMatrix[2][4] = new UnitSystem(3);
		// x1
		actualMatrix[3][5] = new UnitSystem(3);
		IntegratorSystem integratorSystem = new IntegratorSystem(3);
		integratorSystem.setTag("x1");
		integratorSystem.setStateNumber(1);
		integratorSystem.setStateSize(3);
		integratorSystem.setInitialState(new DoubleMatrix(new double[] { 0, 0, 0 }));
		actualMatrix[4][3] = integratorSystem;
		actualMatrix[5][6] = new UnitSystem(3);
		
		AdjacencyMatrix adMatrix = new AdjacencyMatrix(actualMatrix);
		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(7));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();
		inputPortTags.put(1, "u1");
		outputPortTags.put(7, "y1");

		adMatrix.setInputNodes(inputNodes);
		adMatrix.setInputPortTags(inputPortTags);
		adMatrix.setOutputNodes(outputNodes);
		adMatrix.setOutputPortTags(outputPortTags);
		adMatrix.setRequiringPrimitiveExpression(true);
		adMatrix.setRequiringLinearSystem(true);

		AdjacencyConstantMatrix symbolicTransferFunction = adMatrix.getSymbolicTransferFunction(true);
		String actual = symbolicTransferFunction.getAdjacencyConstantMatrixAsString();

		// The printed result has P's 3x2 shape, with three spaces after every entry. Only the
		// positions where P is nonzero (2 at 1_1, 3 at 2_2, 1 at 3_2) show a named entry; the
		// others print 0.
		Assert.assertEquals("s~*P_1_1   0   " + lineSeparator + "0   s~*P_2_2   " + lineSeparator + "0   s~*P_3_2   " + lineSeparator, actual);
  
		// A 19-node graph in which every edge is 1 wide, laid out with one node per channel.
		int expectedSize = 19;

		SystemOperator[][] expectedMatrix = new SystemOperator[expectedSize][expectedSize];
		expectedMatrix[0][2] = new UnitSystem(1);
		expectedMatrix[1][3] = new UnitSystem(1);
		// P_1_1 P_2_2
		ConstantSystem c11 = new ConstantSystem(new DoubleMatrix(new double[] { 2 }));
		// Scalar constant edges run from input indices 2 and 3 to indices 4 to 6, each holding a
		// 1x1 matrix with a P_i_j expression.
		c11.setExpression("P_1_1");
		expectedMatrix[2][4] = c11;
		ConstantSystem c12 = new ConstantSystem(new DoubleMatrix(new double[] { 0 }));
		c12.setExpression("P_1_2");
		expectedMatrix[2][5] = c12;
		ConstantSystem c13 = new ConstantSystem(new DoubleMatrix(new double[] { 0 }));
		c13.setExpression("P_1_3");
		expectedMatrix[2][6] = c13;
		ConstantSystem c21 = new ConstantSystem(new DoubleMatrix(new double[] { 0 }));
		c21.setExpression("P_2_1");
		expectedMatrix[3][4] = c21;
		ConstantSystem c22 = new ConstantSystem(new DoubleMatrix(new double[] { 3 }));
		c22.setExpression("P_2_2");
		expectedMatrix[3][5] = c22;
		ConstantSystem c23 = new ConstantSystem(new DoubleMatrix(new double[] { 1 }));
		c23.setExpression("P_2_3");
		expectedMatrix[3][6] = c23;
		// 集約後から展開後のリストで対応するデータを作成
		expectedMatrix[4][10] = new UnitSystem(1);
		// Unit edges carry indices 4 to 9 forward to indices 10 to 15.
		expectedMatrix[5][11] = new UnitSystem(1);
		expectedMatrix[6][12] = new UnitSystem(1);
		expectedMatrix[7][13] = new UnitSystem(1);
		expectedMatrix[8][14] = new UnitSystem(1);
		expectedMatrix[9][15] = new UnitSystem(1);
		// x1_1 ~ x1_3は新たに使っていないインデックスや拡張後の値を使用
		IntegratorSystem q1 = new IntegratorSystem(3);
		// Three scalar integrator edges run from indices 10, 11 and 12 back to 7, 8 and 9, tagged
		// x1_1 to x1_3.
		q1.setTag("x1_1");
		expectedMatrix[10][7] = q1;
		IntegratorSystem q2 = new IntegratorSystem(3);
		q2.setTag("x1_2");
		expectedMatrix[11][8] = q2;
		IntegratorSystem q3 = new IntegratorSystem(3);
		q3.setTag("x1_3");
		expectedMatrix[12][9] = q3;
		// Unit edges from 13 to 15 lead to 16 to 18, the output nodes 17, 18 and 19.
		expectedMatrix[13][16] = new UnitSystem(1);
		expectedMatrix[14][17] = new UnitSystem(1);
		expectedMatrix[15][18] = new UnitSystem(1);


		AdjacencyMatrix expected = new AdjacencyMatrix(expectedMatrix);
		// Inputs 1 and 2 and outputs 17 to 19 follow the per-channel tag pattern checked in the
		// port-expansion tests.
		List<Integer> expectedInputNodes = new ArrayList<>(Arrays.asList(1, 2));
		List<Integer> expectedOutputNodes = new ArrayList<>(Arrays.asList(17, 18, 19));

		Map<Integer, String> expectedInputPortTags = new HashMap<>();
		Map<Integer, String> expectedOutputPortTags = new HashMap<>();
		expectedInputPortTags.put(1, "u1_1");
		expectedInputPortTags.put(2, "u1_2");
		expectedOutputPortTags.put(17, "y1_1");
		expectedOutputPortTags.put(18, "y1_2");
		expectedOutputPortTags.put(19, "y1_3");

		expected.setInputNodes(expectedInputNodes);
		expected.setInputPortTags(expectedInputPortTags);
		expected.setOutputNodes(expectedOutputNodes);
		expected.setOutputPortTags(expectedOutputPortTags);
		expected.setRequiringPrimitiveExpression(true);
	}
 
	/**
	 * 積分器1つ, MIMOシステム1つの場合
	 * 
	 */
	@Test
	public void testExpandMIMOSystem01() {
		final int baseSize = 9;
		ConstantSystem.setRequiringABCD(true);
		SystemOperator[][] actualMatrix = new SystemOperator[baseSize][baseSize];

		// Index 1 feeds a direct unit path through 5 to 6 and an integrator path 7, 3, 2, 4, 6.
		// Index 6 sums the two and leads to the output at 8, with every edge 2 wide, so each
		// channel gives y = u plus the integral of u.
		actualMatrix[0][1] = new UnitSystem(2);
		actualMatrix[1][5] = new UnitSystem(2);
		actualMatrix[1][7] = new UnitSystem(2);
		actualMatrix[2][4] = new UnitSystem(2);
		IntegratorSystem integratorSystem = new IntegratorSystem(2);
		integratorSystem.setTag("x1");
		integratorSystem.setStateNumber(1);
		integratorSystem.setStateSize(2);
		integratorSystem.setInitialState(new DoubleMatrix(new double[] { 0, 0 }));
		actualMatrix[3][2] = integratorSystem;
		actualMatrix[4][6] = new UnitSystem(2);
		actualMatrix[5][6] = new UnitSystem(2);
		actualMatrix[6][8] = new UnitSystem(2);
		actualMatrix[7][3] = new UnitSystem(2);

		AdjacencyMatrix adMatrix = new AdjacencyMatrix(actualMatrix);
		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(9));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();
		inputPortTags.put(1, "u1");
		outputPortTags.put(9, "y1");

		adMatrix.setInputNodes(inputNodes);
		adMatrix.setInputPortTags(inputPortTags);
		adMatrix.setOutputNodes(outputNodes);
		adMatrix.setOutputPortTags(outputPortTags);
		adMatrix.setRequiringPrimitiveExpression(true);
		adMatrix.setRequiringLinearSystem(true);

		AdjacencyConstantMatrix symbolicTransferFunction = adMatrix.getSymbolicTransferFunction(true);
		String actual = symbolicTransferFunction.getAdjacencyConstantMatrixAsString();
	
		// Every edge is a 2-wide identity or integrator, so the channels never mix: the string is
		// 2x2, with the same entry in both diagonal slots and 0 elsewhere.
		Assert.assertEquals("s~ + 1   0   " + lineSeparator + "0   s~ + 1   " + lineSeparator, actual);
	}

	/**
	 * 積分器1つ, MIMOシステム1つの場合
	 * 
	 */
	@Test
	public void testExpandMIMOSystem02() {
		final int baseSize = 9;
		ConstantSystem.setRequiringABCD(true);
		SystemOperator[][] actualMatrix = new SystemOperator[baseSize][baseSize];

		// Index 7 sums u and the state negated by the NegativeUnitSystem edge from 6. The
		// integrator from 3 to 2 produces the state, and index 4 sends it both to the output at 8
		// and back to the sum, so each channel follows x' = u - x, y = x.
		actualMatrix[0][1] = new UnitSystem(2);
		actualMatrix[1][7] = new UnitSystem(2);
		actualMatrix[2][4] = new UnitSystem(2);
		IntegratorSystem integratorSystem = new IntegratorSystem(2);
		integratorSystem.setTag("x1");
		integratorSystem.setStateNumber(1);
		integratorSystem.setStateSize(2);
		integratorSystem.setInitialState(new DoubleMatrix(new double[] { 0, 0 }));
		actualMatrix[3][2] = integratorSystem;
		actualMatrix[4][5] = new UnitSystem(2);
		actualMatrix[4][6] = new UnitSystem(2);
		actualMatrix[5][8] = new UnitSystem(2);
		actualMatrix[6][7] = new NegativeUnitSystem(2);
		actualMatrix[7][3] = new UnitSystem(2);

		AdjacencyMatrix adMatrix = new AdjacencyMatrix(actualMatrix);
		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(9));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();
		inputPortTags.put(1, "u1");
		outputPortTags.put(9, "y1");

		adMatrix.setInputNodes(inputNodes);
		adMatrix.setInputPortTags(inputPortTags);
		adMatrix.setOutputNodes(outputNodes);
		adMatrix.setOutputPortTags(outputPortTags);
		adMatrix.setRequiringPrimitiveExpression(true);
		adMatrix.setRequiringLinearSystem(true);

		AdjacencyConstantMatrix symbolicTransferFunction = adMatrix.getSymbolicTransferFunction(true);
		String actual = symbolicTransferFunction.getAdjacencyConstantMatrixAsString();
		// Again the result is diagonal, with one identical entry per channel and 0 between them.
		Assert.assertEquals("(s + 1)~   0   " + lineSeparator + "0   (s + 1)~   " + lineSeparator, actual);
	}

	/**
	 * 積分器1つ, MIMOシステム1つの場合
	 * 
	 */
	@Test
	public void testExpandMIMOSystem03() {
		final int baseSize = 9;
		ConstantSystem.setRequiringABCD(true);
		SystemOperator[][] actualMatrix = new SystemOperator[baseSize][baseSize];

		// The same loop as the previous test at width 3, so the expected string is 3x3 with the
		// entry repeated along the diagonal.
		actualMatrix[0][1] = new UnitSystem(3);
		actualMatrix[1][7] = new UnitSystem(3);
		actualMatrix[2][4] = new UnitSystem(3);
		IntegratorSystem integratorSystem = new IntegratorSystem(3);
		integratorSystem.setTag("x1");
		integratorSystem.setStateNumber(1);
		integratorSystem.setStateSize(3);
		integratorSystem.setInitialState(new DoubleMatrix(new double[] { 0, 0, 0 }));
		actualMatrix[3][2] = integratorSystem;
		actualMatrix[4][5] = new UnitSystem(3);
		actualMatrix[4][6] = new UnitSystem(3);
		actualMatrix[5][8] = new UnitSystem(3);
		actualMatrix[6][7] = new NegativeUnitSystem(3);
		actualMatrix[7][3] = new UnitSystem(3);

		AdjacencyMatrix adMatrix = new AdjacencyMatrix(actualMatrix);
		List<Integer> inputNodes = new ArrayList<>(Arrays.asList(1));
		List<Integer> outputNodes = new ArrayList<>(Arrays.asList(9));

		Map<Integer, String> inputPortTags = new HashMap<>();
		Map<Integer, String> outputPortTags = new HashMap<>();
		inputPortTags.put(1, "u1");
		outputPortTags.put(9, "y1");

		adMatrix.setInputNodes(inputNodes);
		adMatrix.setInputPortTags(inputPortTags);
		adMatrix.setOutputNodes(outputNodes);
		adMatrix.setOutputPortTags(outputPortTags);
		adMatrix.setRequiringPrimitiveExpression(true);
		adMatrix.setRequiringLinearSystem(true);

		AdjacencyConstantMatrix symbolicTransferFunction = adMatrix.getSymbolicTransferFunction(true);
		String actual = symbolicTransferFunction.getAdjacencyConstantMatrixAsString();

		Assert.assertEquals("(s + 1)~   0   0   " + lineSeparator + "0   (s + 1)~   0   " + lineSeparator + "0   0   (s + 1)~   " + lineSeparator, actual);
	}
}
