/*
 * Forms the same rational function (s + 1) / (s^2 + 3s + 2) as RationalPolynomialSample1, but
 * through the RationalPolynomial constructor instead of divide.
 */
package selnemex.chap03;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

//<sample id="code-3-17">
public class RationalPolynomialSample2 {

  public static void main(String[] args) {

    Polynomial s = new Polynomial("s"); // 変数sを設定
    Polynomial num = s.add(1); // sの加減乗除を使って多項式を生成
    Polynomial denom = s.power(2).add(s.multiply(3)).add(2);

    // 分子numと分母denomを使って有理数多項式r1を生成
    RationalPolynomial r1 = new RationalPolynomial(num, denom);

    r1.print("r");
  }

}
// </sample>
