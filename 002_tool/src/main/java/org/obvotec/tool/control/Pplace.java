/*
 * Computes a state feedback gain F that moves the eigenvalues of A-B*F to requested poles, with
 * one set of methods for DoubleMatrix and a parallel generic set for any real/complex numerical
 * scalar and matrix types. Each public entry point fixes batch to true and hands over to a private
 * dispatcher. The dispatcher takes the single-input route when B has one column and the
 * multi-input route otherwise. It then recomputes the closed-loop eigenvalues, compares them with
 * the requested poles and prints a warning to standard error when they drift, while still
 * returning F. Matrix and vector indices start at 1.
 */
package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.BaseMatrixOperator;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.matrix.Makepoly;

/**
 * Pole placement by state feedback.
 */
public class Pplace {

  /**
   * Computes the state feedback gain F such that the eigenvalues of A-B*F are the given poles.
   * 
   * @param A
   *          state matrix A
   * @param B
   *          input matrix B
   * @param poles
   *          desired closed-loop poles, i.e. eig(A-BF)
   * @return F state feedback gain
   */
  public static DoubleMatrix pplace(DoubleMatrix A, DoubleMatrix B, DoubleComplexMatrix poles) {
    // The flag only matters when B has more than one column, where true makes pplaceMIMO draw a
    // seeded random parameter matrix.
    boolean batch = true;
    return pplace(A, B, poles, batch);
  }

  /**
   * Computes the state feedback gain F such that the eigenvalues of A-B*F are the given poles.
   * 
   * @param <RS>
   *          real scalar type
   * @param <RM>
   *          real matrix type
   * @param <CS>
   *          complex scalar type
   * @param <CM>
   *          complex matrix type
   * @param A
   *          state matrix A
   * @param B
   *          input matrix B
   * @param poles
   *          desired closed-loop poles, i.e. eig(A-BF)
   * @return F state feedback gain
   */
  public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM pplace(
      RM A, RM B, CM poles) {
    // Same steps as the DoubleMatrix overload, for generic scalar and matrix types.
    boolean batch = true;
    return pplace(A, B, poles, batch);
  }

  private static DoubleMatrix pplace(DoubleMatrix A, DoubleMatrix B, DoubleComplexMatrix poles, boolean batch) {
    DoubleMatrix F;
    if (B.getColumnSize() == 1) {
      F = pplaceSISO(A, B, poles);
    } else {
      F = pplaceMIMO(A, B, poles, batch);
    }

    // Both pole sets are sorted so that the k-th placed pole is compared with the k-th requested
    // pole; a row vector of requested poles is first turned into a column.
    DoubleComplexMatrix Pc = A.subtract(B.multiply(F)).eigenValue().sort().getMatrix();
    DoubleComplexMatrix Po = (poles.getRowSize() == 1 ? poles.transpose() : poles).sort().getMatrix();

    // The indices come from the requested poles only and are applied to both lists, so a zero
    // target pole is dropped before it can become a divisor in the relative error.
    IntMatrix index = Po.compareElementWise(".!=", 0).find(); //$NON-NLS-1$
    Po = Po.getSubVector(index);
    Pc = Pc.getSubVector(index);

    // error between the placed poles and the desired poles
    DoubleComplexMatrix error = ((DoubleComplexMatrix) Po.subtract((BaseMatrixOperator) Pc)).absElementWise();

    DoubleComplexMatrix relativeError = error.divideElementWise(Po.absElementWise());

    // unit/10 is 0.1 in A's scalar type: a target of -2 placed at -2.3 has relative error 0.15 and
    // triggers the warning, while -2.1 (0.05) does not.
    DoubleNumber unit = A.getElement(1, 1).createUnit();
    if (relativeError.max().isGreaterThan(unit.divide(10))) {
      System.err.println("Pplace: " + Messages.getString("Pplace.0")); //$NON-NLS-1$
    }

    return F;
  }

  /**
   * Generic twin of the dispatcher above, with the same dispatch, sorting, zero-pole filtering and
   * 10 percent relative error check.
   */
  private static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM pplace(
      RM A, RM B, CM poles, boolean batch) {
    RM F;
    if (B.getColumnSize() == 1) {
      F = pplaceSISO(A, B, poles);
    } else {
      F = pplaceMIMO(A, B, poles, batch);
    }

    CM Pc = (CM) A.subtract((RealNumericalMatrix<?, ?, ?, ?>) B.multiply(F)).eigenValue().sort().getMatrix();
    CM Po = (poles.getRowSize() == 1 ? poles.transpose() : poles).sort().getMatrix();

    IntMatrix index = Po.compareElementWise(".!=", 0).find(); //$NON-NLS-1$
    Po = (CM) Po.getSubVector(index);
    Pc = (CM) Pc.getSubVector(index);

    // error between the placed poles and the desired poles
    RM error = Po.subtract(Pc).absElementWise().getRealPart();

    RM relativeError = error.divideElementWise(Po.absElementWise().getRealPart());

    RS unit = A.getElement(1, 1).createUnit();
    if (relativeError.max().isGreaterThan(unit.divide(10))) {
      System.err.println("Pplace: " + Messages.getString("Pplace.0")); //$NON-NLS-1$
    }

    return F;
  }

  private static DoubleMatrix pplaceSISO(DoubleMatrix A, DoubleMatrix B, DoubleComplexMatrix poles) {
    // Abcdchk returns an empty string when A and B fit together; any other message is rethrown as
    // IllegalArgumentException.
    String msg = Abcdchk.abcdchk((Matrix) A, (Matrix) B);
    if (msg.length() > 0) {
      throw new IllegalArgumentException(msg);
    }

    int stateSize = A.getRowSize();
    // This route needs exactly one pole per state, so a 3-state system needs 3 poles.
    if (stateSize != poles.length()) {
      throw new IllegalArgumentException("Pplace: " + Messages.getString("Pplace.1")); //$NON-NLS-1$
    }

    // p1 comes from A and p2 from the requested poles; the gain is built from the first stateSize
    // entries of their coefficient difference.
    DoubleMatrix p1 = Makepoly.makepoly(A).getCoefficients();
    DoubleMatrix p2 = Makepoly.makepoly(poles).getCoefficients();

    // Fl=(p2-p1)*inv(U)*inv(V)
    DoubleMatrix Vi = Ctrm.ctrm(A, B).inverse();
    // Vi inverts the controllability matrix from Ctrm, so (A, B) must give an invertible one; its
    // last row, row stateSize, goes with A into Obsm to form the transform Ti.
    DoubleMatrix Ti = Obsm.obsm(A, Vi.getRowVector(stateSize));
    // A slice of n coefficient differences times the n-by-n Ti yields the 1-by-n gain; for n = 2
    // entries 1 and 2 are used.
    DoubleMatrix F = p2.subtract(p1).getSubVector(1, stateSize).multiply(Ti);
    return F;
  }

  /**
   * Generic twin of the single-input route above, with the same checks and formula.
   */
  private static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM pplaceSISO(
      RM A, RM B, CM poles) {
    String msg = Abcdchk.abcdchk(A, B);
    if (msg.length() > 0) {
      throw new IllegalArgumentException(msg);
    }

    int stateSize = A.getRowSize();
    if (stateSize != poles.length()) {
      throw new IllegalArgumentException("Pplace: " + Messages.getString("Pplace.1")); //$NON-NLS-1$
    }

    RM p1 = Makepoly.makepoly(A).getCoefficients();
    RM p2 = Makepoly.makepoly(poles).getCoefficients();

    // Fl=(p2-p1)*inv(U)*inv(V)
    RM Vi = Ctrm.ctrm(A, B).inverse();
    RM Ti = Obsm.obsm(A, Vi.getRowVector(stateSize));
    RM F = p2.subtract(p1).getSubVector(1, stateSize).multiply(Ti);
    return F;
  }

  private static DoubleMatrix pplaceMIMO(DoubleMatrix A, DoubleMatrix B, DoubleComplexMatrix poles, boolean batch) {
    int stateSize = A.getRowSize();
    int inputSize = B.getColumnSize();

    DoubleMatrix gzi;
    if (batch) {
      // The fixed seed makes repeated calls on the same data produce the same
      // inputSize-by-stateSize matrix gzi, and so the same F.
      long seed = 0x12345678;
      gzi = A.createUniformRandom(inputSize, stateSize, seed);
    } else {
      gzi = A.createZero(inputSize, stateSize);
    }

    DoubleComplexMatrix P = poles;
    // Column i of V satisfies A v_i - p_i v_i = B g_i, with g_i the i-th column of gzi, so any F
    // with F V = gzi makes v_i an eigenvector of A-B*F for pole p_i.
    DoubleMatrix V = A.createZero();
    DoubleNumber epsilon = A.getElement(1, 1).getMachineEpsilon();

    for (int i = 1; i <= stateSize; i++) {
      DoubleComplexNumber p = P.getElement(i);
      DoubleNumber realPart = p.getRealPart(); // real part
      DoubleNumber imagPart = p.getImaginaryPart(); // imaginary part

      if (imagPart.abs().isLessThan(epsilon)) {
        V.setColumnVector(i, A.subtract(A.createUnit().multiply(realPart)).inverse().multiply(B).multiply(gzi.getColumnVector(i)));
      } else {
        // a complex pole fills the columns i and i+1
        DoubleMatrix tmp = A.subtract(A.createUnit().multiply(realPart)).power(2).add(A.createUnit().multiply(imagPart.multiply(imagPart))).inverse();
        // For a pole a+jb, tmp is ((A-aI)^2 + b^2 I)^-1, so (A-(a+jb)I)^-1 B splits into V1 + j*V2
        // without complex arithmetic.
        DoubleMatrix V1 = tmp.multiply(A.subtract(A.createUnit().multiply(realPart))).multiply(B);
        DoubleMatrix V2 = tmp.multiply(B.multiply(imagPart));

        // Multiplying V1 + j*V2 by g_i + j*g_(i+1) gives the real part V1 g_i - V2 g_(i+1) for
        // column i and the imaginary part V1 g_(i+1) + V2 g_i for column i+1.
        V.setColumnVector(i, V1.multiply(gzi.getColumnVector(i)).subtract(V2.multiply(gzi.getColumnVector(i + 1))));
        V.setColumnVector(i + 1, V1.multiply(gzi.getColumnVector(i + 1)).add(V2.multiply(gzi.getColumnVector(i))));
        // The extra increment skips entry i+1, which is taken to be the conjugate of pole i;
        // complex poles must therefore come as adjacent conjugate pairs and not as the last entry.
        i++;
      }
    }

    // singular value check
    if (V.minSingularValue().isLessThan(epsilon)) {
      // V is about to be inverted, so a minimum singular value below machine epsilon stops the
      // method with an exception instead.
      throw new RuntimeException("Pplace: " + Messages.getString("Pplace.2")); //$NON-NLS-1$
    }

    // F = gzi V^-1 solves F V = gzi, which by the construction of V places each requested pole.
    DoubleMatrix F = gzi.multiply(V.inverse());
    return F;
  }
  
  /**
   * Generic twin of the multi-input route above, with the same seeded parameter matrix, pole
   * pairing and singularity check.
   */
  private static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM pplaceMIMO(
      RM A, RM B, CM poles, boolean batch) {
    int stateSize = A.getRowSize();
    int inputSize = B.getColumnSize();

    RM gzi;
    if (batch) {
      long seed = 0x12345678;
      gzi = A.createUniformRandom(inputSize, stateSize, seed);
    } else {
      gzi = A.createZero(inputSize, stateSize);
    }

    CM P = poles;
    RM V = A.createZero();
    RS epsilon = A.getElement(1, 1).getMachineEpsilon();

    for (int i = 1; i <= stateSize; i++) {
      CS p = P.getElement(i);
      RS realPart = p.getRealPart(); // real part
      RS imagPart = p.getImaginaryPart(); // imaginary part

      if (imagPart.abs().isLessThan(epsilon)) {
        V.setColumnVector(i, A.subtract(A.createUnit().multiply(realPart)).inverse().multiply(B).multiply(gzi.getColumnVector(i)));
      } else {
        // a complex pole fills the columns i and i+1
        RM tmp = A.subtract(A.createUnit().multiply(realPart)).power(2).add(A.createUnit().multiply(imagPart.multiply(imagPart))).inverse();
        RM V1 = tmp.multiply(A.subtract(A.createUnit().multiply(realPart))).multiply(B);
        RM V2 = tmp.multiply(B.multiply(imagPart));

        V.setColumnVector(i, V1.multiply(gzi.getColumnVector(i)).subtract(V2.multiply(gzi.getColumnVector(i + 1))));
        V.setColumnVector(i + 1, V1.multiply(gzi.getColumnVector(i + 1)).add(V2.multiply(gzi.getColumnVector(i))));
        // Skips the conjugate partner exactly as in the DoubleMatrix version.
        i++;
      }
    }

    // singular value check
    if (V.minSingularValue().isLessThan(epsilon)) {
      throw new RuntimeException("Pplace: " + Messages.getString("Pplace.2")); //$NON-NLS-1$
    }

    RM F = gzi.multiply(V.inverse());
    return F;
  }
}
