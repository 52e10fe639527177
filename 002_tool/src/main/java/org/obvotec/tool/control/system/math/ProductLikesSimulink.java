/*
 * Multiplies inputs laid out as the rows of the input matrix using a matrix product rather than an
 * element-wise one. Rows count as inputs and columns as signals per input. A row whose flag is
 * false is first inverted element-wise, then each row is multiplied onto a running product that
 * starts from a unit grid. Setting the input size always pins the output size to 1. Equality and
 * hashing include the flag list.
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
 * SIMULINKの挙動にあわせたプロダクトシステムクラスです。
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
public class ProductLikesSimulink<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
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
    public ProductLikesSimulink(RS sunit) {
        this(new ArrayList<Boolean>(Arrays.asList(new Boolean[] {true})), sunit);
    }

    /**
     * コンストラクタです。
     * 
     * @param multipliers
     *            乗算フラグ。nullの場合はNullPointerExceptionが発生します。
     * @param sunit
     *            スカラーユニット
     */
    public ProductLikesSimulink(List<Boolean> multipliers, RS sunit) {
        super(-1, -1, sunit);

        // A null list is rejected explicitly here, before auto sizing is switched on, rather than
        // failing inside the copy below.
        if (multipliers == null) {
            throw new NullPointerException();
        }

        this.setAutoSize(true);

        // Copying keeps the caller's list and this system independent.
        this.multipliers = new ArrayList<Boolean>(multipliers.size());
        for (Boolean multiplier : multipliers) {
            this.multipliers.add(multiplier);
        }
    }

    @Override
    public RM outputEquation(RS t, RM u) {
        // u may have no more rows than there are flags, since row i reads flag i - 1; extra flags
        // are ignored.
        final int inputCount = u.getRowSize();
        final int signalCountPerInput = u.getColumnSize();

        // Starts from the identity, so the first input is taken unchanged when its flag is true.
        RM y = this.sunit.createUnitGrid(signalCountPerInput);
        for (int i = 1; i <= inputCount; i++) {
            boolean isMultiply = this.multipliers.get(i - 1);

            RM input = u.getSubVector(i, i);
            // A false flag divides by that row through its element-wise reciprocal; e.g. flags
            // [true, false] on rows a and b multiply a by the reciprocals of b.
            if (!isMultiply) {
                input = input.inverseElementWise();
            }
            y = y.multiply(input);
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
        // As in the constructor the flags are copied, but a null list here fails on size() with a
        // NullPointerException instead of an explicit check.
        this.multipliers = new ArrayList<Boolean>(multipliers.size());
        for (Boolean multiplier : multipliers) {
            this.multipliers.add(multiplier);
        }
    }

    @Override
    public void setInputSize(int size) {
        // The output size is always 1, however many inputs the matrix carries.
        super.setInputSize(size);
        super.setOutputSize(1);
    }

    @SuppressWarnings("unchecked")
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
        final ProductLikesSimulink<RS, RM, CS, CM> castedObj = (ProductLikesSimulink<RS, RM, CS, CM>) o;

        return this.multipliers == null ? castedObj.multipliers == null : this.multipliers.equals(castedObj.multipliers);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.multipliers == null ? 0 : this.multipliers.hashCode());
        return hashCode;
    }
}
