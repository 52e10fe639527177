package org.obvotec.tool.matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.tool.signal.Filter;

/**
 * Deconvolution and polynomial division.
 * 
 */
public class Deconv {
  /**
   * Deconvolve a signal.
   * <p>
   * The first element of a must not be zero.
   * 
   * @param b signal
   * @param a signal
   * @return [q,r]=deconv(b,a) deconvolve the signal vector a out of the signal vector b, and the new signal is stored in vector q. The remainder is stored in vector r.
   */
  public static List<Matrix> deconv(Matrix b, Matrix a) {

    int nb = b.length();
    int na = a.length();

    // If the divisor is longer than the dividend, the quotient is 0 and the remainder is b itself.
    if (na > nb) {
      Matrix q = a.createZero(1, 1);
      Matrix r = b;

      return new ArrayList<Matrix>(Arrays.asList(q, r));
    }

    // The leading coefficient of a must be nonzero, or the division is undefined.
    if (((NumericalScalar<?>) ((NumericalMatrixOperator<?>) a).getElement(1)).isZero()) {
      throw new IllegalArgumentException(Messages.getString("Deconv.0")); //$NON-NLS-1$
    }

    // Filtering a unit impulse of nb-na+1 samples through b/a yields the nb-na+1 quotient
    // coefficients.
    List<Matrix> tmp = Filter.filter(b, a, a.createUnit(1).appendRight(a.createZero(1, nb - na)));

    Matrix q = tmp.get(0);
    if (b.getRowSize() != 1) {
      q = Makecolv.makecolv(q);
    }
    // The remainder is what b minus q*a leaves over.
    Matrix r = b.subtract(Conv.conv(q, a).reshape(b.getRowSize(), b.getColumnSize()));

    return new ArrayList<Matrix>(Arrays.asList(q, r));
  }
}
