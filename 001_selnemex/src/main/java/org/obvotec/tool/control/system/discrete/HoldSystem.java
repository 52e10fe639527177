package org.obvotec.tool.control.system.discrete;

import org.obvotec.tool.control.system.sampled.Sampler;

/**
 * 離散時間の信号を連続時間の信号にするホールドの種類を表します。隣接行列はこの種類でシステムを見分けます。ホールドは標本点で入力を標本化し、
 * 次の標本点まで保持します。
 */
public interface HoldSystem extends Sampler {
	// NOP
}
