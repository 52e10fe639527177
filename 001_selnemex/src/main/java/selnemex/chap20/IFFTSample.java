/*
 * Sends the eight-value vector through fft() and then ifft(), and prints the round trip.
 */
package selnemex.chap20;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoubleNumberUtil;

public class IFFTSample {
    public static void main(String[] args) {
        DoubleMatrix x = new DoubleMatrix(
                new double[]{ 5, 4, 8, -8, 2, 0, 0, 0 }).transpose();
        DoubleComplexMatrix xx = x.fft();
        DoubleComplexMatrix x2 = (DoubleComplexMatrix) xx.ifft();
        // Entries smaller than machine epsilon times the Frobenius norm are set to zero, so
        // leftover rounding residue prints as 0.
        x2 = (DoubleComplexMatrix) x2.roundToZeroElementWise(DoubleNumberUtil.EPS *
                ((DoubleNumber) x2.frobNorm()).doubleValue());
        x2.print("ifft(fft(x))");
    }
}
