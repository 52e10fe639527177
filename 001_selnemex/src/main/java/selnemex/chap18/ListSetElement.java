/*
 * Prints a four-element mixed list, replaces elements 1 and 3 in place with set, then prints it
 * again.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

public class ListSetElement {
    public static void main(String[] args) {
        MatxList x = new MatxList(new Object[] { 4, new DoubleComplexNumber(3, 4), "Hello",
                new DoubleMatrix(new double[] { 1, 2 }) });
        x.print("x");
        // The type of an element can change: here the integer 4 becomes the string "4".
        x.set(1, "4");
        x.set(3, new DoubleComplexMatrix(new DoubleComplexNumber[]{ new DoubleComplexNumber(3, 4) }));
        x.print("x");
    }
}
