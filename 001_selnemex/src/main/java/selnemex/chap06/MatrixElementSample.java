/*
 * Reads one entry of a 3x3 matrix and overwrites another, both by row and column counted from 1;
 * a(1,1) is 1.0 and a(3,3) becomes 5.
 */
package selnemex.chap06;

import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-6-24">
public class MatrixElementSample {
  public static void main(String[] args) {

    DoubleMatrix a = new DoubleMatrix(new double[][] {{ 1, 2, 1}, {3, 4, 0}, {0, 0, 1} });

    // a(1,1)の読み出し
    double a1 = a.getDoubleElement(1, 1);
    System.out.println("a(1,1) = " + a1);

    // a(3,3)の書き換え
    a.setElement(3, 3, 5);

    a.print("a");
  }

}
//</sample>
