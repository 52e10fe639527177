/*
 * Overwrites parts of a four-element list in place and prints it after each change. The first
 * change uses the range 2 to 3, the second uses positions 1 and 3 from an index matrix.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

public class ListSetSubList {
    public static void main(String[] args) {
        MatxList x = new MatxList(new Object[] { 4,
                new DoubleComplexNumber(3, 4), "Hello",
                new DoubleMatrix(new double[] { 1, 2 }) });
        x.print("x");
        x.setSubList(2, 3, new MatxList(new Object[] {
                new DoubleComplexNumber(5, 6), "world" }));
        x.print("x");
        IntMatrix idx = new IntMatrix(new int[]{ 1, 3 }); 
        // The replacement list has two elements, one for each index in idx.
        x.setSubList(idx, new MatxList(new Object[] { 8, "Hello" }));
        x.print("x");
    }
}
