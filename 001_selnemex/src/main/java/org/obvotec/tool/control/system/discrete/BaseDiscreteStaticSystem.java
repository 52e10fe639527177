/*
 * Base for discrete-time static systems that are evaluated at continuous times. The time-based
 * outputEquation overloads turn t into a sample index k and call the index-based ones. A subclass
 * overrides the index-based overload that fits its feedthrough kind; the defaults stop the solver.
 * The sampling-point flag is set by callers and cleared by initialize.
 */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 離散時間静的システムの基底クラスです。時刻tの出力は、その標本点の番号 k = t / サンプリング周期 の出力方程式で求めます。サンプリング周期は
 * 既定で1です。
 */
public abstract class BaseDiscreteStaticSystem extends SystemOperator implements DiscreteStaticSystem {

	private double samplingInterval = 1;
	/**
	 * Whether the current evaluation is at a sample instant; false after initialize.
	 */
	private boolean atSamplingPoint;

	/**
	 * @param inputSize 入力数
	 * @param outputSize 出力数
	 */
	public BaseDiscreteStaticSystem(int inputSize, int outputSize) {
		setInputSize(inputSize);
		setOutputSize(outputSize);
		setDynamic(false);
	}

	@Override
	public void initialize() {
		this.atSamplingPoint = false;
	}

	/**
	 * @param k 標本点の番号
	 * @param u 入力
	 * @return 直達項をもつ出力
	 * @throws SolverStopException ソルバを止める場合
	 */
	public Matrix outputEquation(int k, Matrix u) throws SolverStopException {
		// Reached only when a subclass did not override the overload for its feedthrough kind.
		throw new SolverStopException(Messages.getString("BaseDiscreteStaticSystem.0")); //$NON-NLS-1$
	}

	/**
	 * @param k 標本点の番号
	 * @return 直達項をもたない出力
	 * @throws SolverStopException ソルバを止める場合
	 */
	public Matrix outputEquation(int k) throws SolverStopException {
		throw new SolverStopException(Messages.getString("BaseDiscreteStaticSystem.1")); //$NON-NLS-1$
	}

	@Override
	public Matrix outputEquation(double t, Matrix u) throws SolverStopException {
		// Rounding instead of truncating keeps floating error from losing a sample: 0.3 / 0.1 is
		// 2.9999999999999996 in double, which rounds to k = 3.
		return outputEquation((int)Math.round(t / this.samplingInterval), u);
	}

	@Override
	public Matrix outputEquation(double t) throws SolverStopException {
		return outputEquation((int)Math.round(t / this.samplingInterval));
	}

	@Override
	public double getSamplingInterval() {
		return this.samplingInterval;
	}

	@Override
	public void setSamplingInterval(double samplingInterval) {
		this.samplingInterval = samplingInterval;
	}

	@Override
	public boolean isAtSamplingPoint() {
		return this.atSamplingPoint;
	}

	@Override
	public void setAtSamplingPoint(boolean samplingPoint) {
		this.atSamplingPoint = samplingPoint;
	}
}
