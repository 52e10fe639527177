/*
 * Produces uniformly distributed noise between minimum and maximum from a seeded java.util.Random.
 * Each call to outputEquation draws a new number whatever the time. Both initialize and a change
 * of seed reseed the generator, so runs with the same seed repeat the same sequence.
 */
package org.obvotec.tool.control.system.source;

import java.util.Random;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * ランダム信号を扱うクラスです．
 */
public class UniformRandomSource extends ContinuousSource implements ParameterUpdator, StringExternalizable {

	@Parameter(name = "minimum", description = "UniformRandomSource.2", update = true, internationalization = true)
	private double minimum = -1.0;

	@Parameter(name = "maximum", description = "UniformRandomSource.3", update = true, internationalization = true)
	private double maximum = 1.0;

	@Parameter(name = "seed", description = "UniformRandomSource.1", update = true, internationalization = true)
	private long seed = 0;

	/**
	 * Declared after seed, so the initialiser sees seed 0.
	 */
	private Random random = new Random(this.seed);

	/**
	 * インスタンスを生成します．
	 */
	public UniformRandomSource() {
		super(1);
	}

	@Override
	public Matrix outputEquation(double time) {
		// nextDouble lies in [0, 1), so the value lies in [minimum, maximum); with -1 and 1, a
		// draw of 0.25 gives -0.5.
		double value = this.random.nextDouble() * (this.maximum - this.minimum) + this.minimum;
		return new DoubleMatrix(new double[] {value});
	}

	@Override
	public void initialize() {
		super.initialize();
		this.random.setSeed(this.seed);
	}

	@Override
	public boolean updateWith(String parameterName) {
		// Only seed reseeds the generator, since minimum and maximum are read on every draw. Any
		// other name returns false.
		if (parameterName.equals("seed")) {
			this.random.setSeed(this.seed);
			return true;
		}

		return false;
	}

	public String getString(String key) {
		return Messages.getString(key);
	}
}
