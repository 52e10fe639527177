/*
 * Discrete-time counterpart of the continuous sink: each step k yields a clone of the input, and
 * input and output sizes are kept identical. Subclasses add what is done with each sample.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.discrete.BaseDiscreteStaticSystem;

/**
 * 離散時間シンククラス.
 */
public abstract class DiscreteSink extends BaseDiscreteStaticSystem {

	/**
	 * 入力サイズを自動で決定する離散時間シンクを生成します.
	 */
	public DiscreteSink() {
		this(-1);
	}

	/**
	 * 入力サイズが{@code inputSize}の離散時間シンクを生成します.
	 * 
	 * @param inputSize 入力サイズ
	 */
	public DiscreteSink(int inputSize) {
		// Input and output share one size, with auto-sizing on and direct feedthrough, so the
		// input is seen in the same step.
		super(inputSize, inputSize);
		this.setAutoSize(true);
		this.setForcedSystem(false);
		this.setHasDirectFeedthrough(true);
	}

	@Override
	public Matrix outputEquation(int k, Matrix u) throws SolverStopException {
		return (Matrix) u.clone();
	}

	@Override
	public void setInputSize(int inputSize) {
		super.setInputSize(inputSize);
		super.setOutputSize(inputSize);
	}

	@Override
	public void setOutputSize(int outputSize) {
		// Uses super for both setters; going through this would call setInputSize, which calls
		// back here endlessly.
		super.setOutputSize(outputSize);
		super.setInputSize(outputSize);
	}

}
