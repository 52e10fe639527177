/*
 * Stand-in for the NFC numerical library (both generations): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.util;

/**
 * Measures the time elapsed since it was started.
 */
public class ElapsedTimer {

	private long start = System.nanoTime();

	/** Starts measuring now. */
	public void start() {
		this.start = System.nanoTime();
	}

	/** @return the seconds elapsed since the start */
	public double getElapsedTime() {
		return (System.nanoTime() - this.start) / 1e9;
	}
}
