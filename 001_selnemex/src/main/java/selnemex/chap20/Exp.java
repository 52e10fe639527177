/*
 * Compares exp() with expElementWise() on the 2x2 identity matrix. Applied per element, the zero
 * off-diagonal entries become exp(0) = 1.
 */
package selnemex.chap20;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

public class Exp {
    public static void main(String[] args) {
        DoubleMatrix a = new DoubleMatrix(
                new double[][]{ { 1, 0 }, { 0, 1 } }); 
        Matrix b = a.exp();
        Matrix c = a.expElementWise();
        b.print("exp(a)");
        c.print("exp(Array(a))");
    }
}
