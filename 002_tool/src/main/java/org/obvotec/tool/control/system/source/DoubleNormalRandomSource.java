/*
 * Outputs one normally distributed sample per outputEquation call, scaled by the square root of
 * variance and shifted by mean. The generator is reseeded from seed on initialize and whenever the
 * seed parameter is updated, so a given seed repeats the same sequence on every run.
 */
package org.obvotec.tool.control.system.source;

import java.util.Random;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 正規分布に従う乱数を出力するソース
 */
public class DoubleNormalRandomSource extends DoubleContinuousSource implements ParameterUpdator, StringExternalizable {

  @Parameter(name = "mean", description = "NormalRandomSource.2", update = true, internationalization = true)
  private double mean = 0.0;

  @Parameter(name = "variance", description = "NormalRandomSource.3", update = true, internationalization = true)
  private double variance = 1.0;

  @Parameter(name = "seed", description = "NormalRandomSource.1", update = true, internationalization = true)
  private long seed = 0L;

  /**
   * Created while seed still holds its initial value 0, so a new instance starts from seed 0.
   */
  private Random random = new Random(this.seed);

  /**
   * コンストラクタ
   */
  public DoubleNormalRandomSource() {
    super(1);
  }

  /**
   * @see org.obvotec.nfc.ode.Algebraic#outputEquation(double)
   */
  @Override
  public DoubleMatrix outputEquation(double t) {
    // 正規分布
    final double y = this.random.nextGaussian() * Math.sqrt(this.variance) + this.mean;
    // With variance 4 and mean 1, a Gaussian draw of 0.5 is scaled by 2 and shifted by 1, giving
    // 2.
    return new DoubleMatrix(new double[] { y });
  }

  /**
   * @see org.obvotec.nfc.ode.Stateful#initialize()
   */
  @Override
  public void initialize() {
    super.initialize();
    this.random.setSeed(this.seed);
  }

  /**
   * @see org.obvotec.tool.control.system.parameter.ParameterUpdator#updateWith(java.lang.String)
   */
  @Override
  public boolean updateWith(String parameter) {
    // Reseeds at once, so a new seed restarts the sequence. Mean and variance are read on every
    // call and need no action, so those names return false.
    if (parameter.equals("seed")) { //$NON-NLS-1$
      this.random.setSeed(this.seed);
      return true;
    } else {
      return false;
    }
  }

  /**
   * @see org.obvotec.tool.control.system.parameter.StringExternalizable#getString(java.lang.String)
   */
  @Override
  public String getString(String key) {
    return Messages.getString(key);
  }
}
