/*
 * Reads a(3) from [3, 2, 1], which is 1.0, and sets a(2) to 4, counting from 1.
 */
package selnemex.chap06;

import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-6-36">
public class VectorElementSample1 {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[] {3, 2, 1});

    // a(3)の読み出し
    double a3 = a.getDoubleElement(3);
    System.out.println("a(3) = " + a3);

    // a(2)の書き換え
    a.setElement(2, 4);

    // a is now [3, 4, 1].
    a.print("a");
  }
}
//</sample>
