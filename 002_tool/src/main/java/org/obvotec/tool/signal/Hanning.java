package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;

/**
 * MATLABのhanningを実装したクラスです.
 * <p>
 * length 1 の場合を計算するようにしています.
 * 
 */
public class Hanning {
  
  /**
   * w = hanning(n)
   * 
   * @param length length of window
   * @return w window vector
   */
  public static DoubleMatrix hanning(int length){
    // w(k) = 0.5 - 0.5cos(2 pi k/(n+1)) for k = 1..n, so no end is zero; n = 3 gives 0.5, 1, 0.5
    // and n = 1 gives 1.
    final DoubleMatrix window = new DoubleMatrix(IntMatrix.series(1, length)).multiply(2 * Math.PI / (length + 1)).cosElementWise().multiply(0.5).unaryMinus().addElementWise(0.5);
    
    return window;
  }
}
