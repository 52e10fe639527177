package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.Polynomial;

/**
 * Calculates a matrix convolution.
 * 
 *
 */
public class Conv {
  /**
   * Returns the convolution of two matrices.
   * 
   * @param x the multiplicand
   * @param y the multiplier
   * @return the product
   */
  public static Matrix conv(Matrix x, Matrix y) {
    Polynomial xp = new Polynomial(x);
    Polynomial yp = new Polynomial(y);
    // Convolving coefficient vectors is the same as multiplying the polynomials they define.
    return xp.multiply(yp).getCoefficients();
  }
}
