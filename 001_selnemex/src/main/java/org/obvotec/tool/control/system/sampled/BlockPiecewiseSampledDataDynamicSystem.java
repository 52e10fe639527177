/*
 * Treats a block diagram as a single piecewise system, so that a solver step can end where any
 * piecewise continuous element inside it changes piece. The constructor collects those elements
 * once. Each query then evaluates the diagram at the given time and states, and reads each
 * element's state and input. It passes these to that element's own getPiece or
 * getDiscontinuousPoint. The pieces are concatenated, and the discontinuity time is the earliest
 * one reported.
 */
package org.obvotec.tool.control.system.sampled;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseDifferentialDifferenceSystem;
import org.obvotec.nfc.ode.PiecewiseDifferentialSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DynamicSystem;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.discrete.BlockDiscreteSystem;

/**
 * 区分的連続なシステムを含む、動的な標本値系のブロック線図です。ピースはブロック内の区分的連続なシステムのピースを並べたもので、ソルバの刻みは
 * ピースが変わる時刻で終わります。
 */
public class BlockPiecewiseSampledDataDynamicSystem extends BlockDiscreteSystem implements PiecewiseDifferentialDifferenceSystem {

	/** 区分的連続なシステム */
	private final List<SystemOperator> piecewiseSystems = new ArrayList<>();

	/**
	 * @param elements 隣接行列の要素
	 * @param inputNodes 入力ノードのリスト
	 * @param outputNodes 出力ノードのリスト
	 */
	public BlockPiecewiseSampledDataDynamicSystem(SystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
		super(elements, inputNodes, outputNodes);
		// The scan runs row by row, so the elements keep their matrix position order. The getPiece
		// list and the per-element lists from statesAndInputs are matched by this index.
		for (int row = 0; row < getNodeSize(); row++) {
			for (int column = 0; column < getNodeSize(); column++) {
				final SystemOperator system = getSystemOperator(row, column);
				if (system instanceof PiecewiseContinuousAlgebraicSystem || system instanceof PiecewiseDifferentialSystem) {
					this.piecewiseSystems.add(system);
				}
			}
		}
	}

	/** @return 各区分的連続なシステムの{状態, 入力}の複製(状態は静的なシステムではnull) */
	private List<Matrix[]> statesAndInputs(double t, Matrix xc, Matrix xd) throws SolverStopException {
		// Evaluating the diagram at this time and these states sets the node values that
		// getInputNodeValueOf reads. Without this call, the inputs would come from whatever was
		// evaluated last.
		inputOutputEquation(t, xc, xd);
		final List<Matrix[]> statesAndInputs = new ArrayList<>();
		for (SystemOperator system : this.piecewiseSystems) {
			final Matrix state = system instanceof DynamicSystem ? ((DynamicSystem)system).getState() : null;
			// The input is cloned so that the saved value stays as of this time, even after
			// getDiscontinuousPoint evaluates the diagram again at t2.
			statesAndInputs.add(new Matrix[] {state, getInputNodeValueOf(system).clone()});
		}
		return statesAndInputs;
	}

	@Override
	public List<Integer> getPiece(double t, Matrix xc, Matrix xd) throws SolverStopException {
		final List<Matrix[]> statesAndInputs = statesAndInputs(t, xc, xd);
		final List<Integer> pieces = new ArrayList<>();
		for (int i = 0; i < this.piecewiseSystems.size(); i++) {
			final SystemOperator system = this.piecewiseSystems.get(i);
			final Matrix[] x = statesAndInputs.get(i);
			// A dynamic element gets its state x[0] and input x[1]. A static algebraic element
			// gets only its input, because its x[0] is null.
			pieces.addAll(system instanceof PiecewiseDifferentialSystem ? ((PiecewiseDifferentialSystem)system).getPiece(t, x[0], x[1]) : ((PiecewiseContinuousAlgebraicSystem)system).getPiece(t, x[1]));
		}
		return pieces;
	}

	/**
	 * @return ブロック内の区分的連続なシステムのピースが変わる時刻のうち最も早いもの、変わらなければNaN
	 */
	@Override
	public double getDiscontinuousPoint(double t1, Matrix xc1, double t2, Matrix xc2, Matrix xd) throws SolverStopException {
		// Both evaluations run before any comparison, so each element sees a consistent pair of
		// endpoints.
		final List<Matrix[]> at1 = statesAndInputs(t1, xc1, xd);
		final List<Matrix[]> at2 = statesAndInputs(t2, xc2, xd);
		double point = Double.NaN;
		for (int i = 0; i < this.piecewiseSystems.size(); i++) {
			final SystemOperator system = this.piecewiseSystems.get(i);
			final Matrix[] x1 = at1.get(i);
			final Matrix[] x2 = at2.get(i);
			final double p = system instanceof PiecewiseDifferentialSystem ? ((PiecewiseDifferentialSystem)system).getDiscontinuousPoint(t1, x1[0], x1[1], t2, x2[0], x2[1])
					: ((PiecewiseContinuousAlgebraicSystem)system).getDiscontinuousPoint(t1, x1[1], t2, x2[1]);
			// NaN means no change in that element. The first result replaces the starting NaN, and
			// a later NaN never replaces a time already found, because p < point is false. For
			// example, the results NaN, 0.3, 0.2 give NaN, then 0.3, then 0.2.
			point = Double.isNaN(point) || p < point ? p : point;
		}
		return point;
	}
}
