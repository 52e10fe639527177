/*
 * Realizes an integrator x' = u, y = x with A and D zero and B and C identity, so input, output
 * and state sizes are equal. The sized constructor builds it at once. The no-argument constructor
 * leaves it without a system and turns auto-sizing off, relying on the setters below. Those
 * setters keep the three sizes equal and rebuild the system with a zero initial state when the
 * size changes.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystemFactory;

/**
 * 積分システムクラスです。<br>
 */
public class DoubleIntegratorSystem extends DoubleContinuousLinearDynamicSystem {

    /**
     * インスタンスを構築します。<br>
     * 
     * @param size 次元数
     */
    public DoubleIntegratorSystem(final int size) {
        // D is zero, so the parent constructor clears feedthrough; e.g. size 2 gives 2×2 zero A
        // and D and 2×2 identity B and C.
        super(DoubleLinearSystemFactory.createLinearSystem( //
                new DoubleMatrix(size, size), //
                DoubleMatrix.unit(size, size), //
                DoubleMatrix.unit(size, size), //
                new DoubleMatrix(size, size) //
        ));
    }

    /**
     * インスタンスを構築します。<br>
     * 
     */
    public DoubleIntegratorSystem() {
        setAutoSize(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInputSize(final int size) {
        // Negative sizes are ignored, leaving sizes and system as they were.
        if(size < 0) {
            return;
        }
        super.setInputSize(size);
        super.setOutputSize(size);

        if(getStateSize() != size) {
            // The state size is set before setLinearSystem, which calls setInputSize and
            // setOutputSize with the same size; those calls now find a matching state size and
            // return without rebuilding, which ends the recursion.
            setStateSize(size);
            // Rebuilding resets the state to zero; the parent's setInitialState is used because
            // this class's override would call back into the size setters.
            super.setInitialState(new DoubleMatrix(size, 1));
            setLinearSystem(DoubleLinearSystemFactory.createLinearSystem( //
                    new DoubleMatrix(size, size), //
                    DoubleMatrix.unit(size, size), //
                    DoubleMatrix.unit(size, size), //
                    new DoubleMatrix(size, size) //
            ));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOutputSize(final int size) {
        if(size < 0) {
            return;
        }
        // Same handling as setInputSize: either setter sets both sizes, so setting one also
        // changes the other.
        super.setInputSize(size);
        super.setOutputSize(size);
        if(getStateSize() != size) {
            setStateSize(size);
            super.setInitialState(new DoubleMatrix(size, 1));
            setLinearSystem(DoubleLinearSystemFactory.createLinearSystem( //
                    new DoubleMatrix(size, size), //
                    DoubleMatrix.unit(size, size), //
                    DoubleMatrix.unit(size, size), //
                    new DoubleMatrix(size, size) //
            ));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInitialState(final DoubleMatrix initialState) {
        super.setInitialState(initialState);
        final int size = initialState.length();
        if(getStateSize() != size) {
            setStateSize(size);
            setLinearSystem(DoubleLinearSystemFactory.createLinearSystem( //
                    new DoubleMatrix(size, size), //
                    DoubleMatrix.unit(size, size), //
                    DoubleMatrix.unit(size, size), //
                    new DoubleMatrix(size, size) //
            ));
        }
        // The state size already matches the length here, so these calls only set input and output
        // sizes, e.g. a 3×1 initial state gives input, output and state sizes of 3.
        setInputSize(initialState.length());
        setOutputSize(initialState.length());
    }
}
