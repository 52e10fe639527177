/*
 * Extends the dynamic-system base with the data an explicit-form solver asks for: a matrix M, a
 * Jacobian, and three flags. The flags mark differential-algebraic form, Jacobian availability and
 * consistent initial values. The constructor sets M to the unit matrix and the Jacobian to a
 * stateSize x stateSize matrix, and every flag starts false. differentialEquation takes the input
 * rows off the stacked input-output vector and passes them with t and x to the subclass's
 * stateEquation. equals, hashCode and clone each add these five fields to what the base class
 * handles.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * コンティニュアス陽的システムの基底クラスです。
 * 
 * <p>
 * 本システムが微分代数システムの場合はMの行列値を設定し、サブクラスで {@link #setDifferentialAlgebraicSystem(boolean)} を呼び出して微分代数システムかどうかを設定してください。
 * 微分代数システムでない場合は自動で単位行列Ｍが設定されます。
 * </p>
 */
public abstract class DoubleBaseContinuousExplicitDynamicSystem extends DoubleBaseContinuousDynamicSystem implements
        DoubleContinuousExplicitDynamicSystem {

    /**
     * Stored M; getMatrixM and setMatrixM pass this same object in and out without copying.
     */
    private DoubleMatrix matrixM;
    /**
     * Jacobian returned by getJacobianMatrix; being private with no setter, it keeps the
     * constructor's matrix unless a subclass overrides the getter.
     */
    private DoubleMatrix jacobian;

    private boolean isDifferentialAlgebraicSystem = false;
    private boolean hasJacobianMatrix = false;
    private boolean hasConsistentInitialValue = false;

    /**
     * インスタンスを生成します。
     * 
     * @param inputSize 入力次数
     * @param outputSize 出力次数
     * @param stateSize 状態変数次数
     */
    public DoubleBaseContinuousExplicitDynamicSystem(int inputSize, int outputSize, int stateSize) {
        super(inputSize, outputSize, stateSize);
        // The unit matrix of order stateSize is the M kept for systems that are not
        // differential-algebraic; setMatrixM replaces it.
        this.matrixM = DoubleMatrix.unit(stateSize);
        this.jacobian = new DoubleMatrix(stateSize, stateSize);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false; the fields
        // folded in are exactly those equals compares.
        result = prime * result + (this.hasConsistentInitialValue ? 1231 : 1237);
        result = prime * result + (this.hasJacobianMatrix ? 1231 : 1237);
        result = prime * result + (this.isDifferentialAlgebraicSystem ? 1231 : 1237);
        result = prime * result + ((this.jacobian == null) ? 0 : this.jacobian.hashCode());
        result = prime * result + ((this.matrixM == null) ? 0 : this.matrixM.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // obj cannot be null here, because the base equals only returns true after rejecting null
        // and a different class.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        DoubleBaseContinuousExplicitDynamicSystem other = (DoubleBaseContinuousExplicitDynamicSystem) obj;
        if (this.hasConsistentInitialValue != other.hasConsistentInitialValue) {
            return false;
        }
        if (this.hasJacobianMatrix != other.hasJacobianMatrix) {
            return false;
        }
        if (this.isDifferentialAlgebraicSystem != other.isDifferentialAlgebraicSystem) {
            return false;
        }
        if (this.jacobian == null) {
            if (other.jacobian != null) {
                return false;
            }
        } else if (!this.jacobian.equals(other.jacobian)) {
            return false;
        }
        if (this.matrixM == null) {
            if (other.matrixM != null) {
                return false;
            }
        } else if (!this.matrixM.equals(other.matrixM)) {
            return false;
        }
        return true;
    }

    /**
     * 複製を生成して返します。
     * 
     * @return インスタンス
     */
    @Override
    public DoubleBaseContinuousExplicitDynamicSystem clone() {
        DoubleBaseContinuousExplicitDynamicSystem inst = (DoubleBaseContinuousExplicitDynamicSystem) super.clone();
        // super.clone already gave the copy its own state matrices; M and the Jacobian are cloned
        // here so the two instances share neither.
        inst.jacobian = (jacobian == null) ? null : (DoubleMatrix) jacobian.createClone();
        inst.matrixM = (matrixM == null) ? null : (DoubleMatrix) matrixM.createClone();
        inst.hasConsistentInitialValue = hasConsistentInitialValue;
        inst.hasJacobianMatrix = hasJacobianMatrix;
        inst.isDifferentialAlgebraicSystem = isDifferentialAlgebraicSystem;

        return inst;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DoubleMatrix differentialEquation(double t, DoubleMatrix x, DoubleMatrix inputOutput) throws SolverStopException {
        // The input u is rows 1 through getInputSize() of the stacked vector, the layout
        // inputOutputEquation builds, and the output rows below are dropped; with 2 inputs and a
        // 5-row vector, rows 1–2 become u.
        final DoubleMatrix u = (DoubleMatrix) inputOutput.getRowVectors(1, this.getInputSize());

        return stateEquation(t, x, u);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix matrixM() throws SolverStopException {
        // The computed-M variant stops the solver by default, whereas getMatrixM returns the
        // stored M.
        throw new SolverStopException(Messages.getString("BaseContinuousDynamicSystem.2")); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getMatrixM() {
        return this.matrixM;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getJacobianMatrix(double t, DoubleMatrix x, DoubleMatrix u) {
        // t, x and u are ignored; every call returns the same stored matrix object.
        return this.jacobian;
    }

    /**
     * 行列Mを設定します。
     * 
     * @param matrixM 行列M
     */
    public void setMatrixM(DoubleMatrix matrixM) {
        this.matrixM = matrixM;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDifferentialAlgebraicSystem() {
        return this.isDifferentialAlgebraicSystem;
    }

    /**
     * 微分代数システムかどうかを設定します。
     * 
     * @param isDifferentialAlgebraicSystem 微分代数システムの場合はtrue、そうでなければfalse
     */
    protected void setDifferentialAlgebraicSystem(boolean isDifferentialAlgebraicSystem) {
        // Protected, so only a subclass can declare itself differential-algebraic, while the two
        // flags below have public setters.
        this.isDifferentialAlgebraicSystem = isDifferentialAlgebraicSystem;
    }

    /**
     * 無矛盾な初期値を持つかを設定します。
     * 
     * @param hasConsistentInitialValue 無矛盾な初期値を持つ場合はtrue、そうでなければfalse
     */
    public void setHasConsistentInitialValue(boolean hasConsistentInitialValue) {
        this.hasConsistentInitialValue = hasConsistentInitialValue;
    }

    /**
     * ヤコビアン行列を持つかを設定します。
     * 
     * @param hasJacobianMatrix ヤコビアン行列を持つ場合はtrue、そうでなければfalse
     */
    public void setHasJacobianMatrix(boolean hasJacobianMatrix) {
        this.hasJacobianMatrix = hasJacobianMatrix;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasJacobianMatrix() {
        return hasJacobianMatrix;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasConsistentInitialValue() {
        return hasConsistentInitialValue;
    }
}
