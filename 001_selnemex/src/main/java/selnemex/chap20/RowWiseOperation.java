package selnemex.chap20;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * Applies the row-wise max, mean and cumulative sum to the 3x3 matrix and prints each result.
 */
public class RowWiseOperation {
    public static void main(String[] args) {
        DoubleMatrix a = new DoubleMatrix(
                new double[][]{ { 9, 8, 4 }, { 1, 6, 5 }, { 3, 2, 7 } }); 
        Matrix m = a.maxRowWise();
        Matrix mv = a.meanRowWise();
        Matrix s = a.cumulativeSumRowWise();
        m.print("m");
        mv.print("mv");
        s.print("s");
    }
}
