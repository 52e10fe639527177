package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * コンティニュアスの静的システムクラスです。 このクラスは、 {@link #inputOutputEquation(double)} と {@link #outputEquation} メソッドを所持しています。
 */
public abstract class DoubleBaseContinuousStaticSystem extends DoubleSystemOperator implements DoubleContinuousStaticSystem {

    /**
     * 入力次数と出力次数からインスタンスを生成します。
     * 
     * @param inputSize 入力次数
     * @param outputSize 出力次数
     */
    public DoubleBaseContinuousStaticSystem(int inputSize, int outputSize) {
        setInputSize(inputSize);
        setOutputSize(outputSize);
        // A static system holds no state, so no state size is set.
        setDynamic(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException {
        // Default behavior; a subclass must override this to produce an output.
        throw new SolverStopException(Messages.getString("BaseContinuousStaticSystem.0")); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t) throws SolverStopException {
        throw new SolverStopException(Messages.getString("BaseContinuousStaticSystem.1")); //$NON-NLS-1$
    }

    /**
     * 零入力と出力を縦に結合したベクトルを返します。
     * 
     * @param t 時刻
     * @return 入力と出力を結合したベクトル
     * @throws SolverStopException 出力を計算できない場合
     */
    public final DoubleMatrix inputOutputEquation(double t) throws SolverStopException {
        // With direct feedthrough a zero-input output is invalid, so the solver is stopped.
        if (hasDirectFeedthrough()) {
            throw new SolverStopException(Messages.getString("BaseContinuousStaticSystem.2")); //$NON-NLS-1$
        }
        // inputSize zero rows are stacked above the output, the same layout as the dynamic case.
        final DoubleMatrix u = new DoubleMatrix(getInputSize(), 1);
        final DoubleMatrix y = outputEquation(t);
        return u.appendDown(y);
    }
}
