/*
 * Applies the column-wise max, mean and cumulative sum to one 3x3 matrix and prints the three
 * resulting matrices.
 */
package selnemex.chap20;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

public class ColumnWiseOperation {
    public static void main(String[] args) {
        DoubleMatrix a = new DoubleMatrix(
                new double[][]{ { 9, 8, 4 }, { 1, 6, 5 }, { 3, 2, 7 } }); 
        Matrix m = a.maxColumnWise();
        Matrix mv = a.meanColumnWise();
        Matrix s = a.cumulativeSumColumnWise();
        m.print("m");
        mv.print("mv");
        s.print("s");
    }
}
