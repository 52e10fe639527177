package org.obvotec.tool.control.system.discrete;

import org.obvotec.tool.control.system.StaticSystem;
import org.obvotec.tool.control.system.sampled.Sampler;

/**
 * 離散時間静的システムです。出力は標本点で計算し、次の標本点まで保持します。隣接行列はこの種類でシステムを見分けます。
 */
public interface DiscreteStaticSystem extends StaticSystem, Sampler {
	// NOP
}
