package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;

/**
 * Lower Triangular Cholesky Factorization
 * 
 */
public class Chol {

  /**
   * Returns lower triangular matrix L, which satisfies A=L*L'.
   * 
   * @param x positive definite and symmetric.
   * @return the lower triangular matrix of the symmetric positive definite matrix.
   */
  public static Matrix chol(Matrix x) {
    // DoubleMatrix uses its own choleskyDecompose. Any other type must be a
    // NumericalMatrixOperator, or the cast throws.
    if (x instanceof DoubleMatrix) {
      return ((DoubleMatrix) x).choleskyDecompose();
    } else {
      return((NumericalMatrixOperator<?>) x).choleskyDecompose();
    }
  }

}
