package org.obvotec.tool.signal;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleComplexPolynomial;

/**
 * MATLABのfreqsを実装したクラスです.
 * 
 */
public class Freqs {
  
  /**
   * G = freqs(num, den, w)
   * 
   * @param b vector of the numerator coefficients.
   * @param a vector of the denominator coefficients.
   * @param w frequencies.
   * @return G transfer function for given frequency.
   */
  public static DoubleComplexMatrix freqs(DoubleMatrix b, DoubleMatrix a, DoubleMatrix w){
    DoubleComplexNumber j = new DoubleComplexNumber(0.0, 1.0);
    
    // Evaluates both polynomials at s = jw and divides element-wise, giving b(s)/a(s) at each
    // frequency in w.
    DoubleComplexMatrix jw = (DoubleComplexMatrix) new DoubleComplexMatrix(w).multiply(j);
    DoubleComplexMatrix Gjw = (DoubleComplexMatrix) new DoubleComplexPolynomial(b).evaluate(jw).divideElementWise(new DoubleComplexPolynomial(a).evaluate(jw));
    
    return Gjw;
  }
}
