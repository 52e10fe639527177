/*
 * Adds a stored bias matrix to its input as a static system with direct feedthrough. The bias is
 * an annotated parameter, and its description key is resolved to text through getString. setBias
 * resizes the ports to the bias's row count, with input and output sizes always changed together.
 * Equality, hashing and cloning all take the bias into account alongside the inherited state.
 */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * バイアスを表すシステムです．
 * 
 */
public class BiasFunction extends BaseContinuousStaticSystem implements StringExternalizable {

    /**
     * Starts as a 1x1 matrix, so the default form only fits a single input.
     */
    @Parameter(name = "bias", description = "BiasFunction.1", internationalization = true)
    private Matrix bias = new DoubleMatrix(1, 1);

    /**
     * コンストラクタ
     */
    public BiasFunction() {
        super(-1, -1);
        setAutoSize(true);
        setHasDirectFeedthrough(true);
    }

    @Override
    public Matrix outputEquation(double time, Matrix input) {
        // The input and the bias must have matching sizes for the addition to succeed.
        return input.add(bias);
    }

    /**
     * バイアスの大きさを設定します．
     * 
     * @param bias
     *            バイアス
     */
    public void setBias(Matrix bias) {
        // Stores the caller's matrix reference, then sizes both ports to its row count; a 3x1 bias
        // gives three inputs and three outputs.
        this.bias = bias;

        setInputSize(bias.getRowSize());
    }

    /**
     * バイアスの大きさを返します．
     * 
     * @return バイアス
     */
    public Matrix getBias() {
        return this.bias;
    }

    @Override
    public void setInputSize(int inputSize) {
        super.setInputSize(inputSize);
        super.setOutputSize(inputSize);
    }

    @Override
    public void setOutputSize(int outputSize) {
        super.setInputSize(outputSize);
        super.setOutputSize(outputSize);
    }

    @Override
    public String getString(String key) {
        // Looks up the localized text for a parameter key such as the bias description key.
        return Messages.getString(key);
    }

    @Override
    public boolean equals(Object opponent) {
        if (this == opponent)
            return true;
        if (!super.equals(opponent))
            return false;
        if (opponent == null)
            return false;
        if (opponent.getClass() != this.getClass())
            return false;
        final BiasFunction castedObj = (BiasFunction) opponent;
        // Only the bias is compared here, because super.equals has already checked the inherited
        // state.
        return this.bias == null ? castedObj.bias == null : this.bias.equals(castedObj.bias);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Mixes the bias hash into the inherited hash, matching the fields that equals compares.
        hashCode = 31 * hashCode + (this.bias == null ? 0 : this.bias.hashCode());

        return hashCode;
    }

    @Override
    public BiasFunction clone() {
        BiasFunction inst = (BiasFunction) super.clone();
        // Replaces the bias reference with the result of bias.clone(), so the clone does not hold
        // this instance's matrix object.
        inst.bias = (bias == null ? null : (Matrix) inst.bias.clone());
        return inst;
    }
}
