/*
 * Produces a single output that is a new random sample on each outputEquation call, whatever t is:
 * a draw from NormalRandom is scaled by the square root of variance and then shifted by mean. The
 * generator is reseeded with seed in initialize and whenever the seed parameter is updated, so
 * runs with the same seed give the same sequence.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.random.NormalRandom;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 正規分布で乱数を発生するシステムを表すクラス.
 *
 * @param <RS> 実数を表すクラス
 * @param <RM> 行列を表すクラス
 * @param <CS> 複素数を表すクラス
 * @param <CM> 複素数行列を表すクラス
 */
public class NormalRandomSource<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends ContinuousSource<RS, RM, CS, CM> implements ParameterUpdator, StringExternalizable {

  /** 確率変数の平均値 */
  @Parameter(
    name = "mean",
    description = "NormalRandomSource.2",
    update = true,
    internationalization = true)
  private RS mean = this.sunit.create(0);

  /** 確率変数の分散 */
  @Parameter(
    name = "variance",
    description = "NormalRandomSource.3",
    update = true,
    internationalization = true)
  private RS variance = this.sunit.create(1);

  /** 乱数の種 */
  @Parameter(name = "seed", description = "NormalRandomSource.1", update = true, internationalization = true)
  private long seed = 0;

  /** 乱数発生器 */
  private NormalRandom<RS, RM> random = new NormalRandom<RS, RM>(this.sunit.createUniformRandomGenerator());

  /**
   * 正規分布で乱数を発生するシステムを作成する.
   *
   * @param sunit 実数単位
   */
  public NormalRandomSource(final RS sunit) {
    super(1, sunit);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RM outputEquation(final RS t) {
    // Scaling uses the standard deviation, not the variance: variance 4 multiplies the draw by 2
    // before mean is added.
    final RS y = random.nextValue().multiply(variance.sqrt()).add(this.mean);
    final RS[] yy = this.sunit.createArray(1);
    yy[0] = y;
    // The single value is wrapped as a one-element grid, matching the output size of 1 set in the
    // constructor.
    return (RM) this.sunit.createGrid(yy);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initialize() {
    super.initialize();
    this.random.setSeed(this.seed);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean updateWith(final String parameter) {
    if (parameter.equals("seed")) {
      // Reseeding here applies a changed seed at once; mean and variance need no step because they
      // are read on every call, and other parameter names return false.
      this.random.setSeed(this.seed);
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getString(final String key) {
    return Messages.getString(key);
  }
}
