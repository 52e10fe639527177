/*
 * Combines the continuous dynamic blocks of a block diagram into one dynamic system whose state is
 * the vertical concatenation of the blocks' states, in the order of the inherited
 * continuousDynamicSystems list. Getters build the stacked vector by appending each block's vector
 * to an empty 0x1 grid. Setters cut the incoming vector into consecutive 1-based slices of each
 * block's state size and hand them down, so both directions rely on the same list order. The
 * output equations first push a state into the blocks, then clear the node values, set the input
 * and evaluate the diagram before reading the output nodes.
 */
package org.obvotec.tool.control.system.continuous;

import java.text.MessageFormat;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * ブロック線図上の連続時間動的システム.
 * 
 * 
 * @param <RS> 必要とする実数スカラの型
 * @param <RM> 必要とする実数行列の型
 * @param <CS> 必要とする複素数スカラの型
 * @param <CM> 必要とする複素数行列の型
 */
public abstract class BlockContinuousDynamicSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends BlockContinuousSystem<RS, RM, CS, CM> implements ContinuousDynamicSystem<RS, RM, CS, CM> {

	/**
	 * Value kept only for getStateNumber and setStateNumber; nothing else in this class reads or
	 * writes it.
	 */
	private int number;

	/**
	 * {@link BlockContinuousDynamicSystem}を構築します.
	 * 
	 * @param elements 各ブロックのシステム
	 * @param inputNodes 入力ブロックのインデックス
	 * @param outputNodes 出力ブロックのインデックス
	 * @param sunit 実数スカラ
	 */
	public BlockContinuousDynamicSystem(SystemOperator<RS, RM, CS, CM>[][] elements, List<Integer> inputNodes, List<Integer> outputNodes, RS sunit) {
		super(elements, inputNodes, outputNodes, sunit);
		// Sets the combined state size once, from the blocks present when the super constructor
		// has finished.
		this.setStateSize(calcStateSize());
		super.setDynamic(true);
	}

	/**
	 * Sums getStateSize over the dynamic blocks. For blocks of sizes 2, 0 and 3 the result is 5,
	 * which is the row count the setters below require.
	 */
	private int calcStateSize() {
		int count = 0;

		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			count += ((SystemOperator<RS, RM, CS, CM>) system).getStateSize();
		}

		return count;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getInitialState() {
		// Starts from an empty 0x1 vector, so a diagram without dynamic blocks yields a zero-row
		// state rather than null.
		RM x = this.sunit.createZeroGrid(0, 1);
		if (this.continuousDynamicSystems == null) {
			return x;
		}

		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			x = x.appendDown(system.getInitialState());
		}

		return x;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getInitialStateDerivative() {
		RM x = this.sunit.createZeroGrid(0, 1);
		if (this.continuousDynamicSystems == null) {
			return x;
		}

		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			x = x.appendDown(system.getInitialStateDerivative());
		}

		return x;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IntMatrix getIndex() {
		// Index entries are stacked in the same block order as the state, so row k of the index
		// belongs to row k of getState.
		IntMatrix index = new IntMatrix(0, 1);
		if (this.continuousDynamicSystems == null) {
			return index;
		}

		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			index = index.appendDown(system.getIndex());
		}

		return index;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getState() {
		RM x = this.sunit.createZeroGrid(0, 1);
		if (this.continuousDynamicSystems == null) {
			return x;
		}

		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			x = x.appendDown(system.getState());
		}

		return x;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInitialState(RM initialState) {
		if (this.continuousDynamicSystems == null) {
			return;
		}

		// Slices are 1-based and inclusive. With block sizes 2, 0 and 3, the first block gets rows
		// 1 to 2, the zero-size block is skipped, and the last block gets rows 3 to 5. A 6-row
		// vector passes every slice check but then fails the total check below, because stateSize
		// is 5.
		int stateSize = 0;
		int offset = 1;
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			int size = ((SystemOperator<RS, RM, CS, CM>) system).getStateSize();
			if (size > 0) {
				int end = offset + size - 1;
				// A vector too short for the current block fails here, and the message names that
				// block's class. Blocks earlier in the list have already received their slices.
				if (end > initialState.getRowSize()) {
					throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), system.getClass().getName())); //$NON-NLS-1$
				}

				system.setInitialState(initialState.getSubVector(offset, end));
				offset += size;
				stateSize += size;
			}
		}

		// Catches a vector longer than the combined state, which the per-block check cannot
		// detect.
		if (initialState.getRowSize() != stateSize) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), Integer.valueOf(initialState.getRowSize()), Integer.valueOf(stateSize))); //$NON-NLS-1$
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInitialStateDerivative(RM initialStateDerivative) {
		if (this.continuousDynamicSystems == null) {
			return;
		}

		int stateSize = 0;
		int offset = 1;
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			int size = ((SystemOperator<RS, RM, CS, CM>) system).getStateSize();
			if (size > 0) {
				int end = offset + size - 1;
				if (end > initialStateDerivative.getRowSize()) {
					throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), system.getClass().getName())); //$NON-NLS-1$
				}

				system.setInitialStateDerivative(initialStateDerivative.getSubVector(offset, end));
				offset += size;
				stateSize += size;
			}
		}

		if (initialStateDerivative.getRowSize() != stateSize) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), Integer.valueOf(initialStateDerivative.getRowSize()), Integer.valueOf(stateSize))); //$NON-NLS-1$
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setState(RM state) {
		// Uses the same slicing as setInitialState. Blocks are updated one at a time, so a length
		// mismatch found after the loop leaves every block already holding its new slice.
		if (this.continuousDynamicSystems == null) {
			return;
		}

		int stateSize = 0;
		int offset = 1;
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			int size = ((SystemOperator<RS, RM, CS, CM>) system).getStateSize();
			if (size > 0) {
				int end = offset + size - 1;
				if (end > state.getRowSize()) {
					throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), system.getClass().getName())); //$NON-NLS-1$
				}

				system.setState(state.getSubVector(offset, end));
				offset += size;
				stateSize += size;
			}

		}

		if (state.getRowSize() != stateSize) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), Integer.valueOf(state.getRowSize()), Integer.valueOf(stateSize))); //$NON-NLS-1$
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setIndex(IntMatrix index) {
		if (this.continuousDynamicSystems == null) {
			return;
		}

		int stateSize = 0;
		int offset = 1;
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			int size = ((SystemOperator<RS, RM, CS, CM>) system).getStateSize();
			if (size > 0) {
				int end = offset + size - 1;
				if (end > index.getRowSize()) {
					throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.2"), system.getClass().getName())); //$NON-NLS-1$
				}

				// The sub-vector is cast back to IntMatrix so that each block receives an integer
				// index of its own length.
				system.setIndex((IntMatrix) index.getSubVector(offset, end));
				offset += size;
				stateSize += size;
			}
		}

		if (index.getRowSize() != stateSize) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.3"), Integer.valueOf(index.getRowSize()), Integer.valueOf(stateSize))); //$NON-NLS-1$
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM outputEquation(RS t, RM x) throws SolverStopException {
		// The state is distributed to the blocks before the node values are reset and recomputed,
		// so the diagram is evaluated at x rather than at whatever state the blocks held before.
		this.setState(x);

		resetNodeValue();
		// The input nodes are fed an all-zero column of getInputSize rows, so this form gives the
		// output with no input applied.
		setInputNodeValue(this.sunit.createZeroGrid(getInputSize(), 1));
		calcNodeValue(t);

		return getOutputNodeValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM outputEquation(RS t, RM x, RM u) throws SolverStopException {
		this.setState(x);
		resetNodeValue();
		setInputNodeValue(u);
		calcNodeValue(t);

		return getOutputNodeValue();
	}

	/**
	 * 零入力と出力を縦に連結したベクトルを返します.
	 * 
	 * @param t 時刻
	 * @param x 状態
	 * @return 入力と出力を連結したベクトル
	 * @throws SolverStopException 出力の計算に失敗した場合
	 */
	public RM inputOutputEquation(RS t, RM x) throws SolverStopException {
		// Returns the zero input stacked over the output. With 2 inputs and 3 outputs the result
		// has 5 rows, and rows 1 to 2 are zero.
		RM u = this.sunit.createZeroGrid(getInputSize(), 1);
		RM y = outputEquation(t, x);
		return u.appendDown(y);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {
		// The superclass is initialised first. The stacked initial state is then written back into
		// the blocks as their current state.
		super.initialize();
		setState(getInitialState());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getStateNumber() {
		return this.number;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStateNumber(int number) {
		this.number = number;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM getStateDerivative() {
		RM x = this.sunit.createZeroGrid(0, 1);
		if (this.continuousDynamicSystems == null) {
			return x;
		}

		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			x = x.appendDown(system.getStateDerivative());
		}

		return x;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStateDerivative(RM stateDerivative) {
		// The implicit subclass calls this to give each block its slice of the state derivative
		// before residuals are formed. It uses the same slicing and length checks as setState.
		if (this.continuousDynamicSystems == null) {
			return;
		}

		int stateSize = 0;
		int offset = 1;
		for (ContinuousDynamicSystem<RS, RM, CS, CM> system : this.continuousDynamicSystems) {
			int size = ((SystemOperator<RS, RM, CS, CM>) system).getStateSize();
			if (size > 0) {
				int end = offset + size - 1;
				if (end > stateDerivative.getRowSize()) {
					throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), system.getClass().getName())); //$NON-NLS-1$
				}

				system.setStateDerivative(stateDerivative.getSubVector(offset, end));
				offset += size;
				stateSize += size;
			}
		}

		if (stateDerivative.getRowSize() != stateSize) {
			throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), Integer.valueOf(stateDerivative.getRowSize()), Integer.valueOf(stateSize))); //$NON-NLS-1$
		}
	}
}
