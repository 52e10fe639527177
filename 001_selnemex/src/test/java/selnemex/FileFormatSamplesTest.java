package selnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The samples of chapter 14 (MAT, MM and MX files), run from their mains in the tests' working
 * directory (target/), where they read and write their files.
 */
public class FileFormatSamplesTest {

	@Test
	public void mxFileWrittenThenReadGivesBackWhatWasWritten() throws Exception {
		BookSamplesTest.run("chap14.MxFormatWrite"); //$NON-NLS-1$
		assertEquals("a = 1\nb = hello\nc = \n[ 1  2 ]\n[ 3  4 ]\nd = {\n  (1) 1\n  (2) 1.2\n  (3) 3+4i\n}\n", BookSamplesTest.run("chap14.MxFormatRead")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void mmFileHoldsEachValueUnderItsName() throws Exception {
		BookSamplesTest.run("chap14.MmFormatWrite"); //$NON-NLS-1$
		final List<String> lines = Files.readAllLines(Paths.get("data.mm"), StandardCharsets.UTF_8); //$NON-NLS-1$
		assertEquals(Arrays.asList("a = 1;", "b = \"hello\";", "c = [1 2; 3 4];", "d = {1, 1.2, (3+4i)};"), lines); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * a.mat holds a = [1 2 3; 4 5 6], written by Debian's python3-scipy (1.10.1):
	 * {@code python3 -c "import numpy, scipy.io; scipy.io.savemat('a.mat', {'a': numpy.array([[1., 2., 3.], [4., 5., 6.]])})"}
	 */
	@Test
	public void matFileMadeOutsideReadsAsItsMatrix() throws Exception {
		try (InputStream made = getClass().getResourceAsStream("a.mat")) { //$NON-NLS-1$
			Files.copy(made, Path.of("a.mat"), StandardCopyOption.REPLACE_EXISTING); //$NON-NLS-1$
		}
		assertTrue(BookSamplesTest.run("chap14.MatFormatRead").contains("a = \n[ 1  2  3 ]\n[ 4  5  6 ]")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
