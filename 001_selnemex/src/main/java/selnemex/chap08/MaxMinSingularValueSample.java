/*
 * Prints the largest and smallest singular values of a 2x3 matrix.
 */
package selnemex.chap08;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 最大ひずみ・最小ひずみのサンプル.
 * 
 * 
 */
public class MaxMinSingularValueSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 任意の長方行列 a
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2, 3}, {4, 5, 6}});

    // max(sing(a)) と min(sing(a))
    double smax = a.maxSingularValue().doubleValue();
    // A 2x3 matrix has two singular values; here about 9.508 and 0.773, the square roots of the
    // eigenvalues of a*a'.
    double smin = a.minSingularValue().doubleValue();

    System.out.println("max(sing(a)) = " + smax);
    System.out.println("min(sing(a)) = " + smin);
  }
}
