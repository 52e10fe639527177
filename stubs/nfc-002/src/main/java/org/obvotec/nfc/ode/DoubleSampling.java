/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

/**
 * Something that samples at certain times; the solvers stop at those times.
 */
public interface DoubleSampling {

	/**
	 * @param t the current time
	 * @param tolerance times closer than this count as equal
	 * @return the next sampling time after t
	 */
	double getNextSamplingTime(double t, double tolerance);

	/** Makes every sampled part due at the next sampling point. */
	void resetSystemsUpdatedAtNextSamplingPoint();

	/** @param samplingPoint whether the current time is a sampling point */
	void setAtSamplingPoint(boolean samplingPoint);
}
