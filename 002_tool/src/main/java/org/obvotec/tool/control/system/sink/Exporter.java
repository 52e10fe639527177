package org.obvotec.tool.control.system.sink;

import java.io.IOException;

/**
 * データを外部へ書き出すシステムのインタフェース.
 */
public interface Exporter {

  /**
   * エクスポートを開始します．
   * 
   * @throws IOException エクスポート中のI/O例外
   */
  void open() throws IOException;

  /**
   * エクスポートを終了します．
   * 
   * @throws IOException エクスポート中のI/O例外
   */
  void close() throws IOException;

  /**
   * エクスポートします.
   * 
   * @throws IOException エクスポート中のI/O例外
   */
  void exportData() throws IOException;

  /**
   * エクスポートするデータがあるかを調べます．
   * 
   * @return データがある場合はtrue, ない場合はfalse
   */
  boolean isActive();

  /**
   * @param exportable trueならエクスポートする
   */
  void setExportable(boolean exportable);

  /**
   * @return エクスポートするならtrue
   */
  boolean isExportable();
}
