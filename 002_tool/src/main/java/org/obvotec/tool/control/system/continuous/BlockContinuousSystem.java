/*
 * Continuous-time block network built on BlockSystem. The constructor gathers every continuous
 * dynamic element of the element matrix and then separates direct-feedthrough parts.
 * calcNodeValue(t) records the time before running the node computation, and both output callbacks
 * read that recorded time. calcNodeValue(t) must therefore run before outputs are requested.
 * createStrictlyProperLinearDynamicSystem builds a copy of a linear dynamic element with a zero D
 * matrix. replaceDynamicSystemList puts such a replacement into the dynamic list in place of the
 * original.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.system.BlockSystem;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 連続時間系のブロック集合です。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public abstract class BlockContinuousSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BlockSystem<RS, RM, CS, CM> {

	/** calcNodeValue(t)で設定され、各システムの出力はこの時刻で計算します。 */
	private RS time;

	/** ブロック集合のうちの動的要素(隣接行列を行ごとに走査した順) */
	protected List<ContinuousDynamicSystem<RS, RM, CS, CM>> continuousDynamicSystems = new ArrayList<>();

	/**
	 * {@link BlockContinuousSystem}を構築します。
	 * 
	 * @param elements 要素
	 * @param inputNodes 入力ノードのリスト
	 * @param outputNodes 出力ノードのリスト
	 * @param sunit 実数スカラ
	 */
	public BlockContinuousSystem(SystemOperator<RS, RM, CS, CM>[][] elements, List<Integer> inputNodes, List<Integer> outputNodes, RS sunit) {
		super(elements, inputNodes, outputNodes, sunit);
		// replaceDynamicSystemList looks entries up in this list, so it is filled before separation.
		for (int row = 0; row < getNodeSize(); row++) {
			for (int column = 0; column < getNodeSize(); column++) {
				// Cells are scanned row by row, so the list follows that order. An element placed
				// in several cells is added once for each cell.
				if (getSystemOperator(row, column) instanceof ContinuousDynamicSystem) {
					this.continuousDynamicSystems.add((ContinuousDynamicSystem<RS, RM, CS, CM>) getSystemOperator(row, column));
				}
			}
		}
		separateDirectFeedthroughAndNonDirectFeedthrough();
	}

	/**
	 * 状態以外の入力や時刻をもとにノードの値を計算します。
	 * 
	 * @param t 時刻
	 * @throws SolverStopException ODE ソルバー停止発生の場合
	 */
	protected void calcNodeValue(RS t) throws SolverStopException {
		// The time must be stored before the node computation, because the output callbacks read
		// it. Until the first call it is null.
		this.time = t;
		calcNodeValue();
	}

	@Override
	protected RM calcOutputOfDirectFeedthroughSystem(SystemOperator<RS, RM, CS, CM> system, RM u) throws SolverStopException {
		if (system instanceof ContinuousDynamicSystem) {
			final ContinuousDynamicSystem<RS, RM, CS, CM> dSystem = (ContinuousDynamicSystem<RS, RM, CS, CM>) system;
			// A direct-feedthrough element needs the current input u. A dynamic element also gets
			// a copy of its current state from getState().
			return dSystem.outputEquation(this.time, dSystem.getState(), u);
		}
		return ((ContinuousStaticSystem<RS, RM, CS, CM>) system).outputEquation(this.time, u);
	}

	@Override
	protected RM calcOutputOfNonDirectFeedthroughSystem(SystemOperator<RS, RM, CS, CM> system) throws SolverStopException {
		if (system instanceof ContinuousDynamicSystem) {
			final ContinuousDynamicSystem<RS, RM, CS, CM> dSystem = (ContinuousDynamicSystem<RS, RM, CS, CM>) system;
			// Without direct feedthrough, the output is computed from time and state alone, and a
			// static element from time alone, so no input is passed.
			return dSystem.outputEquation(this.time, dSystem.getState());
		}
		return ((ContinuousStaticSystem<RS, RM, CS, CM>) system).outputEquation(this.time);
	}

	@Override
	protected SystemOperator<RS, RM, CS, CM> createStrictlyProperLinearDynamicSystem(SystemOperator<RS, RM, CS, CM> system) {
		// A, B and C with a zero D; the initial state is carried over.
		final LinearSystem<RS, RM, CS, CM> linearSystem = system.getLinearSystem();
		final RM c = linearSystem.getC();
		// The zero D has as many rows as C and as many columns as B. For example, C of 2 x 3 and B
		// of 3 x 1 give a 2 x 1 zero D, which matches the output and input sizes.
		final ContinuousLinearDynamicSystem<RS, RM, CS, CM> newSystem = new ContinuousLinearDynamicSystem<>(
				LinearSystemFactory.createLinearSystem(linearSystem.getA(), linearSystem.getB(), c, this.sunit.createZeroGrid(c.getRowSize(), linearSystem.getB().getColumnSize())), this.sunit);
		newSystem.setInitialState(((ContinuousDynamicSystem<RS, RM, CS, CM>) system).getInitialState());
		return newSystem;
	}

	@Override
	protected boolean replaceDynamicSystemList(SystemOperator<RS, RM, CS, CM> oldSystem, SystemOperator<RS, RM, CS, CM> newSystem) {
		// indexOf matches by equals, so the first element equal to oldSystem is the one replaced.
		// A return of false means oldSystem was not in the dynamic list and nothing changed.
		final int index = this.continuousDynamicSystems.indexOf(oldSystem);
		if (index == -1) {
			return false;
		}
		this.continuousDynamicSystems.set(index, (ContinuousDynamicSystem<RS, RM, CS, CM>) newSystem);
		return true;
	}
}
