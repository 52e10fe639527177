/*
 * Builds a one-input, one-output system from the constant transfer function 10/1, making each
 * polynomial from a one-entry coefficient matrix, then prints the system and its transfer-function
 * matrix under the label g.
 */
package org.obvotec.tool.control.linearSystem;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;

public class LinearSystemSample {

  public static void main(String[] args) {
    DoubleMatrix numerator1 = new DoubleMatrix(new double[]{10});
    DoubleMatrix denominator1 = new DoubleMatrix(new double[]{1});
    RationalPolynomial g1 = new RationalPolynomial(new Polynomial(numerator1), new Polynomial(denominator1));
    LinearSystem G1 = LinearSystemFactory.createLinearSystem(g1);
    System.out.println(G1);
    G1.getTransferFunctionMatrix().print("g");
  }
}
