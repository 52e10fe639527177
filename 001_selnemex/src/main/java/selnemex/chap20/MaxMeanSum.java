/*
 * Applies whole-matrix max, mean and cumulative sum to a 3x3 matrix. It then asks for the minimum
 * together with its row and column.
 */
package selnemex.chap20;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.ElementHolder;
import org.obvotec.nfc.matrix.Matrix;

public class MaxMeanSum {
    public static void main(String[] args) {
        DoubleMatrix a = new DoubleMatrix(
                new double[][]{ { 9, 8, 4 }, { 1, 6, 5 }, { 3, 2, 7 } }); 
        System.out.println("m = " + a.max());
        System.out.println("mv = " + a.mean());
        Matrix s = a.cumulativeSum();
        s.print("s");
        // The ElementHolder bundles the minimum value with its position. Here the smallest entry
        // is 1, in the literal's second row and first column.
        ElementHolder<?> elementIndex = a.minimum();
        System.out.println("min = " + elementIndex.getElement());
        System.out.println("i = " + elementIndex.getRow());
        System.out.println("j = " + elementIndex.getColumn());
    }
}
