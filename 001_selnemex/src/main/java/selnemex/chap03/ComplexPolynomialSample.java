/*
 * Builds the polynomial (1 + 2i)s + (3 + 4i), whose coefficients are complex numbers, and prints
 * it.
 */
package selnemex.chap03;

import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;

// <sample id="code-3-14">
public class ComplexPolynomialSample {

  public static void main(String[] args) {
    Polynomial s = new Polynomial("s"); // 変数sを設定
    DoubleComplexNumber c0 = new DoubleComplexNumber(3, 4);
    DoubleComplexNumber c1 = new DoubleComplexNumber(1, 2);
    // The casts to NumericalScalar pick the multiply and add overloads that take a scalar
    // coefficient.
    Polynomial p = s.multiply((NumericalScalar) c1).add((NumericalScalar) c0);

    System.out.println("p = " + p);
  }

}
// </sample>
