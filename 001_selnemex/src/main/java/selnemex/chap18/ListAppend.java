/*
 * Appends a two-element list (complex number, string) to a three-element list (integer, double,
 * unit matrix) and prints the joined list as x+y.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

public class ListAppend {
    public static void main(String[] args) {
        MatxList x = new MatxList(new Object[] { 1, new Double(3.14),
                DoubleMatrix.unit(1) });
        MatxList y = new MatxList(new Object[] { new DoubleComplexNumber(3, 4),
                "Hello" });
        MatxList z = x.append(y);
        z.print("x+y");
    }
}
