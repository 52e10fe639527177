package org.obvotec.tool.control.system.sink;

import java.io.IOException;

/**
 * データを外部へ書き出すシステムです。隣接行列はこの種類でシステムを見分けます。
 */
public interface Exporter {

	/**
	 * エクスポートを開始します(それまでのデータを捨てます)。
	 * 
	 * @throws IOException エクスポート中のI/O例外
	 */
	void open() throws IOException;

	/**
	 * エクスポートを終了します。
	 * 
	 * @throws IOException エクスポート中のI/O例外
	 */
	void close() throws IOException;

	/**
	 * 受け取ったデータを書き出します。
	 * 
	 * @throws IOException エクスポート中のI/O例外
	 */
	void exportData() throws IOException;

	/** @return 書き出すデータがあればtrue */
	boolean isActive();

	/** @param exportable エクスポートするならtrue */
	void setExportable(boolean exportable);

	/** @return エクスポートするならtrue */
	boolean isExportable();
}
