/*
 * Base for discrete static elements evaluated at continuous times: subclasses override the
 * sample-number equations, and the time-based versions convert t to a sample number k. Those
 * versions evaluate only at a sampling point or when nothing is held yet, and otherwise return a
 * copy of the last held output. The sampling block sets the sampling-point flag. initialize clears
 * both the flag and the hold, and hold stores only outputs from calls made outside a solver trial.
 */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.sampled.DoubleSampler;

/**
 * 離散時間の静的システムの基底クラスです。
 * 
 * <p>
 * 時刻tの出力は、サンプリング点ではサンプル番号k = t / サンプリング周期 の出力方程式 {@link #outputEquation(int, DoubleMatrix)} で求め、
 * サンプリング点の間は最後のサンプリング点の出力を保持します。サンプリング点であるかどうかはサンプリングするブロックが設定します。
 * </p>
 */
public abstract class DoubleBaseDiscreteStaticSystem extends DoubleSystemOperator implements DoubleDiscreteStaticSystem, DoubleSampler {

    /**
     * The default of 1 makes the sample number the rounded time until setSamplingInterval changes
     * it.
     */
    private double samplingInterval = 1;
    private boolean atSamplingPoint;
    /** 最後のサンプリング点の出力(まだなければnull) */
    private DoubleMatrix heldOutput;

    /**
     * 入力次数と出力次数からインスタンスを生成します。
     * 
     * @param inputSize 入力次数
     * @param outputSize 出力次数
     */
    public DoubleBaseDiscreteStaticSystem(int inputSize, int outputSize) {
        setInputSize(inputSize);
        setOutputSize(outputSize);
        setDynamic(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // With heldOutput null, the next call evaluates even off a sampling point, so the first
        // output after a reset is always computed.
        this.atSamplingPoint = false;
        this.heldOutput = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(int k, DoubleMatrix u) throws SolverStopException {
        // Subclasses that use the input override this; a subclass that overrides neither form
        // makes every time-based call stop the solver.
        throw new SolverStopException(Messages.getString("BaseDiscreteStaticSystem.0")); //$NON-NLS-1$
    }

    /**
     * 出力方程式 y(k) = g(k) です。
     * 
     * @param k サンプル番号
     * @return 出力
     * @throws SolverStopException 計算できない場合
     */
    public DoubleMatrix outputEquation(int k) throws SolverStopException {
        throw new SolverStopException(Messages.getString("BaseDiscreteStaticSystem.1")); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException {
        // A copy is returned so callers cannot change the held output. With interval 0.1 and t =
        // 0.3, k is the rounded quotient 3.
        return this.atSamplingPoint || this.heldOutput == null ? hold(outputEquation(sampleNumber(t), u)) : this.heldOutput.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t) throws SolverStopException {
        return this.atSamplingPoint || this.heldOutput == null ? hold(outputEquation(sampleNumber(t))) : this.heldOutput.createClone();
    }

    /** 試行でない計算の出力を保持します。 */
    private DoubleMatrix hold(DoubleMatrix y) {
        // A trial evaluation by either solver is not stored, so only accepted outputs become the
        // value held between samples.
        if (!EquationSolver.isTrial() && !NonLinearEquationSolver.isTrial()) {
            this.heldOutput = y.createClone();
        }
        return y;
    }

    private int sampleNumber(double t) {
        // The quotient is rounded, not truncated: 0.3 / 0.1 is slightly below 3 in double
        // arithmetic, and truncation would give sample 2.
        return (int)Math.round(t / this.samplingInterval);
    }

    /**
     * 零入力と出力を縦に結合したベクトルを返します。
     * 
     * @param t 時刻
     * @return 入力と出力を結合したベクトル
     * @throws SolverStopException 出力を計算できない場合
     */
    @Override
    public final DoubleMatrix inputOutputEquation(double t) throws SolverStopException {
        // With direct feedthrough, the output depends on u, which this zero-input form cannot
        // supply.
        if (hasDirectFeedthrough()) {
            throw new SolverStopException(Messages.getString("BaseDiscreteStaticSystem.2")); //$NON-NLS-1$
        }
        // The input part is inputSize zeros, with the output stacked below it.
        return new DoubleMatrix(getInputSize(), 1).appendDown(outputEquation(t));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAtSamplingPoint() {
        return this.atSamplingPoint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAtSamplingPoint(boolean samplingPoint) {
        this.atSamplingPoint = samplingPoint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getSamplingInterval() {
        return this.samplingInterval;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSamplingInterval(double samplingInterval) {
        this.samplingInterval = samplingInterval;
    }
}
