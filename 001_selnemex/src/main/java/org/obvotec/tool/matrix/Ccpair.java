/*
 * Puts a complex vector into conjugate-pair order: entries whose imaginary part is within
 * tolerance of zero are split off, and their real parts are sorted and placed last. The remaining
 * entries are sorted by real part, and each pair is checked to be a conjugate pair. Each pair is
 * written as re-j|im| followed by its conjugate. For example, [1, 2+3j, 2-3j] becomes [2-3j, 2+3j,
 * 1]. An odd or unmatched complex remainder throws a RuntimeException.
 */
package org.obvotec.tool.matrix;

import org.obvotec.nfc.matrix.IndexedMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.ComplexScalar;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * Converts complex row vector to conjugate pair complex row vector.
 * 
 */
public class Ccpair {
  /**
   * Converts complex row vector to conjugate pair complex row vector.
   * 
   * @param xIn complex row vector
   * @return complex row vector
   */
  public static NumericalMatrixOperator<?> ccpair(Matrix xIn) {
    // The unit comes from |x(1,1)|, so the default tolerance of 100 machine epsilons uses that
    // element's numeric type.
    NumericalScalar<?> unit = (NumericalScalar<?>) ((NumericalScalar<?>) ((NumericalMatrixOperator<?>) xIn).getElement(1, 1)).abs().createUnit();
    return ccpair(xIn, (NumericalScalar<?>) unit.getMachineEpsilon().multiply(100));
  }

  /**
   * Converts complex row vector to conjugate pair complex row vector.
   * 
   * @param xIn complex row vector
   * @param tolerance tolerance
   * @return complex row vector
   */
  public static NumericalMatrixOperator<?> ccpair(Matrix xIn, double tolerance) {
    return ccpair(xIn, (NumericalScalar<?>) new DoubleNumber(tolerance));
  }

  /**
   * Converts complex row vector to conjugate pair complex row vector.
   * 
   * @param xIn complex row vector
   * @param tolerance tolerance
   * @return complex row vector
   */
  public static NumericalMatrixOperator<?> ccpair(Matrix xIn, NumericalScalar<?> tolerance) {
    NumericalScalar<?> unit = (NumericalScalar<?>) ((NumericalScalar<?>) ((NumericalMatrixOperator<?>) xIn).getElement(1, 1)).abs().createUnit();
    // Only mat's createZero(0,0) is used below, as the empty value that deletes entries from x.
    NumericalMatrixOperator<?> mat = ((NumericalMatrixOperator<?>) xIn).absElementWise();
    ComplexScalar scalar = ((ComplexScalar) unit.toComplex()).createImagUnit();
    // The result has the same shape as the input and is filled by linear index at the end.
    NumericalMatrixOperator<?> y = (NumericalMatrixOperator<?>) xIn.createZero();
    NumericalMatrixOperator<?> x;
    // Works on a column copy, so the setSubVector calls below never touch xIn.
    if (xIn.getRowSize() < xIn.getColumnSize()) {
      x = (NumericalMatrixOperator<?>) xIn.transpose();
    } else {
      x = (NumericalMatrixOperator<?>) xIn.clone();
    }

    // An entry counts as real when |imag| <= tolerance*|x|.
    IntMatrix idx_re = x.getImaginaryPart().absElementWise().compareElementWise(".<=", x.absElementWise().multiply(tolerance)).find();
    int nr = idx_re.length();
    Matrix R = null;
    if (nr != 0) {
      @SuppressWarnings("rawtypes")
      IndexedMatrix temp = x.getSubVector(idx_re).getRealPart().sort();
      R = temp.getMatrix();
      // Assigning the empty matrix removes the real entries, so nc below counts only the complex
      // ones.
      x.setSubVector(idx_re, mat.createZero(0, 0));
    }

    int nc = x.length();
    // If every entry was real, the result is the sorted reals as complex values; otherwise it is
    // the zero matrix.
    if (nc == 0) {
      if ((R != null) && R.isReal()) {
        y = (NumericalMatrixOperator<?>) R.toComplex();
      }
      return y;
    }

    // The complex entries must come in pairs, so an odd count cannot pair.
    if (nc % 2 != 0) {
      throw new RuntimeException(Messages.getString("Ccpair.0")); //$NON-NLS-1$
    }

    // Folding each entry to re+j|im| gives both members of a conjugate pair the same key.
    NumericalMatrixOperator<?> c = x.getRealPart().add(x.getImaginaryPart().absElementWise().multiply(scalar));
    @SuppressWarnings("rawtypes")
    IndexedMatrix temp = c.getRealPart().sort();
    NumericalMatrixOperator<?> cr = (NumericalMatrixOperator<?>) temp.getMatrix();
    IntMatrix idx_c = temp.getIndices();
    // idx_c is the sort permutation, and c is rebuilt in that order.
    c = cr.add(c.getSubVector(idx_c).getImaginaryPart().multiply(scalar));
    // After sorting, positions 1-2, 3-4 and so on must have equal real parts within tolerance, or
    // some entry has no partner.
    if (cr.getSubVector(IntMatrix.series(1, nc, 2)).subtract(cr.getSubVector(IntMatrix.series(2, nc, 2))).absElementWise().compareElementWise(".>", c.getSubVector(IntMatrix.series(1, nc,
        2)).absElementWise().multiply(tolerance)).anyTrue()) {
      throw new RuntimeException(Messages.getString("Ccpair.2")); //$NON-NLS-1$
    }

    x = x.getSubVector(idx_c);
    for (int k = 1; k <= nc / 2; k += 0) {
      // i1 holds the odd positions whose real part matches pair k, so its length is the number of
      // pairs sharing that real part.
      Matrix i1 = cr.getSubVector(IntMatrix.series(1, nc, 2)).subtractElementWise(cr.getElement(2 * k)).absElementWise()
          .compareElementWise(".<=", ((NumericalScalar<?>) c.getElement(2 * k)).abs().multiply(tolerance)).find();

      if (i1.length() == 0) {
        throw new RuntimeException(Messages.getString("Ccpair.4")); //$NON-NLS-1$
      }

      // A unique real part means one pair: after checking the two are conjugates, it is rewritten
      // as re-j|im| followed by its conjugate.
      if (i1.length() == 1) {
        // Checks that x(2k) is the conjugate of x(2k-1) within tolerance.
        if (x.getElement(2 * k).subtract(x.getElement(2 * k - 1).conjugate()).abs().isGreaterThan(tolerance.multiply(x.getElement(2 * k).abs()))) {
          throw new RuntimeException(Messages.getString("Ccpair.5")); //$NON-NLS-1$
        }

        Matrix tmp = unit.createGrid((scalar.multiply(((NumericalScalar<?>) x.getElement(2 * k)).getImaginaryPart().abs())).unaryMinus().add(x.getElement(2 * k).getRealPart()));

        x.setSubVector(IntMatrix.series(2 * k - 1, 2 * k), tmp.appendDown(tmp.conjugate()));
      } else {
        // i2 collects every position with this real part, because several pairs share it.
        IntMatrix i2 = cr.getSubVector(1, nc).subtractElementWise(cr.getElement(2 * k)).absElementWise().compareElementWise(".<=", tolerance.multiply(((NumericalScalar<?>) c.getElement(2 * k)).abs()))
            .find();
        int n = Math.max(1, i2.length());
        NumericalMatrixOperator<?> x2 = x.getSubVector(i2);
        @SuppressWarnings("rawtypes")
        IndexedMatrix temp2 = x2.getImaginaryPart().sort();
        IntMatrix xind = temp2.getIndices();
        x2 = x2.getSubVector(xind);
        // The group must equal its own reversed conjugate.
        if (x2.subtract(x2.getSubVector(IntMatrix.series(n, 1, -1)).conjugate()).absElementWise().compareElementWise(".>", x2.absElementWise().multiply(tolerance)).anyTrue()) {
          throw new RuntimeException(Messages.getString("Ccpair.8")); //$NON-NLS-1$
        }

        x.setSubVector(IntMatrix.series(i2.getElement(1), i2.getElement(n - 1), 2), x2.getSubVector(IntMatrix.series(1, n / 2)));
        x.setSubVector(IntMatrix.series(i2.getElement(2), i2.getElement(n), 2), x2.getSubVector(IntMatrix.series(1, n / 2)).conjugate());

      }
      // k moves on by the number of pairs just handled; this is the only step, since the loop
      // header adds 0.
      k += i1.length();
    }
    if (nc != 0) {
      y.setSubVector(IntMatrix.series(1, nc), x.getSubVector(IntMatrix.series(1, nc)));
    }

    if (nr != 0) {
      // The real values go after the nc complex entries.
      y.setSubVector(IntMatrix.series(nc + 1, nc + nr), R);
    }

    return y;
  }
}
