/*
 * Produces a single-value sine wave, amplitude * sin(frequency * time + phase) + bias. Per their
 * unit annotations, frequency is an angular frequency in rad/s and phase is in radians. The output
 * is smooth, so unlike the pulse, ramp and step sources it declares no segments or discontinuity
 * points. outputEquation reads the fields on every call, so a setter takes effect at the next
 * evaluated time.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.SIunit;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 正弦波信号を発生させる<b>SourceBlock</b>です．<br>
 */
public class SineWaveSource extends ContinuousSource implements StringExternalizable {

	/** 正弦波信号のバイアス値 */
	@Parameter(name = "bias", description = "SineWaveSource.1", internationalization = true)
	private double bias = 0;

	/** 正弦波信号の振幅 */
	@Parameter(name = "amplitude", description = "SineWaveSource.3", internationalization = true)
	private double amplitude = 1;

	/** 正弦波信号の角周波数 */
	@Parameter(name = "frequency", unit = {SIunit.rad, SIunit.s_1}, description = "SineWaveSource.5", internationalization = true)
	private double frequency = 1;

	/** 正弦波信号の位相 */
	@Parameter(name = "phase", unit = SIunit.rad, description = "SineWaveSource.7", internationalization = true)
	private double phase = 0;

	/**
	 * <b>SineWaveSource</b>を構築します．
	 * @param bias バイアス
	 * @param amplitude 振幅
	 * @param frequency 角周波数
	 * @param phase 位相
	 */
	public SineWaveSource(double bias, double amplitude, double frequency, double phase) {
		super(1);
		this.bias = bias;
		this.amplitude = amplitude;
		this.frequency = frequency;
		this.phase = phase;
	}

	/**
	 * <b>SineWaveSource</b>を構築します．
	 * @param amplitude 振幅
	 * @param frequency 角周波数
	 */
	public SineWaveSource(double amplitude, double frequency) {
		this(0.0, amplitude, frequency, 0.0);

	}

	/**
	 * <b>SineWaveSource</b>を構築します．
	 */
	public SineWaveSource() {
		// Amplitude 1 and angular frequency 1, with bias and phase 0 from the two-argument
		// constructor; these match the field initialisers.
		this(1.0, 1.0);
	}

	/**
	 * With the defaults, time π/2 gives 1 * sin(π/2) + 0 = 1. One full cycle takes 2π / frequency
	 * seconds, about 6.28 s here. A negative amplitude inverts the wave, and bias shifts its
	 * centre line.
	 */
	@Override
	public Matrix outputEquation(double time) {
		double value = this.amplitude * Math.sin(this.frequency * time + this.phase) + this.bias;
		return new DoubleMatrix(new double[] {value});
	}

	/**
	 * 正弦波信号のバイアス値を設定します．
	 * @param bias バイアス値
	 */
	public void setBias(double bias) {
		this.bias = bias;
	}

	/**
	 * 正弦波信号のバイアス値を取得します．
	 * @return 正弦波信号のバイアス値
	 */
	public double getBias() {
		return this.bias;
	}

	/**
	 * 正弦波信号の振幅を設定します．
	 * @param amplitude 正弦波信号の振幅
	 */
	public void setAmplitude(double amplitude) {
		this.amplitude = amplitude;
	}

	/**
	 * 正弦波信号の振幅を取得します．
	 * @return 正弦波信号の振幅
	 */
	public double getAmplitude() {
		return this.amplitude;
	}

	/**
	 * 正弦波の角周波数を設定します．
	 * @param frequency 正弦波の角周波数
	 */
	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}

	/**
	 * 正弦波の角周波数を取得します．
	 * @return 正弦波の角周波数
	 */
	public double getFrequency() {
		return this.frequency;
	}

	/**
	 * 正弦波の位相を設定します．
	 * @param phase 正弦波の位相
	 */
	public void setPhase(double phase) {
		this.phase = phase;
	}

	/**
	 * 正弦波の位相を取得します．
	 * @return 正弦波の位相
	 */
	public double getPhase() {
		return this.phase;
	}

	/**
	 * Resolves a text for the key through Messages, which matches the SineWaveSource.n description
	 * keys used in the annotations.
	 */
	public String getString(String key) {

		return Messages.getString(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		// Checks in this order: identity, superclass, exact class, then bias, amplitude, frequency
		// and phase with != on the primitive doubles.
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

		SineWaveSource castedObj = (SineWaveSource) obj;

		if ((this.bias != castedObj.bias)) {
			return false;
		}
		if ((this.amplitude != castedObj.amplitude)) {
			return false;
		}
		if ((this.frequency != castedObj.frequency)) {
			return false;
		}
		if ((this.phase != castedObj.phase)) {
			return false;
		}

		return true;
	}

	/**
	 * Mixes each field's doubleToLongBits value, folded to 32 bits by XOR of its halves, into the
	 * superclass hash with factor 31, in the same order as equals.
	 */
	@Override
	public int hashCode() {
		int superHashCode = super.hashCode();
		int result = superHashCode;

		// bias計算
		long biasParameter = Double.doubleToLongBits(this.bias);
		int biasParameterCode = (int) (biasParameter ^ (biasParameter >>> 32));
		result = 31 * result + biasParameterCode;

		// amplitude計算
		long amplitudeParameter = Double.doubleToLongBits(this.amplitude);
		int amplitudeParameterCode = (int) (amplitudeParameter ^ (amplitudeParameter >>> 32));
		result = 31 * result + amplitudeParameterCode;

		// frequency計算
		long frequencyParameter = Double.doubleToLongBits(this.frequency);
		int frequencyParameterCode = (int) (frequencyParameter ^ (frequencyParameter >>> 32));
		result = 31 * result + frequencyParameterCode;

		// phase計算
		long phaseParameter = Double.doubleToLongBits(this.phase);
		int phaseParameterCode = (int) (phaseParameter ^ (phaseParameter >>> 32));
		result = 31 * result + phaseParameterCode;

		return result;
	}
}
