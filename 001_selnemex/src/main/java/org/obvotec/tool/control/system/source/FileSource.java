package org.obvotec.tool.control.system.source;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.MatrixFileType;
import org.obvotec.nfc.matx.MatxMatrix;
import org.obvotec.tool.control.system.SystemOperatorException;

/**
 * ファイルから時系列データ取り込み、そのデータを出力する{@link ISISO}です．
 * 
 * ファイル形式には、
 * <ul>
 * <li>2次元の行列データを格納したMATLABのMATファイル</li>
 * <li>Mapleのmx形式ファイル</li>
 * </ul>
 * があります。
 * <p> 
 * このクラスでは時間とその時の入力から成る行列<br />
 * <br />
 * <div align="center">
 * <i>data</i> =
 * &![(<img src="doc-files/fig01-1.gif">)]<sup>T</sup><br />
 * </div>
 * を utd ファイルから取り込み、<img src="doc-files/fig01-2.gif"> の時に
 * <p>
 * <div align="center"> <img src="doc-files/fig01-3.gif"> </div>
 * </p>
 * を出力します。
 * </p>
 * <p>
 * ただし補間は以下の様に行われます。添字 k に対して
 * </p>
 * <div align="center"> <img src="doc-files/fig01-4.gif"> </div>
 * <br>
 * <img src="doc-files/fig01-5.gif"> のとき
 * <br>
 * <div align="center">
 * &=_<img src="doc-files/fig01-6.gif">
 * &=_<img src="doc-files/fig01-7.gif">
 * </div>
 * 
 * <br>
 * <img src="doc-files/fig01-8.gif"> or <img src="doc-files/fig01-9.gif"> のとき
 * <div align="center"> <img src="doc-files/fig01-10.gif"> </div>
 * 
 * なお、インポートされたデータを編集した場合、次にインポートが実行されたときにインポートされた元のデータは失われます。
 * 
 * 
 */
public class FileSource extends ImportSource {
	private String fileName;
	/**
	 * MAT files are read unless another type is set.
	 */
	private MatrixFileType fileType = MatrixFileType.MAT_DATA;

	/**
	 * このソースは何もしません。
	 */
	@Override
	public void close() {}

	/**
	 * ファイルをインポートします。
	 * 
	 * @throws IOException ファイルの読み込みに失敗した場合
	 */
	@Override
	public void importData() throws IOException {
		// Loaded data is kept. setFileName clears it when the name changes, so a reload happens
		// only after that.
		if (isActive()) {
			return;
		}

		// With no file chosen, the source is left without data instead of failing.
		if ((this.fileName == null) || (this.fileName.length() == 0)) {
			return;
		}

		// Only MAT and MX files can be read. Any other type, including null, throws.
		if (this.fileType == MatrixFileType.MAT_DATA) {
			setData((DoubleMatrix) MatxMatrix.readMatFormat(this.fileName));
		} else if (this.fileType == MatrixFileType.MX_DATA) {
			setData((DoubleMatrix) MatxMatrix.readMxFormat(this.fileName));
		} else {
			throw new IOException(Messages.getString("FileSource.0")); //$NON-NLS-1$
		}
	}

	/**
	 * このソースは何もしません。
	 */
	@Override
	public void open() {}

	@Override
	public void initialize() {
		super.initialize();
		try {
			importData();
		} catch (IOException e) {
			// initialize declares no checked exceptions, so read errors are wrapped.
			throw new SystemOperatorException(e);
		}
	}

	/**
	 * インポートするファイル名を設定します．
	 * 
	 * @param fileName ファイル名
	 */
	public void setFileName(String fileName) {
		// The same name keeps the loaded data. A different name, including null, drops it so the
		// next importData reads the new file.
		if ((this.fileName == null) || !this.fileName.equals(fileName)) {
			this.fileName = fileName;
			setData(null);
		}
	}

	/**
	 * インポートするファイル名を返します．
	 * 
	 * @return ファイル名
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * インポートするファイルのタイプを設定します．
	 * 
	 * @param fileType ファイルのタイプ
	 */
	public void setFileType(MatrixFileType fileType) {
		// Changing only the type keeps the loaded data. The old contents stay until the name
		// changes.
		this.fileType = fileType;
	}

	/**
	 * インポートするファイルのタイプを返します
	 * 
	 * @return ファイルのタイプ
	 */
	public MatrixFileType getFileType() {
		return this.fileType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		if (obj == null) return false;
		if (obj.getClass() != getClass()) return false;
		FileSource other = (FileSource) obj;
		return ((this.fileName == null ? other.fileName == null : this.fileName.equals(other.fileName)) && (this.fileType == null ? other.fileType == null : this.fileType
				.equals(other.fileType)));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.fileName == null ? 0 : this.fileName.hashCode());
		result = 31 * result + (this.fileType == null ? 0 : this.fileType.hashCode());
		return result;
	}
}
