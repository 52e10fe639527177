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
	private final long pause;
	private boolean lineStart = true;

	/**
	 * @param text the lines typed
	 */
	public SlowInput(String text) {
		this(text, 2500);
	}

	/**
	 * @param text the lines typed
	 * @param pause milliseconds before each line
	 */
	public SlowInput(String text, long pause) {
		this.lines = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		this.pause = pause;
	}

	@Override
	public int read() throws java.io.IOException {
		if (this.lineStart) {
			try {
				Thread.sleep(this.pause);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		final int c = this.lines.read();
		this.lineStart = c == '\n';
		return c;
	}
}
