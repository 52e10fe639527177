package org.obvotec.tool.control.system.discrete;

import org.obvotec.tool.control.system.DynamicSystem;

/**
 * 離散時間動的システムの種類を表します。隣接行列はこの種類でシステムを見分けます。
 */
public interface DiscreteDynamicSystem extends DynamicSystem {
	// NOP
}
