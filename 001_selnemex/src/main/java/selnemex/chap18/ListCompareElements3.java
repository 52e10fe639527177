/*
 * Compares each element of a mixed list with the string "a" using .!=, then collects the elements
 * at the true positions from find() into b and prints b.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;

public class ListCompareElements3 {
    public static void main(String[] args) {
        MatxList a = new MatxList(new Object[] { 1, "a", new Double(3.14), "a",
                new DoubleMatrix(new double[] { 3 }) });
        BooleanMatrix bm = a.compareElementWise("a", ".!=");
        MatxList b = a.getSubList(bm.find());
        b.print("a(a .!= \"a\")");
    }
}
