/*
 * Realizes a derivative element as the descriptor system E x' = Ax + Bu with E = [[1,0],[0,0]].
 * The second row reads 0 = -x1 + u, so x1 = u. The first row gives x1' = x2, so the output C x =
 * x2 equals du/dt. Auto-sizing is turned off. Input size, output size and initial state are
 * changed through the overrides below, which rebuild this system when the stored state size
 * differs from the requested one.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystemFactory;

/**
 * 微分システムクラスです。<br>
 * 
 */
public class DoubleDerivativeSystem extends DoubleContinuousLinearDynamicSystem {

    /**
     * インスタンスを構築します。<br>
     * 
     */
    public DoubleDerivativeSystem() {
        setAutoSize(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInputSize(final int size) {
        // Negative sizes are ignored, leaving sizes and system unchanged.
        if(size < 0) {
            return;
        }
        // Input and output sizes are kept equal; the parent's setters are called so that these
        // overrides are not re-entered from here.
        super.setInputSize(size);
        super.setOutputSize(size);
        
        if(getStateSize() != size) {
            // The state size is updated before setLinearSystem, because the parent's
            // setLinearSystem calls the size setters, which dispatch back to these overrides.
            setStateSize(size);
            // The parent's setInitialState is used because this class's version would call
            // setInputSize and setOutputSize again.
            super.setInitialState(new DoubleMatrix(size, 1));
            setLinearSystem(DoubleLinearSystemFactory.createLinearSystem( //
                    new DoubleMatrix(new double[][] { {0, 1}, {-1, 0} }), //
                    new DoubleMatrix(new double[][] { { 0 }, {1} }), // 
                    new DoubleMatrix(new double[][] { { 0, 1 } }), //
                    new DoubleMatrix(new double[][] { { 0 } }),  //
                    new DoubleMatrix(new double[][] { {1, 0}, {0, 0} })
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
        
        // Same handling as setInputSize: either setter sets both sizes.
        super.setInputSize(size);
        super.setOutputSize(size);
        
        if(getStateSize() != size) {
            setStateSize(size);
            super.setInitialState(new DoubleMatrix(size, 1));
            setLinearSystem(DoubleLinearSystemFactory.createLinearSystem( //
                    new DoubleMatrix(new double[][] { {0, 1}, {-1, 0} }), //
                    new DoubleMatrix(new double[][] { { 0 }, {1} }), // 
                    new DoubleMatrix(new double[][] { { 0, 1 } }), //
                    new DoubleMatrix(new double[][] { { 0 } }),  //
                    new DoubleMatrix(new double[][] { {1, 0}, {0, 0} })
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
                    new DoubleMatrix(new double[][] { {0, 1}, {-1, 0} }), //
                    new DoubleMatrix(new double[][] { { 0 }, {1} }), // 
                    new DoubleMatrix(new double[][] { { 0, 1 } }), //
                    new DoubleMatrix(new double[][] { { 0 } }),  //
                    new DoubleMatrix(new double[][] { {1, 0}, {0, 0} })
            ));
        }
        // Input and output sizes follow the initial state's length, e.g. a 3×1 initial state
        // requests size 3.
        setInputSize(initialState.length());
        setOutputSize(initialState.length());
    }
}
