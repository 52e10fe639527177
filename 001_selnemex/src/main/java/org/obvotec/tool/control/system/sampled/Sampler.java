package org.obvotec.tool.control.system.sampled;

/**
 * 連続時間の信号を標本化する標本化器の種類を表します。隣接行列はこの種類でシステムを見分けます。
 */
public interface Sampler {
	// NOP
}
