package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * Correlation coefficients.
 * 
 */
public class Corrcoef {

  /**
   * Returns the correlation coefficient of x.
   * 
   * @param x the matrix
   * @return the correlation coefficient
   */
  public static NumericalScalar<?> corrcoef(Matrix x) {
    // Flattening to one row makes covColumnWise treat every entry as one variable, so the result
    // is a 1x1 variance divided by itself.
    return (NumericalScalar<?>) ((NumericalMatrixOperator<?>) corrcoefColumnWise(x.reshape(1, x.getRowSize() * x.getColumnSize()))).getElement(1, 1);
  }

  /**
   * Returns the correlation coefficient of x and y.
   * 
   * @param x the vector or matrix
   * @param y the matrix
   * @return the correlation coefficient
   */
  public static NumericalScalar<?> corrcoef(Matrix x, Matrix y) {
    // x(:) and y(:) are the two variables (columns); their coefficient is element (1,2).
    Matrix z = Makecolv.makecolv(x).appendRight(Makecolv.makecolv(y));

    return (NumericalScalar<?>) ((NumericalMatrixOperator<?>) corrcoefColumnWise(z)).getElement(1, 2);
  }

  /**
   * Returns the correlation coefficients of columns.<br>
   * <br>
   * A row vector is treated as a column vector.
   * 
   * @param x the matrix
   * @return the correlation factors.
   */
  public static Matrix corrcoefColumnWise(Matrix x) {
    Matrix cv = Cov.covColumnWise(x); //covariance matrix
    Matrix dv = cv.diagonalToVector();

    // Each covariance is divided by sqrt(var_i*var_j), taken from the outer product of the
    // diagonal. Example: variances 4 and 9 with covariance 3 give 3/6 = 0.5.
    Matrix cc = cv.divideElementWise(((NumericalMatrixOperator<?>) dv.multiply(dv.conjugateTranspose())).sqrtElementWise());
    return cc;
  }

  /**
   * Returns the correlation coefficients of x and y.<br>
   * <br>
   * The arguments should be vectors of the same size.
   * 
   * @param x the first vector
   * @param y the second vector
   * @return the correlation factors.
   */
  public static Matrix corrcoefColumnWise(Matrix x, Matrix y) {
    Matrix cv = Cov.covColumnWise(x, y);
    Matrix dv = cv.diagonalToVector();

    Matrix cc = cv.divideElementWise(((NumericalMatrixOperator<?>) dv.multiply(dv.conjugateTranspose())).sqrtElementWise());
    return cc;
  }

  /**
   * Returns the correlation coefficients that each row is separated.
   * 
   * @param x the matrix
   * @return the correlation factors
   */
  public static Matrix corrcoefRowWise(Matrix x) {
    // Row-wise is column-wise applied to the transpose.
    return corrcoefColumnWise(x.transpose()).transpose();
  }

  /**
   * Returns the correlation coefficients that each row is separated.
   * 
   * @param x the first vector
   * @param y the second vector
   * @return the correlation factors
   */
  public static Matrix corrcoefRowWise(Matrix x, Matrix y) {
    return corrcoefColumnWise(x.transpose(), y.transpose()).transpose();
  }
}
