/*
 * Produces a rectangular pulse train as a single-value output. The output sits at offset +
 * amplitude for the first pulseWidth percent of each period and at offset for the rest, with the
 * whole pattern shifted by phaseDelay. outputEquation gives the value at a time. getPiece labels
 * the same time as the high (1) or low (0) segment, and getDiscontinuousPoint compares two such
 * labels to place the next edge inside a solver step. All three repeat the same phase arithmetic
 * on the five fields, so a change to that arithmetic must be made in all three.
 */
package org.obvotec.tool.control.system.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.SIunit;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * パルス信号を発生させる<b>SourceBlock</b>です．<br>
 *<br>
 */
public class PulseSource extends ContinuousSource implements ParameterUpdator, PiecewiseContinuousAlgebraicSystem, StringExternalizable {

	/** パルス波のオフセット */
	@Parameter(name = "offset", description = "PulseSource.1", internationalization = true)
	private double offset = 0;

	/** パルス波の振幅 */
	@Parameter(name = "amplitude", description = "PulseSource.3", internationalization = true)
	private double amplitude = 1;

	/** パルスの周期 */
	@Parameter(name = "period", unit = SIunit.s, description = "PulseSource.5", internationalization = true)
	private double period = 2;

	/** 周期に対するパルスの幅(%) */
	@Parameter(name = "pulseWidth", description = "PulseSource.7", internationalization = true)
	private double pulseWidth = 50;

	/** パルス列の開始時間[s] */
	@Parameter(name = "phaseDelay", unit = SIunit.s, description = "PulseSource.9", internationalization = true)
	private double phaseDelay = 0; // 0[s]

	/**
	 * <b>PulseSource</b>を構築します．
	 * @param offset パルス波のオフセット
	 * @param amplitude パルス波の振幅
	 * @param period パルスの周期
	 * @param pulseWidth 周期に対するパルスの幅
	 * @param phaseDelay パルス列の開始時間[s]
	 */
	public PulseSource(double offset, double amplitude, double period, double pulseWidth, double phaseDelay) {
		super(1);

		this.offset = offset;
		this.amplitude = amplitude;
		this.period = period;
		this.pulseWidth = pulseWidth;
		this.phaseDelay = phaseDelay;

	}

	/**
	 * <b>PulseSource</b>を構築します．
	 * @param amplitude パルス波の振幅
	 * @param period パルスの周期
	 * @param pulseWidth 周期に対するパルスの幅
	 */
	public PulseSource(double amplitude, double period, double pulseWidth) {
		this(0.0, amplitude, period, pulseWidth, 0.0);
	}

	/**
	 * <b>PulseSource</b>を構築します．
	 */
	public PulseSource() {
		// Delegates with amplitude 1, period 2 and width 50, and, through the three-argument
		// constructor, offset and delay 0; these are the same values as the field initialisers.
		this(1.0, 2.0, 50.0);
	}

	/**
	 * Finds which period the shifted time falls in and how far into it, in percent. With the
	 * defaults (period 2, width 50), time 2.5 gives count 1 and phase (2.5 - 2) / 2 * 100 = 25, so
	 * the output is offset + amplitude. Time 3.2 gives phase 60, so the output is offset.
	 */
	@Override
	public Matrix outputEquation(double time) {
		double phaseDelayedTime = time - this.phaseDelay;
		// Math.floor, rather than a plain cast, keeps the phase between 0 and 100 for negative
		// shifted times as well. At time -0.5 with period 2 and no delay the count is -1 and the
		// phase is 75 percent, so the train also repeats before phaseDelay.
		int recentPulseCount = (int) Math.floor(phaseDelayedTime / this.period);
		double percentageOfPeriod = (phaseDelayedTime - this.period * recentPulseCount) / this.period * 100;
		// The test is strict, so the point at exactly pulseWidth percent already belongs to the
		// low part.
		if (percentageOfPeriod < this.pulseWidth) {
			return new DoubleMatrix(new double[] {this.offset + this.amplitude});
		}

		return new DoubleMatrix(new double[] {this.offset});
	}

	/**
	 * パルス波のオフセットを設定します．
	 * @param offset オフセット
	 */
	public void setOffset(double offset) {
		this.offset = offset;
	}

	/**
	 * パルス波のオフセットを取得します．
	 * @return オフセット
	 */
	public double getOffset() {
		return this.offset;
	}

	/**
	 * パルス波の振幅を設定します．
	 * @param amplitude パルス波の振幅
	 */
	public void setAmplitude(double amplitude) {
		this.amplitude = amplitude;
	}

	/**
	 * パルス波の振幅を取得します．
	 * @return パルス波の振幅
	 */
	public double getAmplitude() {
		return this.amplitude;
	}

	/**
	 * 周期に対するパルス幅(%)を設定します．
	 * @param pulseWidth 周期に対するパルス幅(%)
	 */
	public void setPulseWidth(double pulseWidth) {
		this.pulseWidth = pulseWidth;
	}

	/**
	 * 周期に対するパルス幅(%)を取得します．
	 * @return 周期に対するパルス幅(%)
	 */
	public double getPulseWidth() {
		return this.pulseWidth;
	}

	/**
	 * パルスの周期を設定します．
	 * @param peridoTime パルスの周期
	 */
	public void setPeriodTime(double peridoTime) {
		this.period = peridoTime;
	}

	/**
	 * パルスの周期を取得します．
	 * @return パルスの周期
	 */
	public double getPeriodTime() {
		return this.period;
	}

	/**
	 * 開始時間遅れの時間を設定します．
	 * @param phaseDelay 開始時間遅れの時間
	 */
	public void setPhaseDelay(double phaseDelay) {
		this.phaseDelay = phaseDelay;
	}

	/**
	 * 開始時間遅れの時間を取得します．
	 * @return 開始時間遅れの時間
	 */
	public double getPhaseDelay() {
		return this.phaseDelay;
	}

	/**
	 * Repeats the phase calculation of outputEquation but returns the segment instead of the
	 * value: a new one-element list holding 1 while the output is high and 0 while it is low. The
	 * input vector is not used. getDiscontinuousPoint compares two of these lists with
	 * List.equals.
	 */
	public List<Integer> getPiece(double time, Matrix inputVector) {

		double phaseDelayedTime = time - this.phaseDelay;
		int recentPulseCount = (int) Math.floor(phaseDelayedTime / this.period);
		double percentageOfPeriod = (phaseDelayedTime - this.period * recentPulseCount) / this.period * 100;

		if (percentageOfPeriod < this.pulseWidth) {
			return new ArrayList<Integer>(Arrays.asList(new Integer[] {Integer.valueOf(1)}));
		}

		return new ArrayList<Integer>(Arrays.asList(new Integer[] {Integer.valueOf(0)}));
	}

	/**
	 * Returns NaN when startTime and goalTime lie in the same segment, and otherwise the time of
	 * the first edge after startTime. Only the two ends are compared, so a step whose ends fall in
	 * the same level returns NaN even if edges lie between them. The step must therefore be
	 * shorter than both the high and the low part for every edge to be seen.
	 */
	public double getDiscontinuousPoint(double startTime, Matrix startStateVector, double goalTime, Matrix goalStateVector) {

		List<Integer> piece1 = getPiece(startTime, startStateVector);
		List<Integer> piece2 = getPiece(goalTime, goalStateVector);

		if (piece1.equals(piece2)) {
			return Double.NaN;
		}

		double phaseDelayedTime = startTime - this.phaseDelay;// pulse開始時刻Tsを元に。
		int recentPulseCount = (int) Math.floor(phaseDelayedTime / this.period);// Tsから見て、最後のパルスカウント

		double percentageOfPeriod = (phaseDelayedTime - this.period * recentPulseCount) / this.period * 100;//(&phi)

		// The start is in the high part, so the edge is the falling one of the same period. With
		// period 2, width 50 and no delay, a step from 2.5 to 3.5 returns 0 + 2 * 1 + 2 * 50 / 100
		// = 3.0.
		if (percentageOfPeriod < this.pulseWidth) {
			return this.phaseDelay + this.period * recentPulseCount + this.period * this.pulseWidth / 100;
		}

		// The start is in the low part, so the edge is the rising one at the start of the next
		// period. A step from 3.2 to 4.2 returns 0 + 2 * (1 + 1) = 4.0.
		return this.phaseDelay + this.period * (recentPulseCount + 1);
	}

	public String getString(String key) {
		return Messages.getString(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity gives true at once. Otherwise the superclass must agree first, then the exact
		// class, so a subclass instance is never equal. Last come all five fields, compared with
		// != on the primitive doubles.
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}

		if (obj == null) {
			return false;
		}
		if ((obj.getClass() != this.getClass())) {
			return false;
		}

		PulseSource castedObj = (PulseSource) obj;

		if ((this.offset != castedObj.offset)) {
			return false;
		}
		if ((this.amplitude != castedObj.amplitude)) {
			return false;
		}
		if ((this.period != castedObj.period)) {
			return false;
		}
		if ((this.pulseWidth != castedObj.pulseWidth)) {
			return false;
		}
		if ((this.phaseDelay != castedObj.phaseDelay)) {
			return false;
		}

		return true;
	}

	/**
	 * Starts from the superclass hash and takes the five fields in the order equals checks them.
	 * For each, it folds the 64-bit pattern from Double.doubleToLongBits into 32 bits by XOR of
	 * its high and low halves, then mixes it in as result = 31 * result + code.
	 */
	@Override
	public int hashCode() {
		int superHashCode = super.hashCode();
		int result = superHashCode;

		// offset計算
		long offsetParameter = Double.doubleToLongBits(this.offset);
		int offsetParameterCode = (int) (offsetParameter ^ (offsetParameter >>> 32));
		result = 31 * result + offsetParameterCode;

		// amplitude計算
		long amplitudeParameter = Double.doubleToLongBits(this.amplitude);
		int amplitudeParameterCode = (int) (amplitudeParameter ^ (amplitudeParameter >>> 32));
		result = 31 * result + amplitudeParameterCode;

		// period計算
		long periodParameter = Double.doubleToLongBits(this.period);
		int periodParameterCode = (int) (periodParameter ^ (periodParameter >>> 32));
		result = 31 * result + periodParameterCode;

		// pulseWidth計算
		long pulseWidthParameter = Double.doubleToLongBits(this.pulseWidth);
		int pulseWidthParameterCode = (int) (pulseWidthParameter ^ (pulseWidthParameter >>> 32));
		result = 31 * result + pulseWidthParameterCode;

		// phaseDelay計算
		long phaseDelayParameter = Double.doubleToLongBits(this.phaseDelay);
		int phaseDelayParameterCode = (int) (phaseDelayParameter ^ (phaseDelayParameter >>> 32));
		result = 31 * result + phaseDelayParameterCode;

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean updateWith(String parameterName) {

		// パルス波のオフセットの変更
		if (parameterName.equals("offset")) {
			// Each of the five known parameter names passes its current field value back through
			// the matching setter and returns true. Any other name returns false, and a null name
			// throws NullPointerException from the equals call.
			this.setOffset(this.offset);
			return true;
		}

		// パルス波の振幅の変更
		if (parameterName.equals("amplitude")) {
			this.setAmplitude(this.amplitude);
			return true;
		}

		// パルス波の周期の変更
		if (parameterName.equals("period")) {
			this.setPeriodTime(this.period);
			return true;
		}

		// 周期に対するパルス幅の変更
		if (parameterName.equals("pulseWidth")) {
			this.setPulseWidth(this.pulseWidth);
			return true;
		}

		// 開始遅れ時間の設定
		if (parameterName.equals("phaseDelay")) {
			this.setPhaseDelay(this.phaseDelay);
			return true;
		}

		return false;
	}

}
