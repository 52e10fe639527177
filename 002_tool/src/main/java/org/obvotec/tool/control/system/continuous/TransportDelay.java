/*
 * Delays a vector signal by a fixed time. Each accepted time and input is recorded in two parallel
 * queues, and the output is the recorded input linearly interpolated at t minus the delay. Until t
 * reaches the delay, or while nothing is recorded, a copy of the initial output is returned. The
 * initial output's row count fixes both the input size and the output size, and the size setters
 * keep all three consistent. Each constructor calls initialize, which creates the queues used by
 * outputEquation.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayDeque;
import java.util.Deque;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.SIunit;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * むだ時間システムのクラスです。
 * 
 * @param <RS> {@link RM}の要素となる実部の型を抽象化するクラス
 * @param <RM> 実部の行列の型
 * @param <CS> {@link CM}の要素となる虚部の型を抽象化するクラス
 * @param <CM> 虚部の行列の型
 */
public class TransportDelay<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BaseContinuousStaticSystem<RS, RM, CS, CM>
		implements ParameterUpdator, StringExternalizable {

	/** むだ時間 */
	@Parameter(name = "timeDelay", unit = SIunit.s, description = "TransportDelay.1", internationalization = true)
	private RS timeDelay = sunit.create(1);

	/** 出力の初期値 */
	@Parameter(name = "initialOutput", description = "TransportDelay.3", update = true, internationalization = true)
	private RM initialOutput = sunit.createZeroGrid(1, 1);

	/** 入力バッファサイズ */
	@Parameter(name = "initialBufferSize", description = "TransportDelay.5", internationalization = true)
	private int initialBufferSize = 1024;

	/** 内部状態、時刻 */
	private Deque<RS> timeQue;

	/** 内部状態、入力 */
	private Deque<RM> inputQue;

	/**
	 * {@link TransportDelay}を作成します。
	 * @param sunit スカラーの単位
	 */
	public TransportDelay(RS sunit) {
		this(sunit.create(1), sunit);
	}

	/**
	 * {@link TransportDelay}を作成します。
	 * @param timeDelay むだ時間
	 * @param sunit スカラーの単位
	 */
	public TransportDelay(RS timeDelay, RS sunit) {
		// Sizes start as -1, which the size setters below treat as unset and only store. The
		// output depends on the current input, hence direct feedthrough.
		super(-1, -1, sunit);
		setAutoSize(true);
		this.setHasDirectFeedthrough(true);
		this.timeDelay = timeDelay;

		initialize();
	}

	/**
	 * {@link TransportDelay}を作成します。
	 * @param timeDelay むだ時間
	 * @param initialOutput 初期出力
	 * @param sunit スカラーの単位
	 */
	public TransportDelay(RS timeDelay, final RM initialOutput, RS sunit) {
		super(initialOutput.getRowSize(), initialOutput.getRowSize(), sunit);
		this.setHasDirectFeedthrough(true);
		this.timeDelay = timeDelay;
		// The vector is cloned, so later changes by the caller do not alter the stored initial
		// output.
		this.initialOutput = initialOutput.createClone();

		initialize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {
		// Discards all recorded history. initialBufferSize is only the starting capacity of each
		// ArrayDeque, and a changed value takes effect at the next call here.
		this.timeQue = new ArrayDeque<RS>(this.initialBufferSize);
		this.inputQue = new ArrayDeque<RM>(this.initialBufferSize);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM outputEquation(RS t, RM u) {
		final int dataSize = this.timeQue.size();

		// Trial evaluations are not recorded, and a time equal to the newest entry is not added
		// twice. dataSize was taken before this append and counts only earlier entries.
		if(!EquationSolver.isTrial()) {
			if(dataSize == 0 || !this.timeQue.getLast().equals(t)) {
				this.timeQue.add(t);
				this.inputQue.add(u);
			}
		}

		if(t.isLessThan(this.timeDelay) || dataSize == 0) {
			return this.initialOutput.createClone();
		}

		final RS delayPoint = t.subtract(this.timeDelay);

		// 時刻が一つしかない場合
		if(dataSize == 1) {
			final RS t2 = this.timeQue.getLast();
			final RS t1 = sunit.create(0);
			final RM u2 = this.inputQue.getLast();
			final RM u1 = this.initialOutput;

			return u1.add(u2.subtract(u1).multiply(delayPoint.subtract(t1).divide(t2.subtract(t1))));
		}

		// 最後の時刻が所望値未満であった場合
		if(this.timeQue.getLast().isLessThan(delayPoint)) {
			final RS t2 = this.timeQue.pollLast();
			final RS t1 = this.timeQue.pollLast();
			final RM u2 = this.inputQue.pollLast();
			final RM u1 = this.inputQue.pollLast();
			this.timeQue.add(t1);
			this.timeQue.add(t2);
			this.inputQue.add(u1);
			this.inputQue.add(u2);

			return u1.add(u2.subtract(u1).multiply(delayPoint.subtract(t1).divide(t2.subtract(t1))));
		}

		// 尾の履歴情報が所望値以上であった場合
		RS t1 = this.timeQue.pollFirst();
		RM u1 = this.inputQue.pollFirst();
		for(int i = 0; i < dataSize; i++) {
			final RS t2 = this.timeQue.pollFirst();
			final RM u2 = this.inputQue.pollFirst();

			// 現在の時刻が所望値未満の場合
			if(t2.isLessThan(delayPoint)) {
				t1 = t2;
				u1 = u2;
				continue;
			}

			// 現在の時刻が所望値以上の場合
			this.timeQue.addFirst(t2);
			this.timeQue.addFirst(t1);
			this.inputQue.addFirst(u2);
			this.inputQue.addFirst(u1);
			return u1.add(u2.subtract(u1).multiply(delayPoint.subtract(t1).divide(t2.subtract(t1))));
		}

		assert false : "never reached";
		return this.initialOutput;
	}

	/**
	 * むだ時間を設定します。
	 * @param timeDelay むだ時間
	 */
	public void setTimeDelay(RS timeDelay) {
		this.timeDelay = timeDelay;
	}

	/**
	 * むだ時間を返します。
	 * @return むだ時間
	 */
	public RS getTimeDelay() {
		return this.timeDelay;
	}

	/**
	 * 初期出力を設定します。
	 * @param initialOutput 初期出力
	 */
	public void setInitialOutput(RM initialOutput) {
		this.initialOutput = initialOutput.createClone();
		final int size = initialOutput.getRowSize();
		// The sizes are changed through super, so the overridden setters below, which call back
		// here, are not re-entered.
		if(getInputSize() != size) {
			super.setInputSize(size);
		}
		if(getOutputSize() != size) {
			super.setOutputSize(size);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInputSize(int inputSize) {
		// A concrete size also sets the output size and, if the length differs, replaces the
		// initial output with a zero column of that length.
		if(inputSize != -1) {
			super.setOutputSize(inputSize);
			if(this.initialOutput == null || this.initialOutput.length() != inputSize) {
				setInitialOutput(sunit.createZeroGrid(inputSize, 1));
			}
		}
		super.setInputSize(inputSize);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOutputSize(int outputSize) {
		if(outputSize != -1) {
			super.setInputSize(outputSize);
			if(this.initialOutput == null || this.initialOutput.length() != outputSize) {
				setInitialOutput(sunit.createZeroGrid(outputSize, 1));
			}
		}
		super.setOutputSize(outputSize);
	}

	/**
	 * 初期出力を返します。
	 * @return 初期出力
	 */
	public RM getInitialOutput() {
		return this.initialOutput.createClone();
	}

	/**
	 * 初期バッファサイズを設定します。
	 * @param initialBufferSize 初期バッファサイズ
	 */
	public void setInitialBufferSize(int initialBufferSize) {
		this.initialBufferSize = initialBufferSize;
	}

	/**
	 * 初期バッファサイズを返します。
	 * @return 初期バッファサイズ
	 */
	public int getInitialBufferSize() {
		return this.initialBufferSize;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean updateWith(String parameter) {
		// Runs after the initialOutput parameter changes and re-derives both sizes from its row
		// count; any other name reports false.
		if(parameter.equals("initialOutput")) {
			final int size = this.initialOutput.getRowSize();
			this.setInputSize(size);
			this.setOutputSize(size);
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getString(String key) {
		return Messages.getString(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(!super.equals(o)) {
			return false;
		}
		if(o == null) {
			return false;
		}
		if(o.getClass() != this.getClass()) {
			return false;
		}
		TransportDelay<RS, RM, CS, CM> castedObj = (TransportDelay<RS, RM, CS, CM>) o;
		// Equality and the hash include the recorded queues, so two delays with the same settings
		// differ once their histories differ.
		return this.timeDelay == castedObj.timeDelay &&
				(this.initialOutput == null ? castedObj.initialOutput == null : this.initialOutput.equals(castedObj.initialOutput)) &&
				this.initialBufferSize == castedObj.initialBufferSize &&
				(this.timeQue == null ? castedObj.timeQue == null : this.timeQue.equals(castedObj.timeQue)) &&
				(this.inputQue == null ? castedObj.inputQue == null : this.inputQue.equals(castedObj.inputQue));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode = 31 * hashCode + (this.timeDelay.hashCode() ^ (this.timeDelay.hashCode() >>> 32));
		hashCode = 31 * hashCode + (this.initialOutput == null ? 0 : this.initialOutput.hashCode());
		hashCode = 31 * hashCode + this.initialBufferSize;
		hashCode = 31 * hashCode + (this.timeQue == null ? 0 : this.timeQue.hashCode());
		hashCode = 31 * hashCode + (this.inputQue == null ? 0 : this.inputQue.hashCode());
		return hashCode;
	}
}
