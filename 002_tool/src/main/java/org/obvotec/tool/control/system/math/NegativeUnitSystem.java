/*
 * Models a constant system whose gain is the negative identity -I, kept square whenever either
 * size changes. A size of -1 means not yet sized, and the size setters ignore it. Products and
 * negation are simplified symbolically into a UnitSystem or a negated operand.
 */
package org.obvotec.tool.control.system.math;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * マイナス1の定数システムクラスです。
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
public class NegativeUnitSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
        extends ConstantSystem<RS, RM, CS, CM> {

    /**
     * コンストラクタです。
     * 
     * @param degree
     *            変数の次元数です
     * @param sunit
     *            スカラーユニット
     */
    public NegativeUnitSystem(int degree, RS sunit) {
        super(degree, degree, sunit);

        // Degree 3 builds a 3x3 gain with -1 on the diagonal; degree -1 builds no gain and turns
        // on auto sizing instead.
        if (degree != -1) {
            setGain((RM) sunit.createUnitGrid(degree, degree).unaryMinus());
        } else {
            setAutoSize(true);
        }

        this.setNegative(false);
        // Degree 1 reads as the scalar "-1"; every other degree, -1 included, reads as "-I".
        if (degree == 1) {
            setExpression("-1"); //$NON-NLS-1$
        } else {
            setExpression("-I"); //$NON-NLS-1$
        }
    }

    @Override
    public void setInputSize(int inputSize) {
        if (inputSize == -1) {
            return;
        }
        // Either size setter sets both sizes and rebuilds the gain, since -I must stay square.
        super.setInputSize(inputSize);
        super.setOutputSize(inputSize);
        this.setGain((RM) this.sunit.createUnitGrid(inputSize, inputSize).unaryMinus());
    }

    @Override
    public ConstantSystem<RS, RM, CS, CM> multiply(ConstantSystem<RS, RM, CS, CM> opponent) {
        // (-I)(-I) = I, so two negative units give a UnitSystem sized by this system's input; any
        // other operand A simply gives -A.
        if (opponent instanceof NegativeUnitSystem) {
            return new UnitSystem<RS, RM, CS, CM>(this.getInputSize(), this.sunit);
        } else {
            return opponent.unaryMinus();
        }
    }

    @Override
    public ConstantSystem<RS, RM, CS, CM> unaryMinus() {
        // Negating -I gives I, so invertSign below returns the same kind of UnitSystem.
        return new UnitSystem<RS, RM, CS, CM>(this.getInputSize(), this.sunit);
    }

    @Override
    public void setOutputSize(int outputSize) {
        if (outputSize == -1) {
            return;
        }
        super.setInputSize(outputSize);
        super.setOutputSize(outputSize);
        this.setGain((RM) this.sunit.createUnitGrid(outputSize, outputSize).unaryMinus());
    }

    @Override
    public boolean isNegativeUnit() {
        return true;
    }

    @Override
    public boolean isNegativeUnitOperand() {
        return true;
    }

    @Override
    public ConstantSystem<RS, RM, CS, CM> invertSign() {
        return this.unaryMinus();
    }

    @Override
    public String toString() {
        return "-I"; //$NON-NLS-1$
    }
}
