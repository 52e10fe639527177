package org.obvotec.tool.control.system.sampled;

/**
 *　サンプリングするシステムに加えるインターフェース．
 * 
 */
public interface DoubleSampler {

  /**
   * サンプリング周期を取得します。
   * 
   * @return サンプリング周期
   */
  double getSamplingInterval();

  /**
   * サンプリング周期を設定します。
   * 
   * @param samplingInterval
   *          サンプリング周期
   */
  void setSamplingInterval(double samplingInterval);
}
