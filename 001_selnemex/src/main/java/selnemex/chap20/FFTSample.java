/*
 * Transposes an eight-value vector that is zero-padded at the end and prints the result of fft().
 */
package selnemex.chap20;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

public class FFTSample {
    public static void main(String[] args) {
        DoubleMatrix x = new DoubleMatrix(
                new double[]{ 5, 4, 8, -8, 2, 0, 0, 0 }).transpose();
        Matrix xx = x.fft();
        xx.print("fft(x)");
    }
}
