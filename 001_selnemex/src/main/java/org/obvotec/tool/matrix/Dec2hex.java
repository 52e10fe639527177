/*
 * Converts an int to an uppercase hexadecimal string: it works out the digit count from a base-16
 * logarithm, then takes digits from the highest power of 16 down to 1.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

/**
 * Decimal number to Hexadecimal number
 * 
 */
public class Dec2hex {

  /**
   * Main.
   * 
   * @param args arguments
   */
  public static void main(String args[]) {
    System.out.println(2748 + " = " + dec2hex(2748)); //$NON-NLS-1$
  }

  /**
   * Converts an integer to hexadecimal strings.
   * 
   * @param i integer
   * @return string
   */
  public static String dec2hex(int i) {
    int x = i;
    int g;

    if (x == 0) {
      return "0";
    }

    double d = Math.log(x) / Math.log(16);
    if (d > 0) {
      d = Math.floor(d);
    } else {
      d = Math.ceil(d);
    }
    // The digit count is floor(log16 x)+1; for 2748, log16 is about 2.86, so n = 3.
    int n = 1 + (int) d;

    // These are the powers 1, 16, ..., 16^(n-1), so idx(n) weights the leading digit.
    IntMatrix idx = new IntMatrix(DoubleMatrix.unit(1).appendRight(DoubleMatrix.ones(1, n - 1).multiply(16)).cumulativeProduct());

    String h = "";
    String ABCDEF = "ABCDEF";
    for (int k = 1; k <= n; k++) {
      d = (double) x / idx.getElement(n - k + 1);
      if (d > 0) {
        d = Math.floor(d);
      } else {
        d = Math.ceil(d);
      }
      g = (int) d;
      x = x % idx.getElement(n - k + 1);

      if (g > 9) {
        // Digits 10 to 15 map to 'A' to 'F', so 2748 yields A, B, C.
        h += ABCDEF.charAt(g - 9 - 1);
      } else {
        h += g;
      }
    }
    return h;
  }
}
