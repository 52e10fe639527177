/*
 * Builds the complex number 2 + 3i from its real and imaginary parts and prints it.
 */
package selnemex.chap03;

import org.obvotec.nfc.scalar.DoubleComplexNumber;

// <sample id="code-3-11">
public class ComplexNumberSample1 {

  public static void main(String[] args) {
    DoubleComplexNumber c = new DoubleComplexNumber(2, 3); // 複素数を生成

    System.out.println("c = " + c);
  }

}
// </sample>
