/*
 * Reads a 3x3 matrix with a single index; position 5 is the centre entry, 4, whether counted by
 * rows or by columns.
 */
package selnemex.chap06;

import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-6-37">
public class VectorElementSample2 {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[][] {{ 1, 2, 1}, {3, 4, 0}, {0, 0, 1} });

    // a(5)の読み出し
    double a5 = a.getDoubleElement(5);
    System.out.println("a(5) = " + a5);
  }
}
//</sample>
