/*
 * Selects the elements of an eight-element numeric list that lie in the closed range 3 to 9 by
 * joining two element-wise comparisons with an element-wise and, then prints them.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matx.MatxList;

public class ListCompareElements4 {
    public static void main(String[] args) {
        double[] aa = new double[] { 1, 2.1, 3, 4.2, 5, 7.3, 9.4, 10.5 };
        MatxList a = new MatxList(aa.length);
        for (int i = 0; i < aa.length; i++) {
            a.set(i + 1, aa[i]);
        }
        BooleanMatrix bm1 = a.compareElementWise(3, ".>=");
        BooleanMatrix bm2 = a.compareElementWise(9, ".<=");
        BooleanMatrix bm3 = bm1.andElementWise(bm2);
        MatxList b = a.getSubList(bm3.find());
        b.print("a(3 .<= a && a .<= 9)");
    }
}
