/*
 * Splits the complex number 2 + 3i into its real and imaginary parts and prints each one.
 */
package selnemex.chap03;

import org.obvotec.nfc.scalar.DoubleComplexNumber;

// <sample id="code-3-13">
public class ComplexNumberSample3 {

  public static void main(String[] args) {
    DoubleComplexNumber c = new DoubleComplexNumber(2, 3); // 複素数を生成

    // Both parts come back as objects, so doubleValue() converts them; here r = 2.0 and i = 3.0.
    double r = c.getRealPart().doubleValue(); // 実部
    double i = c.getImaginaryPart().doubleValue(); // 虚部

    System.out.println("Re(c) = " + r);
    System.out.println("Im(c) = " + i);
  }

}
// </sample>
