/*
 * Adapts a block that has only discrete static elements to the sample-number output equation by
 * converting k back to a time with the block's single sampling interval.
 */
package org.obvotec.tool.control.system.discrete;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;
import org.obvotec.tool.control.system.sampled.DoubleBlockSampledDataStaticSystem;

/**
 * 離散時間静的システムを含み、連続時間のシステムを含まないブロックです。
 */
public class DoubleBlockDiscreteStaticSystem extends DoubleBlockSampledDataStaticSystem implements DoubleDiscreteStaticSystem {

    /**
     * @param elements 要素
     * @param inputNodes 入力ノードのリスト
     * @param outputNodes 出力ノードのリスト
     */
    public DoubleBlockDiscreteStaticSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
        super(elements, inputNodes, outputNodes);
    }

    /**
     * 出力方程式です。時刻はサンプル番号とただ一つのサンプリング周期の積です。
     */
    @Override
    public DoubleMatrix outputEquation(int k, DoubleMatrix u) throws SolverStopException {
        // With k = 4 and an interval of 0.5, the block is evaluated at t = 2.0.
        return outputEquation(k * getSingleSamplingInterval(), u);
    }
}
