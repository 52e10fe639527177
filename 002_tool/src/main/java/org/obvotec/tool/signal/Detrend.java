package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * This class cannot process complex values yet.
 * 
 */
public class Detrend {
  /**
   * Removes the row-wise linear trend from a matrix to leave the row-wise residuals.
   * 
   * @param data matrix
   * @return detrended matrix
   */
  public static DoubleMatrix detrend(DoubleMatrix data) {
    return detrendRowWise(data);
  }

  /**
   * Removes the row-wise mean, or linear trend, from a matrix to leave the row-wise residuals.
   * 
   * @param data matrix
   * @param zeroMean if it is zero, only the mean is removed; otherwise the linear trend is removed
   * @return detrended matrix
   */
  public static DoubleMatrix detrend(DoubleMatrix data, int zeroMean) {
    return detrendRowWise(data, zeroMean);
  }

  /**
   * Removes the row-wise linear trend from a matrix to leave the row-wise residuals.
   * 
   * @param data matrix
   * @return detrended matrix
   */
  public static DoubleMatrix detrendRowWise(DoubleMatrix data) {
    // The rows are transposed into columns so the column-wise routine does the work, and the
    // result is transposed back.
    return detrendColumnWise(data.transpose()).transpose();
  }

  /**
   * Removes the row-wise mean, or linear trend, from a matrix to leave the row-wise residuals.
   * 
   * @param data matrix
   * @param zeroMean if it is zero, only the mean is removed; otherwise the linear trend is removed
   * @return detrended matrix
   */
  public static DoubleMatrix detrendRowWise(DoubleMatrix data, int zeroMean) {
    return detrendColumnWise(data.transpose(), zeroMean).transpose();
  }

  /**
   * Removes the column-wise linear trend from a matrix to leave the column-wise residuals. A row vector is treated as a column vector.
   * 
   * @param X matrix
   * @return detrended matrix
   */
  public static DoubleMatrix detrendColumnWise(final DoubleMatrix X) {
    // A nonzero value selects removal of the linear trend rather than only the mean.
    int tr = 1;
    return detrendColumnWise(X,tr);
  }

  /**
   * Removes the column-wise mean, or linear trend, from a matrix to leave the column-wise residuals. A row vector is treated as a column vector.
   * 
   * @param data matrix
   * @param zeroMean if it is zero, only the mean is removed; otherwise the linear trend is removed
   * @return detrended matrix
   */
  public static DoubleMatrix detrendColumnWise(final DoubleMatrix data, int zeroMean) {

    // A row vector becomes one column here, so a single row is detrended as one series. The shape
    // is restored at the end.
    DoubleMatrix X = data.getRowSize() == 1 ? data.transpose() : data;
    // The unit element keeps the division by m in the matrix's own number type.
    DoubleNumber unit = X.getElement(1, 1).createUnit();
    int m = X.getRowSize();
    DoubleMatrix Y;

    if (zeroMean == 0) {
      // ones(m,1) times the row of column means repeats each column's mean down all m rows.
      Y = X.subtract(X.createOnes(m, 1).multiply(X.transpose().meanRowWise().transpose()));
    }
    else {
      // The regressors are the ramp 1/m, 2/m, …, 1 and a column of ones, for example 0.25, 0.5,
      // 0.75, 1 when m = 4. The scaling changes the fitted coefficients but not the residual.
      DoubleMatrix A = (new DoubleMatrix(IntMatrix.series(1, m))).transpose().divide(unit.multiply(m)).appendRight(X.createOnes(m, 1));
      // leftDivide gives the least-squares line for each column, and only the residual is kept. A
      // column such as 2, 4, 6, 8 leaves all zeros.
      Y = X.subtract(A.multiply(A.leftDivide(X)));
    }

    // A row input was processed as a column, so it is transposed back to a row.
    if (data.getRowSize() == 1) {
      Y = Y.transpose();
    }

    return Y;
  }
}
