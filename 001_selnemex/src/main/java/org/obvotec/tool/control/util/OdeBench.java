package org.obvotec.tool.control.util;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.continuous.BaseContinuousDynamicSystem;

/**
 * ベンチマーク用の状態方程式です：3つの積分器を状態フィードバックで閉じた系です。
 */
class OdeBench extends BaseContinuousDynamicSystem {

	private final Matrix A = new DoubleMatrix(new double[][] { {0, 1, 0}, {0, 0, 1}, {0, 0, 0}});
	private final Matrix B = new DoubleMatrix(new double[] {0, 0, 1}).transpose();
	private final Matrix F = new DoubleMatrix(new double[] {-1, -2, -3});

	/**
	 * One input (the feedback), no outer output, three states.
	 */
	public OdeBench() {
		super(1, 0, 3);
	}

	@Override
	public Matrix stateEquation(double t, Matrix x, Matrix u) {
		// three integrators in a chain: x1' = x2, x2' = x3, x3' = u
		return this.A.multiply(x).add(this.B.multiply(u));
	}

	@Override
	public Matrix inputOutputEquation(double t, Matrix x) {
		// the state feedback u = -x1 - 2 x2 - 3 x3
		return this.F.multiply(x);
	}
}
