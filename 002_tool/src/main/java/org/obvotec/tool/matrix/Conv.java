package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Calculates a matrix convolution.
 */
public class Conv {
  /**
   * Returns the convolution of two vectors: the coefficients of the product of the polynomials
   * they define.
   * 
   * @param x the multiplicand
   * @param y the multiplier
   * @return the row vector of length x.length() + y.length() - 1
   */
  public static DoubleMatrix conv(DoubleMatrix x, DoubleMatrix y) {
    final DoubleMatrix z = new DoubleMatrix(1, x.length() + y.length() - 1);
    for (int i = 1; i <= x.length(); i++) {
      for (int j = 1; j <= y.length(); j++) {
        z.setElement(1, i + j - 1, z.getDoubleElement(1, i + j - 1) + x.getDoubleElement(i) * y.getDoubleElement(j));
      }
    }
    return z;
  }
}
