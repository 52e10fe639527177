package org.obvotec.tool.control.system.sampled;

/**
 * 一定の周期で信号を標本化するシステム(離散時間システムとホールド)です。隣接行列はこの種類で標本値系を見分けます。
 * 
 * <p>
 * 標本点は時刻0からのサンプリング周期の整数倍で、システムはソルバが標本点にいると設定したときだけ入力を標本化します。
 * </p>
 */
public interface Sampler {

	/** @return サンプリング周期 */
	double getSamplingInterval();

	/** @param samplingInterval サンプリング周期 */
	void setSamplingInterval(double samplingInterval);

	/** @return 標本点にいればtrue */
	boolean isAtSamplingPoint();

	/** @param samplingPoint 標本点にいればtrue */
	void setAtSamplingPoint(boolean samplingPoint);

	/**
	 * @param t 現在の時刻
	 * @param tolerance これより近い時刻は同じとみなす
	 * @return tより後の最初の標本点
	 */
	default double getNextSamplingTime(double t, double tolerance) {
		return (Math.floor((t + tolerance) / getSamplingInterval()) + 1) * getSamplingInterval();
	}
}
