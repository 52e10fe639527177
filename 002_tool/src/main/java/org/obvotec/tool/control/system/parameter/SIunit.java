package org.obvotec.tool.control.system.parameter;

/**
 * パラメータの単位(SI単位)です。
 */
public enum SIunit {
	/** ラジアン */
	rad,
	/** 秒 */
	s,
	/** 毎秒(s^-1) */
	s_1
}
