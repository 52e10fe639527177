package org.obvotec.tool.control.system.discrete;

/**
 * 離散時間の信号を連続時間の信号にするホールドの種類を表します。隣接行列はこの種類でシステムを見分けます。
 */
public interface HoldSystem {
	// NOP
}
