/*
 * Maps each time in t to a sawtooth value by taking its fractional position within a 2π period,
 * centring it and doubling it.
 */
package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * MATLABのsawtoothを実装したクラスです.
 * nとwidthは現在のところ必要はないとしています.
 * 
 */
public class Sawtooth {
  
  /**
   * x = sawtooth(t)
   * 
   * @param t time vector
   * @return x sawtooth vector
   */
  public static DoubleMatrix sawtooth(DoubleMatrix t){
    DoubleNumber unit = t.getElement(1,1);
    DoubleNumber pi = unit.createPI();
    DoubleNumber c05 = (DoubleNumber) unit.createUnit().divide(2);
    // Negative times get an extra 1 before scaling, lifting their fractional position by one
    // period.
    IntMatrix idx = t.compareElementWise(".<", 0).find();
    DoubleMatrix tmp = (DoubleMatrix) t.createZero();
    tmp.setSubVector(idx, t.createOnes(1,idx.length()));
    // For t = π: π/(2π) - 0.5 = 0, doubled gives 0, and t = 0 gives -1.
    final DoubleMatrix wv = tmp.add(
        t.remainderElementWise(pi.multiply(2)).divide(pi.multiply(2)).subtractElementWise(c05)
        ).multiply(2); 
    return wv;
  }
}
