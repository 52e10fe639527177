package selnemex.chap03;

import org.obvotec.nfc.scalar.DoubleComplexNumber;

// <sample id="code-3-12">
public class ComplexNumberSample2 {

  public static void main(String[] args) {
    DoubleComplexNumber i = new DoubleComplexNumber(0, 1); // i = j = sqrt(-1) を設定
    // multiply runs before add, so c is 3i + 2, the same value as 2 + 3i.
    DoubleComplexNumber c = i.multiply(3).add(2); // c = 3i + 2を計算

    System.out.println("c = " + c);
  }

}
// </sample>
