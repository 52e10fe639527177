/*
 * Applies one of thirteen trigonometric or hyperbolic functions element-wise, chosen by type, with
 * ATAN2 as the only two-argument case. For ATAN2 the input vector holds both arguments back to
 * back, so it is twice as long as the output. For every other type input and output sizes are
 * equal, and both size setters keep that relation. The type also decides toString, the displayed
 * function text, equality and hashing.
 */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 三角関数システムクラスです。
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
public class TrigonometricFunction<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
        extends BaseContinuousStaticSystem<RS, RM, CS, CM> implements StringExternalizable {

    /**
     * Selected function, SIN when built without one; a null value makes outputEquation and
     * toString throw NullPointerException.
     */
    @Parameter(name = "functionType", description = "TrigonometricFunction.1", internationalization = true)
    private TrigonometricFunctionType type;

    /**
     * コンストラクタです。
     * 
     * @param type
     *            type
     * @param sunit
     *            スカラーユニット
     */
    public TrigonometricFunction(TrigonometricFunctionType type, RS sunit) {
        super(-1, -1, sunit);
        this.type = type;
        this.setAutoSize(true);
        this.setHasDirectFeedthrough(true);
    }

    public TrigonometricFunction(RS sunit) {
        this(TrigonometricFunctionType.SIN, sunit);
    }

    @Override
    public String toString() {
        return this.type.toString();
    }

    /**
     * 三角関数を文字列で取得します。
     * <p>
     * 例えばSINの場合は"sin(u)"の文字列が返ります。
     * 
     * @return 三角関数
     */
    public String getFunction() {
        return this.type.getFunction();
    }

    /**
     * 三角関数タイプを取得します。
     * 
     * @return 三角関数タイプ
     */
    public TrigonometricFunctionType getType() {
        return this.type;
    }

    /**
     * タイプを設定します。
     * 
     * @param type
     *            タイプ
     */
    public void setType(TrigonometricFunctionType type) {
        // Sizes are recomputed only by the size setters, which read the type, so they are to be
        // called after a type change for the input/output ratio to follow it.
        this.type = type;
    }

    @Override
    public RM outputEquation(final RS t, final RM u) {
        switch(this.type) {
        case SIN:
            return u.sinElementWise();
        case COS:
            return u.cosElementWise();
        case TAN:
            return u.tanElementWise();
        case ASIN:
            return u.asinElementWise();
        case ACOS:
            return u.acosElementWise();
        case ATAN:
            return u.atanElementWise();
        case ATAN2:
            // The first half of u is the first argument and the second half the second; e.g. six
            // inputs give u1 = elements 1..3 and u2 = elements 4..6, producing three outputs.
            int size = u.getRowSize();
            RM u1 = u.getSubVector(1, size / 2);
            RM u2 = u.getSubVector(size / 2 + 1, size);
            return u1.atan2ElementWise(u2);
        case SINH:
            return u.sinhElementWise();
        case COSH:
            return u.coshElementWise();
        case TANH:
            return u.tanhElementWise();
        case ASINH:
            return u.asinhElementWise();
        case ACOSH:
            return u.acoshElementWise();
        case ATANH:
            return u.atanhElementWise();
        }
        // Only reached with a type that lacks a case; with assertions disabled the result is a
        // zero column as long as u.
        assert false : "never reached"; //$NON-NLS-1$
        return this.sunit.createZeroGrid(u.getRowSize(), 1);
    }

    @Override
    public void setInputSize(int size) {
        super.setInputSize(size);
        // ATAN2 halves the input size, e.g. 6 inputs give 3 outputs; other types pass the size
        // through unchanged.
        if (this.type == TrigonometricFunctionType.ATAN2) {
            super.setOutputSize(size / 2);
        } else {
            super.setOutputSize(size);
        }

    }

    @Override
    public void setOutputSize(int size) {
        super.setOutputSize(size);
        if (this.type == TrigonometricFunctionType.ATAN2) {
            // The inverse of setInputSize: 3 ATAN2 outputs need 6 inputs.
            super.setInputSize(size * 2);
        } else {
            super.setInputSize(size);
        }
    }

    @Override
    public String getString(String key) {
        // Keys are looked up in Messages, the same source the enum display names come from.
        return Messages.getString(key);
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
        final TrigonometricFunction<RS, RM, CS, CM> castedObj = (TrigonometricFunction<RS, RM, CS, CM>) o;

        return this.type == null ? castedObj.type == null : this.type.equals(castedObj.type);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.type == null ? 0 : this.type.hashCode());
        return hashCode;
    }
}
