/*
 * Compares two four-element lists position by position with .==, then uses the true positions
 * returned by find() to copy the matching elements of a into c, and prints c.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxList;

public class ListCompareElements1 {
    public static void main(String[] args) {
        Matrix m = new DoubleMatrix(new double[] { 3 });
        MatxList a = new MatxList(new Object[] { 1, new Double(3.14), "hello",
                m });
        MatxList b = new MatxList(new Object[] { 1, new Double(3), "HELLO", m });
        BooleanMatrix bm = a.compareElementWise(b, ".==");
        MatxList c = a.getSubList(bm.find());
        c.print("c");
    }
}
