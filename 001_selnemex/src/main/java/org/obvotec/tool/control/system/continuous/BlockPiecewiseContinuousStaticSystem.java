/*
 * Lets the piecewise-continuous algebraic systems inside a static block diagram act as one. The
 * constructor collects them, and the discontinuity and piece queries first evaluate the diagram at
 * the given time and input. They then ask each collected system, using the input its node
 * received. Results are combined in collection order.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 区分的連続なシステムを含む連続時間静的システムのブロック図です。ピースはブロック内の区分的連続なシステムのピースを並べたものです。
 */
public class BlockPiecewiseContinuousStaticSystem extends BlockContinuousStaticSystem implements PiecewiseContinuousAlgebraicSystem {

	/** 区分的連続代数システム */
	private final List<PiecewiseContinuousAlgebraicSystem> piecewiseSystems = new ArrayList<>();

	/**
	 * @param blockArray ブロック配列
	 * @param inputNodeList 入力ノードのリスト
	 * @param outputNodeList 出力ノードのリスト
	 */
	public BlockPiecewiseContinuousStaticSystem(SystemOperator[][] blockArray, List<Integer> inputNodeList, List<Integer> outputNodeList) {
		super(blockArray, inputNodeList, outputNodeList);
		// Scans the node-by-node array row by row, so a system's place in the piece list follows
		// its row, then its column.
		for (int row = 0; row < getNodeSize(); row++) {
			for (int column = 0; column < getNodeSize(); column++) {
				if (getSystemOperator(row, column) instanceof PiecewiseContinuousAlgebraicSystem) {
					this.piecewiseSystems.add((PiecewiseContinuousAlgebraicSystem)getSystemOperator(row, column));
				}
			}
		}
	}

	/** @return 各区分的連続システムの入力の複製 */
	private List<Matrix> getInputs() {
		final List<Matrix> inputs = new ArrayList<>();
		for (PiecewiseContinuousAlgebraicSystem system : this.piecewiseSystems) {
			inputs.add(getInputNodeValueOf((SystemOperator)system).clone());
		}
		return inputs;
	}

	/**
	 * @return ブロック内の区分的連続なシステムのピースが変わる時刻のうち最も早いもの、変わらなければNaN
	 */
	@Override
	public double getDiscontinuousPoint(double t1, Matrix u1, double t2, Matrix u2) throws SolverStopException {
		// Inputs are cloned after each evaluation because the next evaluation overwrites the node
		// values; the last evaluation at t1 leaves the node values of t1 behind.
		outputEquation(t1, u1);
		final List<Matrix> inputs1 = getInputs();
		outputEquation(t2, u2);
		final List<Matrix> inputs2 = getInputs();
		outputEquation(t1, u1);
		double point = Double.NaN;
		for (int i = 0; i < this.piecewiseSystems.size(); i++) {
			final double p = this.piecewiseSystems.get(i).getDiscontinuousPoint(t1, inputs1.get(i), t2, inputs2.get(i));
			// Keeps the earliest point and skips NaN from systems whose piece does not change: for
			// NaN, 0.3, 0.2 the result is 0.2; it stays NaN only when every system gives NaN or
			// there are none.
			point = Double.isNaN(point) || p < point ? p : point;
		}
		return point;
	}

	@Override
	public List<Integer> getPiece(double t, Matrix u) throws SolverStopException {
		outputEquation(t, u);
		final List<Integer> pieces = new ArrayList<>();
		for (PiecewiseContinuousAlgebraicSystem system : this.piecewiseSystems) {
			pieces.addAll(system.getPiece(t, getInputNodeValueOf((SystemOperator)system)));
		}
		return pieces;
	}
}
