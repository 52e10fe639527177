/*
 * Single-output asynchronous source fed by its producer thread through publish. Each call fills
 * the next buffer slot and advances the covered time by one interval, so slot i serves times from
 * i*interval up to (i+1)*interval. isReadyFor and getOutput use this covered time and index to
 * answer the solver. The buffer length is fixed at construction.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 定周期で非同期に出力データが生成される {@link AsynchronousSource}を表す抽象クラスです．
 * 
 * 
 */
public abstract class FixedRateAsynchronousSource extends AsynchronousSource {
	private double time;
	private double[] outputData;
	private double interval;
	private int outputIndex;

	/**
	 * インスタンスを生成します．
	 * 
	 * @param size バッファのサイズ
	 * @param interval サンプリング周期
	 */
	public FixedRateAsynchronousSource(int size, double interval) {
		super(1);
		this.outputData = new double[size];
		this.interval = interval;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Matrix getOutput(double time) {
		if (!isReadyFor(time)) {
			throw new IllegalStateException(Messages.getString("FixedRateAsynchronousSource.1")); //$NON-NLS-1$
		}

		// For example, with interval 0.1 and time 0.25, the index is 2. That slot is ready once
		// three samples are published and the covered time reaches 0.3.
		int index = (int) (time / this.interval);

		if (index >= this.outputData.length) {
			throw new IndexOutOfBoundsException(Messages.getString("FixedRateAsynchronousSource.0")); //$NON-NLS-1$
		}

		return new DoubleMatrix(new double[] {this.outputData[index]});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean isReadyFor(double time) {
		// The comparison is strict, so a time exactly at the covered limit waits for the next
		// sample.
		if (time < this.time) return true;
		else return false;
	}

	/**
	 * バッファ内の出力データが埋まっているときにtrueを返します．
	 * 
	 * @return バッファ内の出力データが埋まっているときにtrue
	 */
	protected final boolean isOutputDataFilled() {
		if (this.outputIndex >= this.outputData.length) return true;
		else return false;
	}

	protected final void publish(double output) {
		if (isOutputDataFilled()) {
			throw new IllegalStateException();
		}

		this.outputData[this.outputIndex] = output;
		this.outputIndex++;
		this.time += this.interval;
		// Wakes a solver blocked in outputEquation so it can check readiness again.
		bufferChanged();
	}
}
