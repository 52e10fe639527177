package selnemex;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The book's sample programs of chapters 3, 5, 6 and 7, run from their mains; each printed
 * result is the one the sample's comments give.
 */
public class BookSamplesTest {

	/** Runs a sample's main and returns what it printed. */
	static String run(String sample) throws Exception {
		final Method main = Class.forName("selnemex." + sample).getMethod("main", String[].class); //$NON-NLS-1$ //$NON-NLS-2$
		return Console.printed(System.in, () -> main.invoke(null, (Object)new String[0])).replace(System.lineSeparator(), "\n"); //$NON-NLS-1$
	}

	static void assertPrints(String sample, String... expected) throws Exception {
		final String text = run(sample);
		for (String part : expected) {
			assertTrue(sample + " printed:\n" + text, text.contains(part)); //$NON-NLS-1$
		}
	}

	@Test
	public void basicObjectsPrintTheirValues() throws Exception {
		assertPrints("chap03.ComplexNumberSample1", "c = 2+3i"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap03.ComplexNumberSample2", "c = 2+3i"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap03.ComplexNumberSample3", "Re(c) = 2.0", "Im(c) = 3.0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap03.PolynomialSample", "p = s^2 + 3 s + 2"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap03.ComplexPolynomialSample", "p = (1+2i) s + (3+4i)"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap03.RationalPolynomialSample1", "s + 1\n", "s^2 + 3 s + 2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap03.ListElementSample", "ii = 4", "dd = 3.14", "cc = 3+4i", "[ 1  2 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		assertPrints("chap03.MatrixElementSample", "a(1) = 1.0", "b(2,2) = 5.0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void elementWiseArithmeticAndComparison() throws Exception {
		assertPrints("chap05.MatrixAddSubtractElementWiseSample", "[ 3  4  5 ]", "[ -1  0  1 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap05.MatrixCompareElementsSample1", "[ false  true  false ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap05.MatrixCompareElementsSample2", "[ false  true  true ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap05.MatrixCompareElementsSample3", "[ true  false  false ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap05.MatrixAndElementWiseSample2", "[ true  false  false ]"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void elementAccessFindAndReshape() throws Exception {
		assertPrints("chap06.BooleanMatrixFindSample1", "find(a .> 0) = \n[ 2  4 ]", "a(a .> 0) = \n[ 1  2 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap06.BooleanMatrixFindSample3", "[ 1  1  2  2 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap06.ReshapeSample", "[ 1  3 ]\n[ 2  4 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap06.VectorElementSample1", "a(3) = 1.0", "[ 3  4  1 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap06.VectorElementSample2", "a(5) = 4.0"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap06.VectorAccessorSample1", "[ 1  4  1 ]\n[ 3  5  0 ]\n[ 0  6  1 ]"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void buildingMatrices() throws Exception {
		assertPrints("chap07.ComposedMatrixSample", "[  1   2  -25  -30 ]", "[  0  -1   -2   -4 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap07.DiagonalMatrixSample", "[ 0  1  2  0 ]\n[ 0  3  4  0 ]\n[ 0  0  0  5 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap07.RealSeriesSample1", "[ 1  2  3  4 ]", "[ 1  1.62832  2.25664  2.88496 ]", "[ 4  3  2  1 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertPrints("chap07.LinearlySpaedVectorSample", "linspace(1,2,3) = \n[ 1  1.5  2 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap07.LogarithmicallySpaedVectorSample", "[ 0.01  0.0112332", "890.215  1000 ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap07.EmptyMatrixSample", "x = [ ]", "isempty(x) = true"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("chap07.UnitMatrixSample2", "I(1,2,a) = \n[ 1  0 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap07.ZeroMatrixSample1", "Z(2,2) = \n[ 0  0 ]\n[ 0  0 ]"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("chap07.RealImagPartSample", "Im(ac) = \n[ 5  6 ]\n[ 7  8 ]"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
