/*
 * Builds two systems from rational polynomials with numerator 1 and denominators of five and three
 * coefficients, then joins them with feedback. It prints the three transfer-function matrices and
 * then the feedback result's own listing.
 */
package org.obvotec.tool.control.linearSystem;

import java.io.OutputStreamWriter;

import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.ProperLinearSystem;

public class LinearSystemSample2 {

  public static void main(String[] args) {
    LinearSystem g1 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(new double[]{1}), new Polynomial(new double[]{1, 1, 1, 1, 1})));
    LinearSystem g2 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(new double[]{1}), new Polynomial(new double[]{1, 1, 1})));

    // The cast expects feedback to return a ProperLinearSystem, and any other runtime type throws
    // ClassCastException here.
    ProperLinearSystem g3 = (ProperLinearSystem)g1.feedback(g2);

    g1.getTransferFunctionMatrix().print("g1");
    g2.getTransferFunctionMatrix().print("g2");

    g3.getTransferFunctionMatrix().print("g3");

    g3.print(new OutputStreamWriter(System.out));
  }
}
