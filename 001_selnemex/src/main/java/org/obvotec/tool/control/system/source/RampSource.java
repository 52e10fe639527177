/*
 * Produces a single-value ramp: the output holds offset until delayTime and then changes linearly
 * from offset at rate slope, falling for a negative slope. outputEquation computes the value.
 * getPiece marks times before delayTime as segment 0 and times from it on as segment 1, and
 * getDiscontinuousPoint reports delayTime when a solver step crosses it. The value is continuous
 * at delayTime; only its slope changes there.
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
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * ランプ信号を発生させる<b>SourceBlock</b>です．<br>
 *<br>
 */
public class RampSource extends ContinuousSource implements ParameterUpdator, PiecewiseContinuousAlgebraicSystem, StringExternalizable {

	/** ランプ信号のオフセット */
	@Parameter(name = "offset", description = "RampSource.1", internationalization = true)
	private double offset;

	/** ランプ信号のスロープ */
	@Parameter(name = "slope", description = "RampSource.3", internationalization = true)
	private double slope;

	/** ランプ信号の開始時刻[s] */
	@Parameter(name = "delayTime", description = "RampSource.5", internationalization = true)
	private double delayTime;

	/**
	 * <b>RampSource</b>を構築します．
	 * @param offset ランプ信号のオフセット
	 * @param slope ランプ信号のスロープ
	 * @param delayTime ランプ信号の開始時刻
	 */
	public RampSource(double offset, double slope, double delayTime) {
		super(1);

		this.offset = offset;
		this.slope = slope;
		this.delayTime = delayTime;
	}

	/**
	 * <b>RampSource</b>を構築します．
	 * @param slope ランプ信号のスロープ
	 */
	public RampSource(double slope) {
		this(0.0, slope, 0.0);
	}

	/**
	 * <b>RampSource</b>を構築します．
	 */
	public RampSource() {
		// Slope 1, with offset and delayTime 0 from the one-argument constructor. The fields have
		// no initialisers of their own, so these constructor chains supply the defaults.
		this(1.0);
	}

	/**
	 * From delayTime on, the value is offset + (time - delayTime) * slope. With offset 0, slope 2
	 * and delayTime 1, time 3 gives 4, while any time before 1 gives 0.
	 */
	@Override
	public Matrix outputEquation(double time) {
		if (time >= this.delayTime) {
			return new DoubleMatrix(new double[] {this.offset + (time - this.delayTime) * this.slope});
		} else {
			return new DoubleMatrix(new double[] {this.offset});
		}
	}

	/**
	 * ランプ信号のオフセットを設定します．
	 * @param offset オフセット
	 */
	public void setOffset(double offset) {
		this.offset = offset;
	}

	/**
	 * ランプ信号のオフセットを取得します．
	 * @return オフセットのパラメータ
	 */
	public double getOffset() {
		return this.offset;
	}

	/**
	 * ランプ信号のスロープを設定します．
	 * @param slope スロープ
	 */
	public void setSlope(double slope) {
		this.slope = slope;
	}

	/**
	 * ランプ信号のスロープを取得します．
	 * @return スロープ
	 */
	public double getSlope() {
		return this.slope;
	}

	/**
	 * ランプ信号の開始時刻を設定します．
	 * @param delayTime 開始時刻
	 */
	public void setDelayTime(double delayTime) {
		this.delayTime = delayTime;
	}

	/**
	 * ランプ信号の開始時刻を取得します．
	 * @return 開始時刻
	 */
	public double getDelayTime() {
		return this.delayTime;
	}

	/**
	 * Uses the same inclusive test as outputEquation and returns a new list [1] from delayTime on
	 * and [0] before it. The input vector is ignored.
	 */
	public List<Integer> getPiece(double time, Matrix inputVector) {

		if (time >= this.delayTime) {
			return new ArrayList<Integer>(Arrays.asList(new Integer[] {Integer.valueOf(1)}));
		}

		return new ArrayList<Integer>(Arrays.asList(new Integer[] {Integer.valueOf(0)}));
	}

	/**
	 * Returns NaN when both ends of the step lie on the same side of delayTime. Otherwise it
	 * returns delayTime whichever end is earlier; for example, a step from 0.5 to 1.5 with
	 * delayTime 1 gives 1.0.
	 */
	public double getDiscontinuousPoint(double startTime, Matrix startStateVector, double goalTime, Matrix goalStateVector) {

		List<Integer> piece1 = getPiece(startTime, startStateVector);
		List<Integer> piece2 = getPiece(goalTime, goalStateVector);

		if (piece1.equals(piece2)) {
			return Double.NaN;
		}

		return this.delayTime;
	}

	/**
	 * Resolves a text for the key through Messages, the same lookup the other sources in this
	 * package use.
	 */
	public String getString(String key) {

		return Messages.getString(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		// Checks in this order: identity, superclass, exact class, then offset, slope and
		// delayTime with != on the primitive doubles.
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

		RampSource castedObj = (RampSource) obj;

		if ((this.offset != castedObj.offset)) {
			return false;
		}
		if ((this.slope != castedObj.slope)) {
			return false;
		}
		if ((this.delayTime != castedObj.delayTime)) {
			return false;
		}

		return true;
	}

	/**
	 * Folds each field's doubleToLongBits value into 32 bits by XOR of its halves and mixes it
	 * into the superclass hash with factor 31, in the order offset, slope, delayTime.
	 */
	@Override
	public int hashCode() {
		int superHashCode = super.hashCode();
		int result = superHashCode;

		// offset計算
		long offsetParameter = Double.doubleToLongBits(this.offset);
		int offsetParameterCode = (int) (offsetParameter ^ (offsetParameter >>> 32));
		result = 31 * result + offsetParameterCode;

		// slope計算
		long slopeParameter = Double.doubleToLongBits(this.slope);
		int slopeParameterCode = (int) (slopeParameter ^ (slopeParameter >>> 32));
		result = 31 * result + slopeParameterCode;

		// delayTime計算
		long delayTimeParameter = Double.doubleToLongBits(this.delayTime);
		int delayTimeParameterCode = (int) (delayTimeParameter ^ (delayTimeParameter >>> 32));
		result = 31 * result + delayTimeParameterCode;

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean updateWith(String parameterName) {

		// 遅れ時間(delayTime)のパラメータ
		if (parameterName.equals("delayTime")) {
			// The names delayTime, offset and slope each pass the current field value back through
			// their setter and return true. Any other name returns false.
			this.setDelayTime(this.delayTime);
			return true;
		}

		// オフセット値のパラメータ
		if (parameterName.equals("offset")) {
			this.setOffset(this.offset);
			return true;
		}

		// 変化の度合い(slope)のパラメータ
		if (parameterName.equals("slope")) {
			this.setSlope(this.slope);
			return true;
		}

		return false;
	}

}
