/*
 * Stand-in for the NFC numerical library (both generations): how its menus and pauses read
 * standard input.
 */
package org.obvotec.nfc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads standard input a line at a time.
 */
public class Console {

	private Console() {
	}

	/**
	 * Reads one line without reading ahead, so that later readers of standard input get the rest.
	 * 
	 * @return the line without its end, or null at the end of the input
	 * @throws IOException when standard input can't be read
	 */
	public static String readLine() throws IOException {
		int c = System.in.read();
		if (c == -1) {
			return null;
		}
		final ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (; c != -1 && c != '\n'; c = System.in.read()) {
			line.write(c);
		}
		return line.toString(Charset.defaultCharset()).replace("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
