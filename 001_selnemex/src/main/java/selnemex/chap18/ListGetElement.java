/*
 * Reads each element of a four-element mixed list through the typed getter for its stored type:
 * getInt, getComplex, getString and getMatrix.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

public class ListGetElement {
    public static void main(String[] args) {
        MatxList x = new MatxList(new Object[] { 4,
                new DoubleComplexNumber(3, 4), "Hello",
                new DoubleMatrix(new double[] { 1, 2 }) });
        // Positions run from 1 to 4 here, so 1 addresses the first element.
        int a = x.getInt(1);
        System.out.println("x(1) = " + a);
        DoubleComplexNumber b = x.getComplex(2);
        b.print("x(2)");
        String c = x.getString(3);
        System.out.println("x(3) = \"" + c + "\"");
        Matrix d = x.getMatrix(4);
        d.print("x(4)");
    }
}
