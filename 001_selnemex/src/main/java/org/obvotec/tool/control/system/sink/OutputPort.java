package org.obvotec.tool.control.system.sink;

/**
 * ブロック線図の出力ポートの種類を表します。隣接行列はこの種類でシステムを見分けます。
 */
public interface OutputPort {
	// NOP
}
