package selnemex;

import org.junit.Test;

/**
 * The samples of chapter 17 (polynomials, rational polynomials and their matrices), run from their
 * mains; each printed result is the one the sample's comments, or the mathematics, give.
 */
public class PolynomialSamplesTest {

	private static void assertPrints(String sample, String... expected) throws Exception {
		BookSamplesTest.assertPrints("chap17." + sample, expected); //$NON-NLS-1$
	}

	@Test
	public void polynomialsRationalPolynomialsAndTheirMatricesPrintTheirValues() throws Exception {
		assertPrints("PolynomialSample1", "p = 2 s^2 + 3 s + 4", "q = 3 x^3 + x^2 + 3 x + 4"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("PolynomialCoefficientSample2", "p = 2 s^2 + 3 s + 7", "cq = (8+9i) s^2 + (3+4i) s + (5+6i)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("RationalPolynomialMatrixSample2", "[ (s + 1)/(s + 2)  (s + 3)/(s + 4) ]\n[ (s + 5)/(s + 6)  (s + 7)/(s + 8) ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ComplexRationalPolynomialMatrixRealImag", "Re(a) = \n[ (s + 1)/(s + 2)", "Im(a) = \n[ (s + 3)/(s + 2)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void arithmeticEvaluationAndEquality() throws Exception {
		assertPrints("PolynomialEvaluation1", "a = 25.0", "b = 20i"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("PolynomialEvaluation2", "q = 3 s^2 + 10 s + 12", " 5 s^2 + 14 s + 12\n-------------------\n   s^2 + 2 s + 1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// a matrix takes the constant term times the identity
		assertPrints("PolynomialEvaluation3", "[ 30  38 ]\n[ 57  87 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("RationalPolynomialEvaluation3", "[   0.677419  -0.0645161 ]\n[ -0.0967742    0.580645 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("RationalPolynomialMatrixEvaluation2", "[ 0.666667  0.833333 ]\n[ 0.888889  0.916667 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ComplexRationalPolynomialSample1", "ct = \n (1+1i) s + (1+4i)\n-------------------\n      2 s + 3"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("PolynomialEquality", "(p1 == p2) = true"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("RationalPolynomialMatrixEquality", "(a == b) = true"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void zerosAndPolesAreTheRootsOfNumeratorAndDenominator() throws Exception {
		assertPrints("RationalPolynomialPolesZeros", "zeros = \n[ -3 ]\n[ -2 ]", " -1 ]", "+1i ]", "-1i ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	@Test
	public void derivativesIntegralsAndShifts() throws Exception {
		assertPrints("PolynomialDerivativeIntegral", "p1 = 6 s + 4", "p2 = 6", "p3 = s^3 + 2 s^2 + 5 s", "p4 = 0.25 s^4 + 0.666667 s^3 + 2.5 s^2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertPrints("RationalPolynomialDerivativeIntegral", "-1\n------------------\n 4 s^2 + 12 s + 9", "4\n----------------------------\n 8 s^3 + 36 s^2 + 54 s + 27"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("RationalPolynomialMatrixDerivativeIntegral", "a2 = \n[ 2/s^3  16/(8 s^3 + 12 s^2 + 6 s + 1) ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("PolynomialMatrixDerivativeIntegral", "a4 = \n[ s + 1  2 s^2 + 1 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("RationalPolynomialMatrixShift", "c = \n[ 1/(s + 1)            0 ]\n[         0  s/(s^2 + 3) ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("PolynomialShift", "p3 = 3 s^3 + 4 s^2 + 5 s"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
