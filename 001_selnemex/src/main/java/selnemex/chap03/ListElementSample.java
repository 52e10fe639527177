/*
 * Packs an integer, a double, a complex number and a vector into one list, then reads each back
 * with a typed getter and prints them.
 */
package selnemex.chap03;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

// <sample id="code-3-3">
public class ListElementSample {

  public static void main(String[] args) {
    Integer i = 4;
    Double d = new Double(3.14);
    DoubleComplexNumber c = new DoubleComplexNumber(3, 4);
    DoubleMatrix m = new DoubleMatrix(new double[] {1, 2});

    // The arguments keep their order, and the getters below address them by position from 1, so
    // position 1 is the Integer 4 and position 4 is the vector.
    MatxList x = new MatxList(i, d, c, m);

    // getX()で各要素を取得
    int ii = x.getInt(1);
    double dd = x.getDouble(2);
    DoubleComplexNumber cc = x.getComplex(3);
    Matrix mm = x.getMatrix(4);

    System.out.println("ii = " + ii);
    System.out.println("dd = " + dd);
    System.out.println("cc = " + cc);
    mm.print("mm");
  }

}
// </sample>
