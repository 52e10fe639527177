/*
 * Builds the vector [1, 2, 3] from a one-dimensional array and prints it labelled a.
 */
package selnemex.chap03;

import org.obvotec.nfc.matrix.DoubleMatrix;

// <sample id="code-3-4">
public class VectorSample {

  public static void main(String[] args) {

    DoubleMatrix a = new DoubleMatrix(new double[] {1, 2, 3});

    // ディスプレイに表示
    a.print("a");
  }
}
// </sample>
