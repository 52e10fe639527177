package org.obvotec.tool.control.system.source;

import java.io.IOException;

/**
 * データを外部から読み込むシステムのインタフェース.
 */
public interface Importer {

  /**
   * インポートを開始します．
   * 
   * @throws IOException インポート中のI/O例外
   */
  void open() throws IOException;

  /**
   * インポートを終了します．
   * 
   * @throws IOException インポート中のI/O例外
   */
  void close() throws IOException;

  /**
   * インポートします.
   * 
   * @throws IOException インポート中のI/O例外
   */
  void importData() throws IOException;

  /**
   * 現時点でデータが設定されているかを調べます．
   * 
   * @return データが設定されている場合はtrue, されていない場合はfalse
   */
  boolean isActive();
}
