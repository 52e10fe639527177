package org.obvotec.tool.control;

/**
 * 線形システムの時間領域です。
 */
public enum TimeDomainType {
	/** 連続時間 */
	CONTINUOUS,
	/** 離散時間 */
	DISCRETE,
	/** 標本値系(連続時間と離散時間が混在) */
	SAMPLED
}
