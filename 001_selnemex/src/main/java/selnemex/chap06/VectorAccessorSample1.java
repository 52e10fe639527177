/*
 * Reads row 3 of a 3x3 matrix, then overwrites column 2 with the column vector [4, 5, 6].
 */
package selnemex.chap06;

import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-6-44">
public class VectorAccessorSample1 {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[][] {{ 1, 2, 1}, {3, 4, 0}, {0, 0, 1} });

    // 3行目を取り出す
    DoubleMatrix a2 = (DoubleMatrix) a.getRowVector(3);
    // Row 3 holds [0, 0, 1].
    a2.print("a(3,:)");

    DoubleMatrix b = new DoubleMatrix(new double[][] {{4}, {5}, {6}});

    // 2列目に上記ベクトルを代入
    a.setColumnVector(2, b);

    // Column 2 now holds 4, 5 and 6, and the other columns keep their values.
    a.print("a");
  }
}
//</sample>
