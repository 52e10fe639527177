package org.obvotec.tool.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.matrix.Makecolv;

/**
 * MATLABのrcepsを実装したクラスです.
 * 
 */
public class Rceps {
  
  /**
   * y = rceps(x)
   * 
   * @param x sequence
   * @return real cepstrum and the sequence reconstructed from the windowed cepstrum
   */
  public static List<DoubleMatrix> rceps(DoubleMatrix x) {
    int length = x.length();
    
    // The real cepstrum is the real part of ifft(log|fft(x)|); a zero in the spectrum makes the
    // log infinite.
    DoubleMatrix xc = ((DoubleComplexMatrix) x.fft().absElementWise().logElementWise()).ifft().getRealPart();
    
    int oe = length % 2;
    // Window of length n: 1, then (n+oe)/2 - 1 twos, then 1 for an even n (none for an odd one),
    // then (n+oe)/2 - 1 zeros. For example, n = 8 gives 1,2,2,2,1,0,0,0, n = 5 gives 1,2,2,0,0 and
    // n = 1 gives 1.
    DoubleMatrix win = ((DoubleMatrix) x.createUnit(1)).appendDown(x.createOnes((length + oe) / 2 - 1, 1).multiply(2)).appendDown(x.createOnes(1 - oe, 1)).appendDown(x.createZero((length + oe) / 2 - 1, 1));
    // xc is made a column to match the window before the element-wise product.
    DoubleMatrix yc = ((DoubleComplexMatrix) win.multiplyElementWise(Makecolv.makecolv(xc)).fft().expElementWise()).ifft().getRealPart();

    return new ArrayList<>(Arrays.asList(xc, yc));
  }
}
