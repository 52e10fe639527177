/*
 * Fetches element 1 of a mixed list as a plain Object and tests it with instanceof. The literal 1
 * in the Object array is autoboxed to Integer.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

public class ListGetObject {
    public static void main(String[] args) {
        MatxList x = new MatxList(new Object[] { 1, new Double(3.14),
                new DoubleMatrix(new double[] { 3 }),
                new DoubleComplexNumber(3, 4), "Hello" });
        if (x.getObject(1) instanceof Integer) {
            System.out.println("Integer");
        } else {
            System.out.println("Not Integetr");
        }
    }
}
