package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 等間隔の出力を提供し，出力個数が有限個である非同期システム(離散信号発生器)を表すクラス．
 *
 * @param <RS> 実数を表すクラス
 * @param <RM> 行列を表すクラス
 * @param <CS> 複素数を表すクラス
 * @param <CM> 複素数行列を表すクラス
 */
public abstract class FixedRateAsynchronousSource<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends AsynchronousSource<RS, RM, CS, CM> {

  /**
   * システムの出力データ.
   */
  private RS[] outputData;

  /**
   * 出力データのインデックス.
   */
  private int outputIndex;

  /**
   * システム時刻.
   */
  private RS time;

  /**
   * データの出力間隔.
   */
  private RS interval;

  /**
   * 等間隔の出力間隔を提供し，出力個数が有限個である非同期システムS(離散信号発生器)を作成する．
   *
   * @param size 可能な出力値の個数
   * @param interval 出力間隔
   * @param sunit 実数単位
   */
  public FixedRateAsynchronousSource(final int size, final RS interval, final RS sunit) {
    super(1, sunit);
    // The buffer holds size values. With size 0 it counts as full from the start, and publish
    // throws at once.
    this.outputData = this.sunit.createArray(size);
    this.interval = interval;
    // Time starts at zero, so no t ≥ 0 is ready until the first publish.
    this.time = sunit.create(0);
  }

  /**
   * {@inheritDoc}
   * 
   * @throws IndexOutOfBoundsException 出力個数を超えたアクセス
   */
  @Override
  protected final RM getOutput(final RS t) {
    if (!this.isReadyFor(t)) {
      throw new IllegalStateException(Messages.getString("FixedRateAsynchronousSource.1")); //$NON-NLS-1$
    }

    // The cast truncates t / interval: interval 0.5 and t 1.2 give index 2. Readiness means t <
    // published count × interval, so the index normally names a value already published.
    final int index = (int) ((RealNumericalScalar<?, ?, ?, ?>) t.divide(this.interval)).toDouble();
    if (index >= this.outputData.length) {
      throw new IndexOutOfBoundsException(Messages.getString("FixedRateAsynchronousSource.0")); //$NON-NLS-1$
    }

    final RS[] out = this.sunit.createArray(1);
    out[0] = this.outputData[index];

    return (RM) this.sunit.createGrid(out);
  }

  /**
   * {@inheritDoc}
   * 
   * @param t 時刻
   * @return 出力可能な場合はtrue, それ以外はfalse
   */
  @Override
  protected final boolean isReadyFor(final RS t) {
    // The comparison is strict: after n publishes, times in [0, n·interval) are ready.
    return t.isLessThan(this.time);
  }

  /**
   * すべての出力データが準備されている場合はtrue, そうでない場合はfalseを返す.
   * 
   * @return すべての出力データが準備されている場合はtrue, そうでない場合はfalse
   */
  protected final boolean isOutputDataFilled() {
    return this.outputIndex >= this.outputData.length;
  }

  /**
   * 出力データを公開する.
   *
   * @param output 出力データ(1次元)
   * @throws IllegalStateException すべての出力データが準備されている場合
   */
  protected final void publish(final RS output) {
    if (this.isOutputDataFilled()) {
      throw new IllegalStateException();
    }
    this.outputData[this.outputIndex] = output;
    this.outputIndex++;
    // Time advances one interval per value, so readiness follows the published count.
    // bufferChanged runs last, so listeners see the updated index and time.
    this.time = this.time.add(this.interval);
    this.bufferChanged();
  }
}
