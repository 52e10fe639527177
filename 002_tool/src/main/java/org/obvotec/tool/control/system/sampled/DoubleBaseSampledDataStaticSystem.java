/*
 * Serves as the base for a sampled system without state, holding only the sampling-point flag,
 * which initialize() clears before a run. The constructor sets the input and output sizes, marks
 * the operator not dynamic, and marks it unforced when it has no inputs. Both output equations
 * throw SolverStopException until a subclass overrides the form it uses.
 */
package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * サンプリング点を持つ静的なシステムのベースとなるクラス.
 */
public abstract class DoubleBaseSampledDataStaticSystem extends DoubleSystemOperator implements DoubleSampledDataStaticSystem {
    /**
     * サンプリング点であるかどうかのフラグ.
     */
    private boolean atSamplingPoint;

    /**
     * コンストラクタ. 
     * @param inputSize 入力数
     * @param outputSize 出力数
     */
    public DoubleBaseSampledDataStaticSystem(int inputSize, int outputSize) {
        setInputSize(inputSize);
        setOutputSize(outputSize);
        // Unlike the dynamic base, this constructor sets no state size.
        setDynamic(false);
        if(inputSize == 0) {
            setForcedSystem(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // Only the flag needs resetting, because this class keeps no other data for a run.
        this.atSamplingPoint = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t) throws SolverStopException {
        throw new SolverStopException(Messages.getString("BaseSampledDataStaticSystem.0")); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix input) throws SolverStopException {
        throw new SolverStopException(Messages.getString("BaseSampledDataStaticSystem.1")); //$NON-NLS-1$
    }

    /**
     * サンプリング点であるかどうかを返します.
     */
    public boolean isAtSamplingPoint() {
        return this.atSamplingPoint;
    }

    /**
     * サンプリング点であるかどうかを設定します.
     */
    public void setAtSamplingPoint(boolean samplingPoint) {
        // Set from outside at each time point; the class itself only clears it in initialize().
        this.atSamplingPoint = samplingPoint;
    }
    
    /**
     * Two systems are equal when the superclass part, the exact class and the flag match; hashCode
     * below uses the same fields, so equal objects hash alike.
     */
    @Override
    public boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        if(!super.equals(o)) {
            return false;
        }
        if(o == null) {
            return false;
        }
        if(o.getClass() != this.getClass()) {
            return false;
        }
        final DoubleBaseSampledDataStaticSystem castedObj = (DoubleBaseSampledDataStaticSystem)o;
        return this.atSamplingPoint == castedObj.atSamplingPoint;
    }

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode = 31 * hashCode + (this.atSamplingPoint ? 1231 : 1237);
		return hashCode;
	}
}
