package org.obvotec.tool.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleComplexPolynomial;
import org.obvotec.tool.matrix.Eval;
import org.obvotec.tool.matrix.Makerowv;

/**
 * MATLABのfreqzWを実装したクラスです.
 * H = freqzw(B, A, w)の代替です.
 * 
 */
public class Freqzw {
  
  /**
   * H = freqz(B, A, w)
   * 
   * @param bIn numerator coefficients of H(z)
   * @param aIn denominator coefficients of H(z)
   * @param w frequencies
   * @return H frequency response, w frequencies(wと等しい)
   */
  public static List<DoubleComplexMatrix> freqzw(DoubleMatrix bIn, DoubleMatrix aIn, DoubleMatrix w){
    DoubleComplexNumber j = new DoubleComplexNumber(0.0, 1.0);
    
    DoubleMatrix a = Makerowv.makerowv(aIn);
    DoubleMatrix b = Makerowv.makerowv(bIn);
    
    int na = a.length();
    int nb = b.length();
    // Pads the shorter coefficient row with trailing zeros so both have the same number of
    // coefficients. For example, a of length 3 and b of length 1 give b two zeros.
    a = a.appendRight(a.createZero(1, nb - na));
    b = b.appendRight(a.createZero(1, na - nb));
    
    // As in freqz, the polynomials are evaluated at exp(-jw), at the frequencies exactly as given.
    DoubleComplexMatrix ejw = (DoubleComplexMatrix) new DoubleComplexMatrix(w).multiply(j).unaryMinus().expElementWise();
    DoubleComplexMatrix h = (DoubleComplexMatrix) Eval.eval(new DoubleComplexPolynomial(b), ejw).divideElementWise(Eval.eval(new DoubleComplexPolynomial(a), ejw));
    return new ArrayList<>(Arrays.asList(h, new DoubleComplexMatrix(w)));
  }
}
