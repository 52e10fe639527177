package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * Covariance.
 * 
 */
public class Cov {

  /**
   * Returns the covariance of x.
   * 
   * @param x the matrix
   * @return the covariance
   */
  public static NumericalScalar<?> cov(Matrix x) {
    // Flattening to one row makes covColumnWise treat all entries as a single sample and return
    // its variance as 1x1.
    return (NumericalScalar<?>) ((NumericalMatrixOperator<?>) covColumnWise(x.reshape(1, x.getRowSize() * x.getColumnSize()))).getElement(1, 1);
  }

  /**
   * Returns the covariance of x and y.
   * 
   * @param x the vector or matrix
   * @param y the matrix
   * @return the covariance
   */
  public static NumericalScalar<?> cov(Matrix x, Matrix y) {
    // x(:) and y(:) are the two variables (columns); their covariance is element (1,2).
    Matrix z = Makecolv.makecolv(x).appendRight(Makecolv.makecolv(y));

    return (NumericalScalar<?>) ((NumericalMatrixOperator<?>) covColumnWise(z)).getElement(1, 2);
  }

  /**
   * Returns the covariance of each column.<br>
   * <br>
   * A row vector is treated as a column vector.
   * 
   * @param x the matrix
   * @return the covariance.
   * @see #covRowWise(Matrix)
   */
  public static Matrix covColumnWise(Matrix x) {
    int rowSize = x.getRowSize();
    int columnSize = x.getColumnSize();
    Matrix X;
    // A vector of either orientation is one variable; only a true matrix keeps one variable per
    // column.
    if (Math.min(rowSize, columnSize) == 1) {
      X = Makecolv.makecolv(x);
    } else {
      X = x;
    }

    rowSize = X.getRowSize();
    // Subtract each column's mean from every row.
    X = X.subtract(x.createOnes(rowSize, 1).multiply(X.sumColumnWise().divide(rowSize)));

    Matrix cv;
    // A single observation has no spread, so return 0 instead of dividing by zero.
    if (rowSize == 1) {
      cv = x.createZero(1, 1);
    } else {
      // Sample covariance uses the n-1 denominator. Example: column [1,3] has mean 2 and
      // deviations -1 and 1, giving variance 2/1 = 2.
      cv = X.conjugateTranspose().multiply(X).divide(rowSize - 1);
    }
    return cv;
  }

  /**
   * Returns the covariance of x and y.<br>
   * <br>
   * The arguments should be vectors of the same size.
   * 
   * @param x the first vector
   * @param y the second vector
   * @return the covariance.
   */
  public static Matrix covColumnWise(Matrix x, Matrix y) {
    int rowSize = x.getRowSize();
    int columnSize = x.getColumnSize();
    if ((rowSize != y.getRowSize()) || (columnSize != y.getColumnSize())) {
      throw new IllegalArgumentException(Messages.getString("Cov.0")); //$NON-NLS-1$
    }
    // Both inputs must be vectors of the same shape.
    if ((rowSize != 1) && (columnSize != 1)) {
      throw new IllegalArgumentException(Messages.getString("Cov.1")); //$NON-NLS-1$
    }

    Matrix X = Makecolv.makecolv(x).appendRight(Makecolv.makecolv(y));

    rowSize = X.getRowSize();
    X = X.subtract(x.createOnes(rowSize, 1).multiply(X.sumColumnWise().divide(rowSize)));

    if (rowSize == 1) {
      return x.createZero(1, 1);
    } else {
      return X.conjugateTranspose().multiply(X).divide(rowSize - 1);
    }
  }

  /**
   * Returns the covariance factors that each row is separated.
   * 
   * @param x the matrix
   * @return the covariance.
   */
  public static Matrix covRowWise(Matrix x) {
    return covColumnWise(x.transpose()).transpose();
  }

  /**
   * Returns the covariance factors that each row is separated.
   * 
   * @param x the first vector
   * @param y the second vector
   * @return the covariance.
   */
  public static Matrix covRowWise(Matrix x, Matrix y) {
    return covColumnWise(x, y).transpose();
  }
}
