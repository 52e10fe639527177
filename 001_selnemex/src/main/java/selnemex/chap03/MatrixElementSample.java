/*
 * Reads single elements from a vector and from a 3x3 matrix by index counted from 1.
 */
package selnemex.chap03;

import org.obvotec.nfc.matrix.DoubleMatrix;

// <sample id="code-3-7">
public class MatrixElementSample {

  public static void main(String[] args) {

    // ベクトルaを設定する
    DoubleMatrix a = new DoubleMatrix(new double[] {1, 2, 3});

    // a(1)を取り出す
    double a1 = a.getDoubleElement(1);

    // Index 1 is the first entry of a, so this prints 1.0.
    System.out.println("a(1) = " + a1);

    // 行列bを設定する
    DoubleMatrix b = new DoubleMatrix(new double[][] { { 1, 2, 3 }, { 4, 5, 6 }, { 7, 8, 9 } });

    // b(2,2)を取り出す
    double b22 = b.getDoubleElement(2, 2);

    // Row 2, column 2 is the centre of b, so this prints 5.0.
    System.out.println("b(2,2) = " + b22);
  }
}
// </sample>
