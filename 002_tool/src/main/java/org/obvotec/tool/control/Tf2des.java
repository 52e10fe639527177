package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleMatrixUtil;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.AnyRealPolynomial;
import org.obvotec.nfc.scalar.AnyRealRationalPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * transfer function to descriptor system.
 * <p>
 * Note that determination of descriptor matrices is not unique<br>
 */
public class Tf2des {
  /**
   * transfer function to descriptor system.
   * 
   * @param g p/q
   * @return (A, B, C, D, E)
   */
  public static List<DoubleMatrix> tf2des(final DoubleRationalPolynomial g) {
    // The coefficient vectors of numerator and denominator are passed on unchanged.
    return tf2des(g.getNumerator().getCoefficients(), g.getDenominator().getCoefficients());
  }
  
  /**
   * transfer function to descriptor system.
   * 
   * transfer function (s)=(1)/(q)は対応しない。
   * <p>
   * transfer function (s)=(p)/(1)もこの関数では計算できないので注意
   *
   * <p>
   * 
   <pre>
  p[s]
  -------  =  c*(sE-A)^(-1)*b + d 
  q[s]
   * </pre>
   * 
   * @param numeratorMatrix vector n x 1 
   * @param denominatorMatrix vector n x 1 
   * @return (A, B, C, D, E)
   */
  public static List<DoubleMatrix> tf2des(final DoubleMatrix numeratorMatrix, final DoubleMatrix denominatorMatrix) {   
    // denominatorPolynomialの最高次数が '0'の場合
    DoubleMatrix denominator;
    // After flipping, entries before the first nonzero are dropped and the result stays flipped.
    // For example, [1 2 0] flips to [0 2 1] and trims to [2 1]. An all-zero denominator becomes
    // [1].
    IntMatrix denIdx = ((DoubleMatrix) denominatorMatrix.flipLeftRight()).compareElementWise(".!=", 0).find();
    if (denIdx.length() > 0) {
      denominator = (DoubleMatrix) ((DoubleMatrix) denominatorMatrix.flipLeftRight()).getSubVector(denIdx.getIntElement(1), denominatorMatrix.length());
    } else {
      denominator = (DoubleMatrix) denominatorMatrix.createOnes(1);
    }

    // numeratorPolynomialの最高次数が '0'の場合
    DoubleMatrix numerator;
    // The numerator is trimmed the same way, but an all-zero numerator is rejected with an
    // exception.
    IntMatrix numIdx = ((DoubleMatrix) numeratorMatrix.flipLeftRight()).compareElementWise(".!=", 0).find();
    if (numIdx.length() > 0) {
      numerator = (DoubleMatrix) ((DoubleMatrix) numeratorMatrix.flipLeftRight()).getSubVector(numIdx.getIntElement(1), numeratorMatrix.length());
    } else {
      numerator = (DoubleMatrix) numeratorMatrix.createZero(1);
      throw new RuntimeException(Messages.getString("Tf2dss.0")); //$NON-NLS-1$
    }

    // 最高次のフィードスルーを抜き出し、になればよい
    // y(s)=num(s)/den(s)*u(s) -> y(s)*den(s)=num(s)*u(s)

    // もっとも高次のフィードスルーを抜き出す
    // d=(numerator最高次数)-(denominator最高次の数) > 0の時、１回フィードスルーされている

    {
      // E matrix
      DoubleMatrix E = createE(numerator.length());
      // A matrix
      DoubleMatrix A = createA(numerator, denominator);
      // B matrix
      DoubleMatrix B = createB(numerator.length());
      // C matrix
      DoubleMatrix C = createC(numerator);
      // D matrix
      DoubleMatrix D = createD();

      // With n the trimmed numerator length, A and E are n×n, B is n×1, C holds the n numerator
      // entries, and D is 1×1 zero.
      return new ArrayList<>(Arrays.asList(A, B, C, D, E));
    }

  }
  
  /**
   * E has an identity block in the upper-left (n-1)×(n-1) and a zero last row and column, so the
   * last row of sE−A has no s term. For n = 1, E is [0].
   */
  private static DoubleMatrix createE(int degree) {
    DoubleMatrix subMatrix = new DoubleMatrix(DoubleMatrixUtil.createUnit(degree - 1, degree - 1));
    DoubleMatrix E = new DoubleMatrix(degree, degree);
    E.setSubMatrix(1, 1, subMatrix, subMatrix);

    return E;
  }

  /**
   * The top n−1 rows are [0 | I]. The bottom row is the negated denominator padded with
   * nDegree−dDegree zeros to n entries, so the numerator must be at least as long as the
   * denominator. For example, lengths 3 and 2 give a 2×3 upper block and a bottom row of 2
   * coefficients plus 1 zero.
   */
  private static DoubleMatrix createA(final DoubleMatrix numeratorMatrix, final DoubleMatrix denominatorMatrix) {
    // dim of A : n by n
    int nDegree = numeratorMatrix.length() - 1;
    int dDegree = denominatorMatrix.length() - 1;
    DoubleMatrix unitMatrix = new DoubleMatrix(DoubleMatrixUtil.createUnit(nDegree, nDegree));
    DoubleMatrix upperMatrix = new DoubleMatrix(nDegree, 1).appendRight(unitMatrix);
    // The denominator arrives flipped, so this flip restores its original coefficient order.
    DoubleMatrix coefficientsMatrix = ((DoubleMatrix) denominatorMatrix.flipLeftRight()).unaryMinus();
    DoubleMatrix lowerMatrix = coefficientsMatrix.appendRight(new DoubleMatrix(1, nDegree - dDegree));
    DoubleMatrix A = upperMatrix.appendDown(lowerMatrix);

    return A;
  }

  /**
   * The input enters only the last row: an n×1 vector with a 1 at the bottom.
   */
  private static DoubleMatrix createB(int degree) {
    DoubleMatrix subMatrix = new DoubleMatrix(degree - 1, 1);
    DoubleMatrix B = subMatrix.appendDown(new DoubleMatrix(new double[] {1}));
    return B;
  }

  private static DoubleMatrix createC(final DoubleMatrix numeratorMatrix) {
    // The numerator arrives flipped, so flipping again restores its input order.
    DoubleMatrix C = (DoubleMatrix) numeratorMatrix.flipLeftRight();
    return C;
  }

  /**
   * D is always the 1×1 zero matrix.
   */
  private static DoubleMatrix createD() {
    DoubleMatrix D = new DoubleMatrix(1, 1);
    return D;
  }

  /**
  <pre>
  p[s]
  -------  =  c*(sE-A)^(-1)*b + d 
  q[s]
  </pre>
   * 
   * 
   * @param <RS> the real number type
   * @param <RM> the real matrix type
   * @param <CS> the complex number type
   * @param <CM> the complex matrix type
   * @param numeratorMatrix n x 1 vector of numerator.
   * @param denominatorMatrix n x 1 vector of denominator.
   * @return (A, B, C, D, E)
   */
  public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> List<RM> tf2des(final RM numeratorMatrix, final RM denominatorMatrix) {

    // denominatorPolynomialの最高次数が '0'の場合
    IntMatrix denIdx = denominatorMatrix.flipLeftRight().compareElementWise(".!=", 0).find();
    RM denominator;
    if (denIdx.length() > 0) {
      // Trimming follows the double version: leading zeros of the flipped vector are dropped, and
      // an all-zero denominator becomes a unit.
      denominator = (RM) denominatorMatrix.flipLeftRight().getSubVector(denIdx.getIntElement(1), denominatorMatrix.length());
    } else {
      denominator = (RM) denominatorMatrix.createOnes(1);
    }

    // numeratorPolynomialの最高次数が '0'の場合
    IntMatrix numIdx = numeratorMatrix.flipLeftRight().compareElementWise(".!=", 0).find();
    RM numerator;
    if (numIdx.length() > 0) {
      numerator = (RM) numeratorMatrix.flipLeftRight().getSubVector(numIdx.getIntElement(1), numeratorMatrix.length());
    } else {
      numerator = (RM) numeratorMatrix.createZero(1);
      throw new RuntimeException(Messages.getString("Tf2dss.0")); //$NON-NLS-1$
    }

    // 最高次のフィードスルーを抜き出し、になればよい
    // y(s)=num(s)/den(s)*u(s) -> y(s)*den(s)=num(s)*u(s)

    // もっとも高次のフィードスルーを抜き出す
    // d=(numerator最高次数)-(denominator最高次の数) > 0の時、１回フィードスルーされている

    {
      // The numerator's unit element is used only to create grids of the same element type.
      // Element 1 exists because an all-zero numerator has already thrown.
      final RS sunit = numerator.getElement(1).createUnit();

      // E matrix
      RM E = createE(numerator.length(), sunit);
      // A matrix
      RM A = createA(numerator, denominator, sunit);
      // B matrix
      RM B = createB(numerator.length(), sunit);
      // C matrix
      RM C = createC(numerator, sunit);
      // D matrix
      RM D = createD(sunit);

      // The order A, B, C, D, E matches the double overload.
      List<RM> abcde = new ArrayList<>();
      abcde.add(A);
      abcde.add(B);
      abcde.add(C);
      abcde.add(D);
      abcde.add(E);

      return abcde;
    }

  }

  /**
   * The layout is the same as the double createA, with sunit supplying the zero and unit grids.
   * nDegree must be at least dDegree.
   */
  private static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM createA(final RM numeratorMatrix, final RM denominatorMatrix, final RS sunit) {
    // dim of A : n by n
    int nDegree = numeratorMatrix.length() - 1;
    int dDegree = denominatorMatrix.length() - 1;
    RM unitMatrix = (RM) sunit.createUnitGrid(nDegree, nDegree);
    RM upperMatrix = (RM) sunit.createZeroGrid(nDegree, 1).appendRight(unitMatrix);
    RM coefficientsMatrix = (RM) ((RealNumericalMatrix<RS, RM, CS, CM>) denominatorMatrix.flipLeftRight()).unaryMinus();
    RM lowerMatrix = (RM) coefficientsMatrix.appendRight((RealNumericalMatrix<RS, RM, CS, CM>) sunit.createZeroGrid(1, nDegree - dDegree));
    RM A = (RM) upperMatrix.appendDown(lowerMatrix);

    return A;
  }

  private static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM createB(int degree, RS sunit) {
    RM subMatrix = (RM) sunit.createZeroGrid(degree - 1, 1);
    RM B = (RM) subMatrix.appendDown((RealNumericalMatrix<RS, RM, CS, CM>) sunit.createUnitGrid(1));
    return B;
  }

  private static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM createC(final RM numeratorMatrix, RS sunit) {
    RM C = (RM) numeratorMatrix.flipLeftRight();
    return C;
  }

  private static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM createD(RS sunit) {
    RM D = (RM) sunit.createZeroGrid(1, 1);
    return D;
  }

  /**
   * The layout is the same as the double createE: identity in the upper-left (n−1)×(n−1), zero
   * last row and column.
   */
  private static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> RM createE(int degree, RS sunit) {
    RM subMatrix = (RM) sunit.createUnitGrid(degree - 1, degree - 1);
    RM E = (RM) sunit.createZeroGrid(degree, degree);
    E.setSubMatrix(1, 1, subMatrix, subMatrix);

    return E;
  }

  /**
   * transfer function to descriptor system
   * 
   * @param <RS> the real number type
   * @param <RM> the real matrix type
   * @param <CS> the complex number type
   * @param <CM> the complex matrix type
   * @param transferFunction p/q
   * @return (A, B, C, D, E)
   */
  public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> List<RM> tf2des(final AnyRealRationalPolynomial<RS, RM, CS, CM> transferFunction) {
    // The coefficient vectors are passed on unchanged to the generic matrix overload.
    return tf2des(transferFunction.getNumerator().getCoefficients(), transferFunction.getDenominator().getCoefficients());
  }
}
