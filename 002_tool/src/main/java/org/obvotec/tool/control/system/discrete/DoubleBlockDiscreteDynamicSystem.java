/*
 * Adapts a sampled-data block that has only discrete states to the discrete dynamic system
 * interface. Each equation passes a 0×1 continuous state to the parent's form, which takes the
 * continuous and discrete states separately. The given state is passed in the discrete slot. The
 * state, initial-state and state-count accessors forward to the parent's discrete-state and
 * state-size members.
 */
package org.obvotec.tool.control.system.discrete;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.sampled.DoubleBlockSampledDataDynamicSystem;

/**
 * 離散時間動的システムを含み、連続時間動的システムを含まないブロックです。状態は離散状態だけです。
 */
public class DoubleBlockDiscreteDynamicSystem extends DoubleBlockSampledDataDynamicSystem implements DoubleDiscreteDynamicSystem {

    /**
     * A column vector with zero rows, standing for the absent continuous state; one instance is
     * shared by every call.
     */
    private static final DoubleMatrix NO_STATE = new DoubleMatrix(0, 1);

    /**
     * @param elements 要素
     * @param inputNodes 入力ノードのリスト
     * @param outputNodes 出力ノードのリスト
     */
    public DoubleBlockDiscreteDynamicSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
        super(elements, inputNodes, outputNodes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix differenceEquation(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException {
        // Here x is the discrete state, so it goes in the discrete slot after the empty continuous
        // state.
        return differenceEquation(t, NO_STATE, x, inputOutput);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix inputOutputEquation(double t, DoubleMatrix x) throws SolverStopException {
        return inputOutputEquation(t, NO_STATE, x);
    }

    /**
     * 零入力に対する出力方程式です。
     * 
     * @param t 時刻
     * @param x 状態
     * @return 出力
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x) throws SolverStopException {
        // The input is a zero vector of inputSize rows, so the result depends only on t and the
        // state.
        return outputEquation(t, NO_STATE, x, new DoubleMatrix(getInputSize(), 1));
    }

    @Override
    public void setInitialState(DoubleMatrix initialState) {
        setDiscreteInitialState(initialState);
    }

    @Override
    public DoubleMatrix getInitialState() {
        return getDiscreteInitialState();
    }

    @Override
    public DoubleMatrix getState() {
        return getDiscreteState();
    }

    @Override
    public void setState(DoubleMatrix state) {
        setDiscreteState(state);
    }

    @Override
    public int getStateNumber() {
        return getStateSize();
    }

    @Override
    public void setStateNumber(int stateNumber) {
        setStateSize(stateNumber);
    }
}
