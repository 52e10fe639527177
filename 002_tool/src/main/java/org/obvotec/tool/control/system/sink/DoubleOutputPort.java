package org.obvotec.tool.control.system.sink;

/**
 * 出力ポートです。隣接文字列行列で、このシンクに入るノードをシステムの出力ノードにします。入力をそのまま出力します。
 */
public class DoubleOutputPort extends DoubleContinuousSink {
  // NOP
}
