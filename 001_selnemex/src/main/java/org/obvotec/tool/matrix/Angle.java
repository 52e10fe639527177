package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.NumericalMatrixOperator;

/**
 * Calculates phase angle of {@link org.obvotec.nfc.matrix.Matrix Matrix}.
 *
 */
public class Angle {
  /**
   * Returns the phase angles, in radians, of a matrix with complex elements.
   * 
   * @param x the matrix
   * @return the phase angles
   */
  public static NumericalMatrixOperator<?> angle(NumericalMatrixOperator<?> x) {
    // atan2 of the imaginary part over the real part gives each element's angle with the correct
    // quadrant.
    return ((NumericalMatrixOperator) x.getImaginaryPart()).atan2ElementWise(x.getRealPart());
  }
}
