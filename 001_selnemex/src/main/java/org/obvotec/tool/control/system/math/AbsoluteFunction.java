/*
 * Computes the element-wise absolute value of its input as a static block with direct feedthrough
 * whose input and output sizes are always set together. For piecewise solving, getPiece labels
 * each element by its sign. getDiscontinuousPoint compares those labels at two instants and, when
 * they differ, linearly interpolates the instant at which the differing element crosses zero.
 * outputEquation and getPiece cast the input to DoubleMatrix, so other matrix types fail there.
 */
package org.obvotec.tool.control.system.math;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;

/**
 * 絶対値関数を表すクラスです．
 * 
 */
public class AbsoluteFunction extends BaseContinuousStaticSystem implements PiecewiseContinuousAlgebraicSystem {

    /**
     * コンストラクタ
     */
    public AbsoluteFunction() {
        super(-1, -1);
        setAutoSize(true);
        setHasDirectFeedthrough(true);
    }

    @Override
    public Matrix outputEquation(double time, Matrix input) {
        return ((DoubleMatrix) input).absElementWise();
    }

    @Override
    public List<Integer> getPiece(double time, Matrix input) {
        int size = input.getRowSize();
        List<Integer> pieces = new ArrayList<Integer>(size);
        for (int i = 1; i <= size; i++) {
            // Zero is labelled 1 together with positive values, so only strictly negative elements
            // get piece 0.
            if (((DoubleMatrix) input).getDoubleElement(i) < 0.0) {
                pieces.add(0);
            } else {
                pieces.add(1);
            }
        }
        return pieces;
    }

    @Override
    public double getDiscontinuousPoint(double firstTime, Matrix firstInput, double secondTime, Matrix secondInput) {
        List<Integer> pieces1 = getPiece(firstTime, firstInput);
        List<Integer> pieces2 = getPiece(secondTime, secondInput);

        // Identical labels mean no sign change between the two instants, which is reported as NaN.
        if (pieces1.equals(pieces2)) {
            return Double.NaN;
        }

        // The index returned for an element whose label differs is passed straight to
        // getDoubleElement.
        int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2);
        double uu1 = ((DoubleMatrix) firstInput).getDoubleElement(number);
        double uu2 = ((DoubleMatrix) secondInput).getDoubleElement(number);
        
        // Interpolates linearly to the zero crossing: for firstTime 0, uu1 -1, secondTime 2 and
        // uu2 3 it gives 0 + (1/4)·2 = 0.5.
        return firstTime + (0.0 - uu1) / (uu2 - uu1) * (secondTime - firstTime);
    }

    @Override
    public void setInputSize(int inputSize) {
        // Both size setters set input and output to the same value, so the element-wise output
        // always matches the input.
        super.setInputSize(inputSize);
        super.setOutputSize(inputSize);
    }

    @Override
    public void setOutputSize(int outputSize) {
        super.setInputSize(outputSize);
        super.setOutputSize(outputSize);
    }
}
