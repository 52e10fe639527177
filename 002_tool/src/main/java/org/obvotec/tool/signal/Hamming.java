package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

/**
 * MATLABのhammingを実装したクラスです.
 * <p>
 * length 1 の時にNaNを返しますので, 警告を出すようにして下さい.
 * 
 */
public class Hamming {
  
  /**
   * w = hamming(n)
   * 
   * @param length length of window
   * @return w window vector
   */
  public static DoubleMatrix hamming(int length){
    // w(k) = 0.54 - 0.46cos(2 pi k/(n-1)) for k = 0..n-1; n = 3 gives 0.08, 1, 0.08.
    final DoubleMatrix window = new DoubleMatrix(IntMatrix.series(0, length - 1)).multiply(2 * Math.PI / (length - 1)).cosElementWise().multiply(0.46).unaryMinus().addElementWise(0.54);
    
    return window;
  }
}
