/*
 * Builds the polynomial s^2 + 3s + 2 by chaining power, multiply and add on the variable s.
 */
package selnemex.chap03;

import org.obvotec.nfc.scalar.Polynomial;

// <sample id="code-3-9">
public class PolynomialSample {

  public static void main(String[] args) {
    Polynomial s = new Polynomial("s"); // 変数sを設定
    Polynomial p = s.power(2).add(s.multiply(3)).add(2);

    System.out.println("p = " + p);
  }

}
// </sample>
