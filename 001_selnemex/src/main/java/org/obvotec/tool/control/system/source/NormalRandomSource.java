/*
 * Emits one normally distributed sample per call, with the configured mean and variance. Each call
 * to outputEquation draws a new value, so the output depends on how many times it is called, not
 * only on the time. The generator is reseeded from seed on initialize and when the seed parameter
 * is updated, so each run repeats the same sequence.
 */
package org.obvotec.tool.control.system.source;

import java.util.Random;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 正規分布に従う乱数を出力する{@link ISISO}です．
 * 
 * 
 */
public class NormalRandomSource extends ContinuousSource implements ParameterUpdator, StringExternalizable {
	@Parameter(name = "mean", description = "NormalRandomSource.2", update = true, internationalization = true)
	private double mean = 0.0;

	@Parameter(name = "variance", description = "NormalRandomSource.3", update = true, internationalization = true)
	private double variance = 1.0;
	
	@Parameter(name = "seed", description = "NormalRandomSource.1", update = true, internationalization = true)
	private long seed = 0;
	
	/**
	 * This initializer runs after the seed initializer and so uses seed 0. initialize reseeds it
	 * with the current value.
	 */
	private Random random = new Random(this.seed);

	/**
	 * インスタンスを生成します．
	 */
	public NormalRandomSource() {
		super(1);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Matrix outputEquation(double time) {
		// z ~ N(0, 1)
		// y ~ N(mean, variance)
		double y = random.nextGaussian() * Math.sqrt(variance) + mean;
		// A standard normal draw is scaled by the standard deviation. For example, with mean 1,
		// variance 4 and a draw of 0.5, the output is 0.5*2 + 1 = 2.
		return new DoubleMatrix(new double[] {y});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {
		super.initialize();
		// Reseeding here makes each simulation run produce the same sequence for the same seed.
		this.random.setSeed(this.seed);
	}

	/**
	 * @see org.obvotec.tool.control.system.parameter.ParameterUpdator#updateWith(java.lang.String)
	 */
	@Override
	public boolean updateWith(String parameter) {
		// Only a seed change needs action, because mean and variance are read on every call.
		if (parameter.equals("seed")) { //$NON-NLS-1$
			this.random.setSeed(this.seed);
			return true;
		} else return false;
	}
	
	/**
	 * @see org.obvotec.tool.control.system.parameter.StringExternalizable#getString(java.lang.String)
	 */
	@Override
	public String getString(String key) {
		return Messages.getString(key);
	}
}
