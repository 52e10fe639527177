/*
 * Creates a list with three slots and prints what size() reports.
 */
package selnemex.chap18;

import org.obvotec.nfc.matx.MatxList;

public class ListSize {
    public static void main(String[] args) {
        MatxList x = new MatxList(3);
        System.out.println("size(x) = " + x.size());
    }
}
