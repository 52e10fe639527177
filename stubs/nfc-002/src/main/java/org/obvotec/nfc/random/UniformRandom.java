/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.random;

import java.util.Random;

import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * Random numbers of one kind, uniformly distributed in [0, 1).
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 */
public class UniformRandom<RS extends RealNumericalScalar<RS, RM, ?, ?>, RM extends RealNumericalMatrix<RS, RM, ?, ?>> {

	/** The kind of the numbers made. */
	final RS unit;

	/** The generator drawn from. */
	final Random random = new Random();

	/** @param unit a number of the kind made */
	public UniformRandom(RS unit) {
		this.unit = unit;
	}

	/** @return the next number */
	public RS nextValue() {
		return this.unit.create(this.random.nextDouble());
	}

	/** @param seed the seed that the sequence starts from */
	public void setSeed(long seed) {
		this.random.setSeed(seed);
	}
}
