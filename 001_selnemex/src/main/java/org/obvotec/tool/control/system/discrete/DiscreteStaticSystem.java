package org.obvotec.tool.control.system.discrete;

/**
 * 離散時間静的システムの種類を表します。隣接行列はこの種類でシステムを見分けます。
 */
public interface DiscreteStaticSystem {
	// NOP
}
