/*
 * Reshapes the four-element vector [1, 2, 3, 4] into a 2x2 matrix; the sizes match because 2 x 2 =
 * 4.
 */
package selnemex.chap06;

import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-6-51">
public class ReshapeSample {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[] {1, 2, 3, 4});

    DoubleMatrix b = a.reshape(2, 2);

    b.print("reshape(a,2,2)");
  }

}
//</sample>
