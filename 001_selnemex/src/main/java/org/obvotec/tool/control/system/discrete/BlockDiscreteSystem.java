/*
 * Evaluates a block diagram that mixes continuous and discrete dynamic blocks and samplers, for a
 * sampled-data solver. The constructor sorts the blocks into three lists, whose order fixes how
 * the continuous and discrete state vectors are stacked and split. At each step the solver calls
 * inputOutputEquation, which spreads the states over the blocks and computes the node values with
 * zero input. It then calls differentialEquation or differenceEquation, which read those node
 * values. Between sampling points a sampler returns the output it held at its last sampling point.
 * getNextSamplingTime and setAtSamplingPoint choose which samplers compute afresh.
 */
package org.obvotec.tool.control.system.discrete;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.BlockSystem;
import org.obvotec.tool.control.system.DynamicSystem;
import org.obvotec.tool.control.system.StaticSystem;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.continuous.ContinuousDynamicSystem;
import org.obvotec.tool.control.system.sampled.SampledDataDynamicSystem;
import org.obvotec.tool.control.system.sampled.Sampler;

/**
 * ブロック線図のうち、離散時間のシステム(または標本値系)を含むものの基底クラスです。
 * 
 * <p>
 * 状態は、連続時間動的システムの状態を並べた連続時間の状態と、離散時間動的システムの状態を並べた離散時間の状態です。標本化するシステム
 * ({@link Sampler}: 離散時間のシステムとホールド)は、標本点でだけ出力を計算し、次の標本点までその出力を保持します。離散時間動的システムの状態は
 * 標本点でその時の入力から次の状態に変わります。ソルバの下ではブロックの入力はゼロなので、ブロックはソルバに出力だけを渡します。
 * </p>
 */
public abstract class BlockDiscreteSystem extends BlockSystem implements SampledDataDynamicSystem {

	/** 現在の時刻 */
	private double time;
	/**
	 * Filled row by row over the adjacency array; one block can appear in more than one list,
	 * since each instanceof test is separate.
	 */
	private final List<ContinuousDynamicSystem> continuousDynamicSystems = new ArrayList<>();
	private final List<DiscreteDynamicSystem> discreteDynamicSystems = new ArrayList<>();
	private final List<Sampler> samplers = new ArrayList<>();
	/** 次の標本点で標本化するシステム */
	private List<Sampler> samplersAtNextSamplingPoint = new ArrayList<>();
	/** 標本化するシステムが最後の標本点で出した出力 */
	private final Map<SystemOperator, Matrix> heldOutputs = new IdentityHashMap<>();

	/**
	 * @param elements 隣接行列の要素
	 * @param inputNodes 入力ノードのリスト
	 * @param outputNodes 出力ノードのリスト
	 */
	public BlockDiscreteSystem(SystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
		super(elements, inputNodes, outputNodes);
		for (int row = 0; row < getNodeSize(); row++) {
			for (int column = 0; column < getNodeSize(); column++) {
				final SystemOperator system = getSystemOperator(row, column);
				if (system instanceof ContinuousDynamicSystem) {
					this.continuousDynamicSystems.add((ContinuousDynamicSystem)system);
				}
				if (system instanceof DiscreteDynamicSystem) {
					this.discreteDynamicSystems.add((DiscreteDynamicSystem)system);
				}
				if (system instanceof Sampler) {
					this.samplers.add((Sampler)system);
				}
			}
		}
		// The state size is the row count of the stacked continuous initial state plus that of the
		// stacked discrete one.
		setStateSize(getContinuousInitialState().getRowSize() + getDiscreteInitialState().getRowSize());
		setDynamic(!this.continuousDynamicSystems.isEmpty() || !this.discreteDynamicSystems.isEmpty());
		// Every sampler starts as due, so the first sampling point computes all of them.
		this.samplersAtNextSamplingPoint = new ArrayList<>(this.samplers);
	}

	/**
	 * ブロック内のシステムを初期化し、すべての標本化するシステムを次の標本点で標本化するものとします。
	 */
	@Override
	public void initialize() {
		super.initialize();
		// the constructor of BlockSystem calls this before the lists exist
		if (this.heldOutputs != null) {
			this.heldOutputs.clear();
			this.samplersAtNextSamplingPoint = new ArrayList<>(this.samplers);
		}
	}

	/** @return 標本点以外で、最後の標本点で保持した出力があればその出力、なければnull */
	private Matrix heldOutput(SystemOperator system) {
		// Null at a sampling point, for blocks that are not samplers, and before a sampler has
		// held anything, so the caller computes the output in those cases. The clone keeps later
		// changes to a node value from altering the held output.
		final Matrix held = system instanceof Sampler && !((Sampler)system).isAtSamplingPoint() ? this.heldOutputs.get(system) : null;
		return held == null ? null : held.clone();
	}

	private Matrix hold(SystemOperator system, Matrix output) {
		if (system instanceof Sampler) {
			// Stores a copy, so the matrix returned into the node values is not the held one.
			this.heldOutputs.put(system, output.clone());
		}
		return output;
	}

	@Override
	protected Matrix calcOutputOfDirectFeedthroughSystem(SystemOperator system, Matrix u) throws SolverStopException {
		final Matrix held = heldOutput(system);
		if (held != null) {
			return held;
		}
		// Dynamic blocks use the state last set by distribute and the time stored by
		// inputOutputEquation.
		if (system instanceof DynamicSystem) {
			final DynamicSystem dynamicSystem = (DynamicSystem)system;
			return hold(system, dynamicSystem.outputEquation(this.time, dynamicSystem.getState(), u));
		}
		return hold(system, ((StaticSystem)system).outputEquation(this.time, u));
	}

	@Override
	protected Matrix calcOutputOfNonDirectFeedthroughSystem(SystemOperator system) throws SolverStopException {
		final Matrix held = heldOutput(system);
		if (held != null) {
			return held;
		}
		if (system instanceof DynamicSystem) {
			final DynamicSystem dynamicSystem = (DynamicSystem)system;
			return hold(system, dynamicSystem.outputEquation(this.time, dynamicSystem.getState()));
		}
		return hold(system, ((StaticSystem)system).outputEquation(this.time));
	}

	/**
	 * ブロックは直達項を持つ線形動的システムを分けずに(直達項も標本化して)計算するので、呼ばれません。
	 */
	@Override
	protected SystemOperator createStrictlyProperLinearDynamicSystem(SystemOperator system) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean replaceDynamicSystemList(SystemOperator originalSystem, SystemOperator newSystem) {
		return false;
	}

	private static Matrix stack(List<? extends DynamicSystem> systems, boolean initial) {
		// Starts from an empty 0-by-1 vector, so with no systems the result has no rows.
		Matrix x = new DoubleMatrix(0, 1);
		for (DynamicSystem system : systems) {
			x = x.appendDown(initial ? system.getInitialState() : system.getState());
		}
		return x;
	}

	private static void distribute(List<? extends DynamicSystem> systems, Matrix x) {
		int offset = 0;
		for (DynamicSystem system : systems) {
			final int size = ((SystemOperator)system).getStateSize();
			// Systems without state get no setState call and use no rows: with sizes 2, 0 and 3,
			// rows 1-2 go to the first and rows 3-5 to the third.
			if (size > 0) {
				system.setState(x.getRowVectors(offset + 1, offset + size));
				offset += size;
			}
		}
	}

	@Override
	public Matrix getContinuousInitialState() {
		return stack(this.continuousDynamicSystems, true);
	}

	@Override
	public Matrix getDiscreteInitialState() {
		return stack(this.discreteDynamicSystems, true);
	}

	/**
	 * ゼロの入力に対するノードの値を計算します。
	 * 
	 * @return 出力(入力はゼロなので含めない)
	 */
	@Override
	public Matrix inputOutputEquation(double t, Matrix xc, Matrix xd) throws SolverStopException {
		distribute(this.continuousDynamicSystems, xc);
		distribute(this.discreteDynamicSystems, xd);
		// States are spread and the time is stored before calcNodeValue, because the output hooks
		// above read both.
		resetNodeValue();
		// The block's own input is always zero here, so only the output node values are returned.
		setInputNodeValue(new DoubleMatrix(getInputSize(), 1));
		this.time = t;
		calcNodeValue();
		return getOutputNodeValue();
	}

	/**
	 * 連続時間動的システムの状態の微分を、直前に{@link #inputOutputEquation(double, Matrix, Matrix)}で求めたノードの値から計算します。
	 */
	@Override
	public Matrix differentialEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) throws SolverStopException {
		distribute(this.continuousDynamicSystems, xc);
		Matrix dx = new DoubleMatrix(0, 1);
		for (ContinuousDynamicSystem system : this.continuousDynamicSystems) {
			// Each block's input is the node value left by the last inputOutputEquation, so that
			// call must come first for the same time and states.
			dx = dx.appendDown(system.stateEquation(t, system.getState(), getInputNodeValueOf((SystemOperator)system)));
		}
		return dx;
	}

	/**
	 * 標本点にいる離散時間動的システムの状態を、直前に{@link #inputOutputEquation(double, Matrix, Matrix)}で求めたその入力から次の状態にします。
	 */
	@Override
	public Matrix differenceEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) throws SolverStopException {
		distribute(this.discreteDynamicSystems, xd);
		Matrix next = new DoubleMatrix(0, 1);
		for (DiscreteDynamicSystem system : this.discreteDynamicSystems) {
			// Same rounding as in BaseDiscreteStaticSystem: with interval 0.1 and t = 0.3, k = 3.
			final int k = (int)Math.round(t / system.getSamplingInterval());
			// Blocks not at a sampling point pass their current state through unchanged, which
			// keeps the row layout of the result fixed.
			next = next.appendDown(system.isAtSamplingPoint() ? system.stateEquation(k, system.getState(), getInputNodeValueOf((SystemOperator)system)) : system.getState());
		}
		return next;
	}

	/**
	 * @return 標本化するシステムの次の標本点のうち最も早いもの(そこで標本化するシステムを覚えます)、なければ無限大
	 */
	@Override
	public double getNextSamplingTime(double t, double tolerance) {
		double next = Double.POSITIVE_INFINITY;
		for (Sampler sampler : this.samplers) {
			// Earliest next time over all samplers; infinity when there are none.
			next = Math.min(next, sampler.getNextSamplingTime(t, tolerance));
		}
		// The due set is replaced on every call, so setAtSamplingPoint(true) acts on the result of
		// the latest call.
		this.samplersAtNextSamplingPoint = new ArrayList<>();
		for (Sampler sampler : this.samplers) {
			// Samplers within tolerance of the earliest time are grouped: with times 1.0 and 1.0 +
			// 1e-12 and tolerance 1e-9, both are due at the next point.
			if (sampler.getNextSamplingTime(t, tolerance) <= next + tolerance) {
				this.samplersAtNextSamplingPoint.add(sampler);
			}
		}
		return next;
	}

	/**
	 * @param samplingPoint trueなら次の標本点で標本化するシステムを標本点にいるとし、falseならすべての標本化するシステムを標本点にいないとします。
	 */
	@Override
	public void setAtSamplingPoint(boolean samplingPoint) {
		// Setting true flags only the due samplers; setting false clears every sampler, so none
		// stays flagged after the point.
		for (Sampler sampler : samplingPoint ? this.samplersAtNextSamplingPoint : this.samplers) {
			sampler.setAtSamplingPoint(samplingPoint);
		}
	}
}
