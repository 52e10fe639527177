/*
 * Compares a three-element list whose second element is a nested list (1.2, "hello") with a flat
 * four-element list of the same values, and prints what equals returns.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxList;

public class ListEquality {
    public static void main(String[] args) {
        MatxList ll = new MatxList(new Object[] { new Double(1.2), "hello" });
        Matrix m = new DoubleMatrix(new double[][] { { 1, 2 }, { 3, 4 } });
        MatxList a = new MatxList(new Object[] { 1, ll, m });
        MatxList b = new MatxList(new Object[] { 1, new Double(1.2), "hello", m });
        System.out.println("(a == b) = " + a.equals(b));
    }
}
