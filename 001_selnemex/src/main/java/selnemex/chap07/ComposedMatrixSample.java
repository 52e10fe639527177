/*
 * Assembles a 4x4 matrix e from four 2x2 blocks derived from a, b, c and d, joining blocks side by
 * side and then stacking the two block rows.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 小行列を組み合わせてできる行列のサンプル
 */
public class ComposedMatrixSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2}, {3, 4}});
    DoubleMatrix b = new DoubleMatrix(new double[]{5, 6}).transpose();
    DoubleMatrix c = new DoubleMatrix(new double[][]{{1, 0}, {0, 1}});
    DoubleMatrix d = new DoubleMatrix(new double[]{1});

    // 行列a, b, c, dからeの小行列を計算する
    DoubleMatrix a11 = a;
    // b is the 2x1 column [5;6] and d is the 1x1 matrix [1], so -b*inv(d)*b' is the 2x2 block
    // -[[25,30],[30,36]].
    DoubleMatrix a12 = b.unaryMinus().multiply(d.inverse()).multiply(b.conjugateTranspose());
    DoubleMatrix a21 = c.unaryMinus();
    DoubleMatrix a22 = a.unaryMinus().conjugateTranspose();

    // a11, a12を組み合わせたaa1とa21, a22を組み合わせたaa2を作る
    DoubleMatrix aa1 = a11.appendRight(a12);
    DoubleMatrix aa2 = a21.appendRight(a22);

    // aa1とaa2を組み合わせたeを作る
    DoubleMatrix e = aa1.appendDown(aa2);
    e.print("e");
  }
}
