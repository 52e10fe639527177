/*
 * Zero-order hold: at a sampling point the output is a copy of the input, and the base class holds
 * that output until the next sampling point. Either size setter sets both sizes, so input and
 * output always match. Direct feedthrough is on because the output depends on the current input.
 */
package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 零次ホールドです。サンプリング点の入力を出力し、次のサンプリング点まで保持します。
 */
public class DoubleHoldSystem extends DoubleBaseDiscreteStaticSystem {

    /**
     * 入出力数が接続で決まるホールドを生成します。
     */
    public DoubleHoldSystem() {
        super(-1, -1);
        setAutoSize(true);
        setHasDirectFeedthrough(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(int k, DoubleMatrix u) {
        return u.createClone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInputSize(int size) {
        super.setInputSize(size);
        super.setOutputSize(size);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOutputSize(int size) {
        super.setInputSize(size);
        super.setOutputSize(size);
    }
}
