/*
 * Prints a 1x4 matrix of uniform random values; no seed is set here, so output can differ between
 * runs.
 */
package selnemex.chap07;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 一様乱数の行列のサンプル.</br>
 * 
 */
public class RandomSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    Matrix x = DoubleMatrix.uniformRandom(1, 4);
    x.print("rand(1,4)");
  }
}
