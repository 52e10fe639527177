package org.obvotec.tool.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleComplexPolynomial;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * MATLABのfreqzを実装したクラスです.
 * 
 */
public class Freqz {

  /**
   * H = freqz(B, A, n)
   * 
   * @param b numerator coefficients of H(z)
   * @param a denominator coefficients of H(z)
   * @param n number of frequency points
   * @return H frequency response, w frequencies(0 ~ pi)
   */
  public static List<DoubleComplexMatrix> freqz(DoubleMatrix b, DoubleMatrix a, int n) {
    // The first element of a is used only to create pi in the matching number type.
    DoubleNumber unit = a.getElement(1,1);
    DoubleComplexNumber j = new DoubleComplexNumber(0.0, 1.0);
    // w = pi*(0 : n-1)/n;
    DoubleMatrix w = new DoubleMatrix(IntMatrix.series(0, n - 1)).multiply(unit.createPI()).divide(n);
    // The polynomials are evaluated at exp(-jw).
    DoubleComplexMatrix ejw = (DoubleComplexMatrix) new DoubleComplexMatrix(w).multiply(j).unaryMinus().expElementWise();
    DoubleComplexMatrix Gjw = (DoubleComplexMatrix) new DoubleComplexPolynomial(b).evaluate(ejw).divideElementWise(new DoubleComplexPolynomial(a).evaluate(ejw));
    
    return new ArrayList<>(Arrays.asList(Gjw, new DoubleComplexMatrix(w)));
  }
}
