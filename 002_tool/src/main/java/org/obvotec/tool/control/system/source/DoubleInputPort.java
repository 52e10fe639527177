package org.obvotec.tool.control.system.source;

/**
 * 入力ポートです。隣接文字列行列で、このソースから出るノードをシステムの入力ノードにします。入力をそのまま出力します。
 */
public class DoubleInputPort extends DoubleContinuousSource {
	// NOP
}
