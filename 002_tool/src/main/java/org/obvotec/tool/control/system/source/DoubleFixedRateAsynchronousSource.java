/*
 * Collects samples published at a fixed time step into a buffer and serves them to the solver as a
 * one-value output. The importer thread calls publish, which advances the covered time by interval
 * and calls bufferChanged to wake a waiting solver; isReadyFor and getOutput then map a time to
 * that step's sample.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 一定間隔で取り込んだデータを出力する{@link DoubleAsynchronousSource}の抽象クラス．
 */
public abstract class DoubleFixedRateAsynchronousSource extends DoubleAsynchronousSource {

	private double interval; // [s]
	private double[] outputData;
	private int outputIndex;
	private double time;

	/**
	 * コンストラクタ
	 * 
	 * @param size	出力データの個数
	 * @param interval 取り込み間隔[s]
	 */
	public DoubleFixedRateAsynchronousSource(int size, double interval) {
		super(1);
		this.outputData = new double[size];
		this.interval = interval;
	}

	/**
	 * @see DoubleAsynchronousSource#getOutput(double)
	 */
	@Override
	protected final DoubleMatrix getOutput(double t) {
		// gathers data published so far
		if (!isReadyFor(t)) {
			throw new IllegalStateException(Messages.getString("FixedRateAsynchronousSource.1")); //$NON-NLS-1$
		}

		// With interval 0.1 and three samples published, t = 0.25 is ready and truncates to index
		// 2, the third sample.
		int index = (int) (t / this.interval);
		if (index >= this.outputData.length) {
			throw new IndexOutOfBoundsException(Messages.getString("FixedRateAsynchronousSource.0")); //$NON-NLS-1$
		}

		return new DoubleMatrix(new double[] { this.outputData[index] });
	}

	@Override
	protected final boolean isReadyFor(double t) {
		// Time equals samples published times interval, so t equal to it is not yet ready.
		return t < this.time;
	}

	/**
	 * すべての出力データが取り込まれたかを返す．
	 * 
	 * @return すべての出力データが取り込まれていたらtrue，そうでなければfalse
	 */
	protected final boolean isOutputDataFilled() {
		return this.outputIndex >= this.outputData.length;
	}

	/**
	 * 指定された値を出力(バッファ)に追加し，取り込み済みの時刻をインターバル時間だけ進める．
	 * 
	 * @param output 出力する値
	 */
	protected final void publish(double output) {
		// Once size samples are stored, further calls throw.
		if (isOutputDataFilled()) {
			throw new IllegalStateException();
		}

		this.outputData[this.outputIndex] = output;
		this.outputIndex++;
		this.time += this.interval;

		bufferChanged();

	}

}
