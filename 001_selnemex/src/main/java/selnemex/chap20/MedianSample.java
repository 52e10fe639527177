/*
 * Centres 4x100 uniform random data by subtracting the row medians. Each median is spread across
 * the 100 columns as the product of the median column and a 1x100 ones row.
 */
package selnemex.chap20;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

public class MedianSample {
    public static void main(String[] args) {
        DoubleMatrix data = DoubleMatrix.uniformRandom(4, 100);
        Matrix med = data.medianRowWise();
        Matrix m = data.subtract((Matrix)med.multiply(DoubleMatrix.ones(1, data.getColumnSize())));
        m.print("m");
    }
}
