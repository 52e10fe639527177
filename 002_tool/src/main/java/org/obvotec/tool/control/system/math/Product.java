/*
 * Computes an element-wise product and quotient of several equal-length input blocks packed one
 * after another in a single input vector. Each flag decides whether the next block multiplies or
 * divides the running result, so k flags need k+1 blocks. Once flags are set, the size setters
 * keep the input k+1 times as long as the output. Equality and hashing include the flag list.
 */
package org.obvotec.tool.control.system.math;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;

/**
 * プロダクトシステムクラスです。
 * 
 * 
 * @param <RS>
 *            実数スカラ
 * @param <RM>
 *            実数行列
 * @param <CS>
 *            複素数スカラ
 * @param <CM>
 *            複素数行列
 */
public class Product<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
        extends BaseContinuousStaticSystem<RS, RM, CS, CM> {

    /**
     * 乗算/除算フラグマトリックス
     */
    private List<Boolean> multipliers;

    /**
     * コンストラクタです。
     * 
     * @param sunit
     *            スカラーユニット
     */
    public Product(RS sunit) {
        // The default single true flag means two input blocks multiplied together.
        this(new ArrayList<Boolean>(Arrays.asList(new Boolean[] {true})), sunit);
    }

    /**
     * コンストラクタです。
     * 
     * @param multipliers
     *            乗算フラグ
     * @param sunit
     *            スカラーユニット
     */
    public Product(List<Boolean> multipliers, RS sunit) {
        super(-1, -1, sunit);
        this.setAutoSize(true);
        // The flags are copied, so later changes to the caller's list do not alter this system.
        this.multipliers = new ArrayList<Boolean>(multipliers.size());
        for (Boolean multiplier : multipliers) {
            this.multipliers.add(multiplier);
        }
    }

    @Override
    public RM outputEquation(RS t, RM u) {
        final int outputSize = this.getOutputSize();
        // The first block, elements 1..outputSize, seeds the result and the loop starts at the
        // second block; e.g. outputSize 2 and flags [true, false] with u = (a1, a2, b1, b2, c1,
        // c2) give (a1*b1/c1, a2*b2/c2).
        RM y = u.getSubVector(1, outputSize);
        int offset = outputSize;

        for (Boolean multiplier : this.multipliers) {
            RM ui = u.getSubVector(offset + 1, offset + outputSize);
            if (multiplier) {
                y = y.multiplyElementWise(ui);
            } else {
                y = y.divideElementWise(ui);
            }
            offset += outputSize;
        }
        return y;
    }

    /**
     * 乗法/除法フラグ配列を設定します。
     * 
     * @param multipliers
     *            フラグ配列
     */
    public void setMultipliers(List<Boolean> multipliers) {
        this.multipliers = new ArrayList<Boolean>(multipliers.size());
        for (Boolean multiplier : multipliers) {
            this.multipliers.add(multiplier);
        }
    }

    @Override
    public void setInputSize(int size) {
        super.setInputSize(size);
        // While no flag list is set, input and output sizes are kept equal; otherwise an input of
        // 6 with two flags gives an output of 6 / 3 = 2.
        if (this.multipliers == null) {
            super.setOutputSize(size);
        } else {
            super.setOutputSize(size / (this.multipliers.size() + 1));
        }
    }

    @Override
    public void setOutputSize(int size) {
        super.setOutputSize(size);
        if (this.multipliers == null) {
            super.setInputSize(size);
        } else {
            // The inverse of setInputSize: an output of 2 with two flags needs 2 * 3 = 6 inputs.
            super.setInputSize(size * (this.multipliers.size() + 1));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (o == null) {
            return false;
        }
        if (o.getClass() != this.getClass()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        final Product<RS, RM, CS, CM> castedObj = (Product<RS, RM, CS, CM>) o;

        return this.multipliers == null ? castedObj.multipliers == null : this.multipliers.equals(castedObj.multipliers);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.multipliers == null ? 0 : this.multipliers.hashCode());
        return hashCode;
    }
}
