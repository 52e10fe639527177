package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * Condition value of {@link org.obvotec.nfc.matrix.Matrix Matrix}.
 * 
 */
public class Cond {
  /**
   * Returns the condition value of A.
   * 
   * @param A the matrix
   * @return A condition value
   */
  public static NumericalScalar<?> cond(Matrix A) {
    // An empty matrix prints a message and returns NaN instead of throwing.
    if (A.length() == 0) {
      System.err.println(Messages.getString("Cond.0"));
      return new DoubleNumber(Double.NaN);
    }

    Matrix values = ((NumericalMatrixOperator<?>) A).singularValue();
    // An exactly zero singular value means the matrix is singular, so return infinity instead of
    // dividing by zero.
    if (values.compareElementWise(".==", 0).anyTrue()) {
      System.err.println(Messages.getString("Cond.1"));
      return new DoubleNumber(Double.POSITIVE_INFINITY);
    }
    NumericalScalar<?> c = (NumericalScalar<?>) ((NumericalScalar) ((NumericalMatrixOperator<?>) values).max()).divide(((NumericalMatrixOperator<?>) values).min());

    return c;
  }
}
