package org.obvotec.tool.control;

/**
 * 線形システムの時間領域の種類です。
 */
public enum TimeDomainType {
	/** 連続時間 */
	CONTINUOUS,
	/** 離散時間 */
	DISCRETE,
	/** 連続時間と離散時間が混在するサンプル値系 */
	SAMPLED
}
