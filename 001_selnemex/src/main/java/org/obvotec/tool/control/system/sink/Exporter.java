package org.obvotec.tool.control.system.sink;

/**
 * データを外部へ書き出すシンクの種類を表します。隣接行列はこの種類でシステムを見分けます。
 */
public interface Exporter {
	// NOP
}
