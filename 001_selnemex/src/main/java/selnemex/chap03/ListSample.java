/*
 * Collects four values of different types, an integer, a double, a complex number and a vector,
 * into one list and prints it labelled x.
 */
package selnemex.chap03;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

// <sample id="code-3-1">
public class ListSample {

  public static void main(String[] args) {
    Integer i = 4;
    Double d = new Double(3.14);
    DoubleComplexNumber c = new DoubleComplexNumber(3, 4);
    DoubleMatrix m = new DoubleMatrix(new double[] {1, 2});

    MatxList x = new MatxList(i, d, c, m);

    x.print("x");
  }
  
}
// </sample>
