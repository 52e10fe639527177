/*
 * Models a three-state chain of integrators, x1' = x2, x2' = x3, x3' = u, where
 * inputOutputEquation computes u from the state, so the two equations together describe state
 * feedback.
 */
package org.obvotec.tool.control.util;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.continuous.DoubleBaseContinuousExplicitDynamicSystem;

class OdeBench extends DoubleBaseContinuousExplicitDynamicSystem {

	private DoubleMatrix A = new DoubleMatrix(new double[][] { { 0, 1, 0 }, { 0, 0, 1 }, { 0, 0, 0 } });

	private DoubleMatrix B = new DoubleMatrix(new double[] { 0, 0, 1 }).transpose();

	private DoubleMatrix F = new DoubleMatrix(new double[] { -1, -2, -3 });

	/**
	 * コンストラクタです．
	 */
	public OdeBench() {
		super(1, 0, 3);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public DoubleMatrix stateEquation(double t, DoubleMatrix x, DoubleMatrix u) {
		DoubleMatrix dx = A.multiply(x).add(B.multiply(u));

		return dx;
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public DoubleMatrix inputOutputEquation(double t, DoubleMatrix x) {
		// With F = [-1 -2 -3], u = -x1 - 2x2 - 3x3; for example, x = (1, 0, 0) gives u = -1.
		DoubleMatrix u = F.multiply(x);

		return u;
	}

}
