/*
 * Calls multiply(3) on the two-element list {1, 2} and prints the result.
 */
package selnemex.chap18;

import org.obvotec.nfc.matx.MatxList;

public class ListMultiply {
    public static void main(String[] args) {
        MatxList x = new MatxList(new Object[]{1, 2});
        MatxList y = x.multiply(3);
        y.print("y");
    }
}
