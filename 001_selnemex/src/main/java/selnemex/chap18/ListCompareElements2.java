/*
 * Fills two seven-element lists from int arrays, keeps the elements of a that are less than the
 * element of b at the same position, and prints them.
 */
package selnemex.chap18;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matx.MatxList;

public class ListCompareElements2 {
    public static void main(String[] args) {
        int[] aa = new int[] { 1, 2, 3, 4, 5, 6, 7 };
        int[] bb = new int[] { 0, 3, 5, 3, 3, 6, 8 };
        MatxList a = new MatxList(7);
        MatxList b = new MatxList(7);
        for (int i = 0; i < 7; i++) {
            // Positions are passed as i + 1, so the list is filled at positions 1 to 7.
            a.set(i + 1, aa[i]);
            b.set(i + 1, bb[i]);
        }
        BooleanMatrix bm = a.compareElementWise(b, ".<");
        MatxList c = a.getSubList(bm.find());
        c.print("a(a .< b)");
    }
}
