/*
 * Adds 2 to each vector element and subtracts 2 from each, giving [3, 4, 5] and [-1, 0, 1].
 */
package selnemex.chap05;

import org.obvotec.nfc.matrix.DoubleMatrix;

//<sample id="code-5-18">
public class MatrixAddSubtractElementWiseSample {
  public static void main(String[] args) {
    DoubleMatrix a = new DoubleMatrix(new double[] {1, 2, 3});

    DoubleMatrix b = a.addElementWise(2);
    DoubleMatrix c = a.subtractElementWise(2);

    b.print("a .+ 2");
    c.print("a .- 2");
  }
}
//</sample>
