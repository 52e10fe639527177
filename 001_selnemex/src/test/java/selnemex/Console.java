package selnemex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a program's code with its standard input given and what it prints caught.
 */
public class Console {

	/** Code that may throw, such as a main. */
	public interface Code {
		/** @throws Exception what the code throws */
		void run() throws Exception;
	}

	/**
	 * @param input standard input while the code runs
	 * @param code the code
	 * @return what the code printed
	 * @throws Exception what the code throws
	 */
	public static String printed(InputStream input, Code code) throws Exception {
		final InputStream in = System.in;
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(input);
			System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
			code.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}
}
