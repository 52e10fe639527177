package selnemex;

import org.junit.Test;

/**
 * The samples of chapter 18 (MaTX lists), run from their mains; each printed list is the one the
 * sample's comments give.
 */
public class ListSamplesTest {

	private static void assertPrints(String sample, String... expected) throws Exception {
		BookSamplesTest.assertPrints("chap18." + sample, expected); //$NON-NLS-1$
	}

	@Test
	public void listsAreBuiltReadAndChanged() throws Exception {
		assertPrints("ListSample", "x = {\n  (1) 4\n  (2) 3+4i\n  (3) \"Hello\"\n  (4) [1 2]\n}"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ListAppend", "(3) [1]\n  (4) 3+4i\n  (5) \"Hello\"\n}"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ListGetSubList", "x(2:3) = {\n  (1) 3+4i\n  (2) \"Hello\"\n}", "x([1 3]) = {\n  (1) 4\n  (2) \"Hello\"\n}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertPrints("ListSetSubList", "(1) 8\n  (2) 5+6i\n  (3) \"Hello\"\n  (4) [1 2]\n}"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ListMultiply", "y = {\n  (1) 1\n  (2) 2\n  (3) 1\n  (4) 2\n  (5) 1\n  (6) 2\n}"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ListSize", "size(x) = 3"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void comparisonKeepsTheMatchingElements() throws Exception {
		assertPrints("ListCompareElements1", "c = {\n  (1) 1\n  (2) [3]\n}"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ListCompareElements2", "{\n  (1) 2\n  (2) 3\n  (3) 7\n}"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ListCompareElements3", "{\n  (1) 1\n  (2) 3.14\n  (3) [3]\n}"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ListCompareElements4", "{\n  (1) 3.0\n  (2) 4.2\n  (3) 5.0\n  (4) 7.3\n}"); //$NON-NLS-1$ //$NON-NLS-2$
		assertPrints("ListIsSameClass", "{\n  (1) 1\n  (2) 3.14\n  (3) [3]\n}"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void aNestedListIsOneElement() throws Exception {
		assertPrints("ListEquality", "(a == b) = false"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
