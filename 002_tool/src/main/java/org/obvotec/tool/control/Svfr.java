package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.BaseMatrixOperator;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleComplexRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * Singular values of frequency response.
 */
public class Svfr {
  /**
   * 周波数応答の singular value.
   *
   * @param G system
   * @param w frequency grid
   * @return singular values of G
   */
  public static DoubleComplexMatrix svfr(final DoubleRationalPolynomialMatrix G, final DoubleMatrix w) {
    // Type 1 gives the singular values of G(jw) itself.
    int type = 1;
    return svfr(G, w, type);
  }

  /**
   * 周波数応答の singular value.
   *
   * @param G system
   * @param w frequency grid
   * @param type
   * 1の場合 G(jw)と特異値.<br>
   * 2の場合 G^-1(jw)と特異値.<br>
   * 3の場合 I+G(jw)と特異値.<br>
   * 4の場合 I+G^-1(jw)と特異値.<br>
   *
   * @return singular values of G
   */
  public static DoubleComplexMatrix svfr(final DoubleRationalPolynomialMatrix G, final DoubleMatrix w, final int type) {
    // This is printed on every call, before type is checked.
    System.out.print(Messages.getString("Svfr.0")); //$NON-NLS-1$
    DoubleComplexNumber j = new DoubleComplexNumber(0.0, 1.0);

    int n = w.length();
    int m = Math.min(G.getRowSize(), G.getColumnSize());
    // Column i holds the m singular values at w(i). m is the smaller dimension of G, so each evaluation
    // must yield exactly m values.
    DoubleComplexMatrix SV = new DoubleComplexMatrix(w.createZero(m, n));

    for (int i = 1; i <= n; i++) {
      // G is evaluated at s = j·w(i), and the complex copy of G is rebuilt on every iteration.
      DoubleComplexMatrix Gw = new DoubleComplexRationalPolynomialMatrix(G).evaluate(j.multiply(new DoubleComplexNumber(w.getElement(i))));

      if (type == 1) {
        SV.setSubMatrix(1, m, i, i, Gw.singularValue());
      } else if (type == 2) {
        // Types 2 and 4 invert G(jw), so G must be square and nonsingular at every grid point.
        SV.setSubMatrix(1, m, i, i, ((DoubleComplexMatrix) Gw.inverse()).singularValue());
      } else if (type == 3) {
        SV.setSubMatrix(1, m, i, i, new DoubleComplexMatrix(w.createUnit(Gw.getRowSize(), Gw.getColumnSize())).add(Gw).singularValue());
      } else if (type == 4) {
        SV.setSubMatrix(1, m, i, i, new DoubleComplexMatrix(w.createUnit(Gw.getRowSize(), Gw.getColumnSize())).add((DoubleComplexMatrix) Gw.inverse()).singularValue());
      } else {
        // An unknown type throws at the first frequency. With an empty w the loop never runs and
        // no error is raised.
        throw new RuntimeException(Messages.getString("Svfr.1")); //$NON-NLS-1$
      }
    }

    return (SV);
  }
}
