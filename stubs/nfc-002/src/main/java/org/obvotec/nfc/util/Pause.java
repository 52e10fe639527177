/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.util;

import java.io.IOException;

/**
 * Waits for the user.
 */
public class Pause {

	private Pause() {
	}

	/**
	 * Asks for Enter and waits until a line (or the end) of standard input is read.
	 * 
	 * @throws IOException when standard input can't be read
	 */
	public static void pause() throws IOException {
		System.out.print("Hit Enter to continue. "); //$NON-NLS-1$
		System.out.flush();
		Console.readLine();
		System.out.println();
	}

	/**
	 * Waits for the given time.
	 * 
	 * @param seconds the time
	 * @throws InterruptedException when the wait is interrupted
	 */
	public static void pause(double seconds) throws InterruptedException {
		Thread.sleep((long)(seconds * 1000));
	}
}
