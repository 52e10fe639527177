package selnemex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Standard input as a person types it: each line comes a while after the one before, so that
 * gnuplot has drawn before the program reads on and closes it.
 */
public class SlowInput extends InputStream {

	private final InputStream lines;
	private boolean lineStart = true;

	/**
	 * @param text the lines typed
	 */
	public SlowInput(String text) {
		this.lines = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public int read() throws java.io.IOException {
		if (this.lineStart) {
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		final int c = this.lines.read();
		this.lineStart = c == '\n';
		return c;
	}
}
