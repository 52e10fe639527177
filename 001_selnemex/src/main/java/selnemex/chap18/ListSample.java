/*
 * Builds one list that holds an integer, a complex number, a string and a two-element matrix, then
 * prints it.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

public class ListSample {
    public static void main(String[] args) {
        MatxList x = new MatxList(new Object[] { 4,
                new DoubleComplexNumber(3, 4), "Hello",
                new DoubleMatrix(new double[] { 1, 2 }) });
        x.print("x");
    }
}
