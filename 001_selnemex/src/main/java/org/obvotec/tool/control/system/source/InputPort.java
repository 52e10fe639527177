package org.obvotec.tool.control.system.source;

/**
 * ブロック線図の入力ポートの種類を表します。隣接行列はこの種類でシステムを見分けます。
 */
public interface InputPort {
	// NOP
}
