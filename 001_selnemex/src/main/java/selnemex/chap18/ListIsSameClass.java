/*
 * Marks the String elements of a mixed list with isSameClass, negates that mask, and uses the true
 * positions from find() to print only the elements that are not Strings.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;

public class ListIsSameClass {
    public static void main(String[] args) {
        MatxList a = new MatxList(new Object[] { 1, "a", new Double(3.14), "b",
                new DoubleMatrix(new double[] { 3 }) });
        BooleanMatrix bm = a.isSameClass(String.class).notElementWise();
        MatxList b = a.getSubList(bm.find());
        b.print("a(a .!= String)");
    }
}
