/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.random;

import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * Random numbers of one kind with the standard normal distribution, drawn from a uniform generator.
 * 
 * @param <RS> real scalar
 * @param <RM> real matrix
 */
public class NormalRandom<RS extends RealNumericalScalar<RS, RM, ?, ?>, RM extends RealNumericalMatrix<RS, RM, ?, ?>> {

	private final UniformRandom<RS, RM> uniform;

	/** @param uniform the generator drawn from */
	public NormalRandom(UniformRandom<RS, RM> uniform) {
		this.uniform = uniform;
	}

	/** @return the next number */
	public RS nextValue() {
		return this.uniform.unit.create(this.uniform.random.nextGaussian());
	}

	/** @param seed the seed that the sequence starts from */
	public void setSeed(long seed) {
		this.uniform.setSeed(seed);
	}
}
