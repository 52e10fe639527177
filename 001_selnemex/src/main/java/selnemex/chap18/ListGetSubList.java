/*
 * Takes sub-lists of a four-element list in two ways. The first uses a contiguous range given by
 * start and end position. The second uses an arbitrary set of positions given as an IntMatrix.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

public class ListGetSubList {
    public static void main(String[] args) {
        MatxList x = new MatxList(new Object[] { 4,
                new DoubleComplexNumber(3, 4), "Hello",
                new DoubleMatrix(new double[] { 1, 2 }) });
        MatxList y = x.getSubList(2, 3);
        y.print("x(2:3)");
        IntMatrix index = new IntMatrix(new int[]{ 1, 3 });
        MatxList z = x.getSubList(index);
        z.print("x([1 3])");
    }
}
