/*
 * Loads a data matrix from a file and hands it to the import-source base through setData, choosing
 * the reader by file type. The file name and type are set first; changing the name discards loaded
 * data, and importData then reads the file unless the source is active or no name is set. open and
 * close do nothing, and equals and hashCode use the name and type.
 */
package org.obvotec.tool.control.system.source;

import java.io.File;
import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.MatrixFileType;
import org.obvotec.nfc.matx.MatxMatrix;

/**
 * ファイルから読み込んだデータを出力する連続時間ソースブロック．<br>
 * 指定可能なファイル形式は以下である．<br>
 * <ul>
 * <li>MAT形式</li>
 * <li>MX形式</li>
 * <li>CSV形式</li>
 * </ul>
 * 
 */
public class DoubleFileSource extends DoubleImportSource {

	private String fileName;
	/**
	 * Type used when setFileType is never called.
	 */
	private MatrixFileType fileType = MatrixFileType.MAT_DATA;

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public void close() {
	}

	/**
	 * 指定されたファイルからデータを読み取り，出力データとして設定する．
	 * 
	 * @exception IOException ファイルが存在しない場合やファイルタイプの指定がおかしい場合
	 * @see org.obvotec.tool.control.system.source.DoubleImportSource#importData()
	 */
	@Override
	public void importData() throws IOException {
		// Nothing is reread while isActive() reports true.
		if (isActive()) {
			return;
		}

		// A null or empty name is not an error: the call returns without touching the data.
		if (this.fileName == null || this.fileName.length() == 0) {
			return;
		}

		if (this.fileType == MatrixFileType.MAT_DATA) {
			setData((DoubleMatrix) MatxMatrix.readMatFormat(new File(this.fileName)));
		} else if (this.fileType == MatrixFileType.MX_DATA) {
			setData((DoubleMatrix) MatxMatrix.readMxFormat(new File(this.fileName)));
		} else if (this.fileType == MatrixFileType.CSV_DATA) {
			setData(DoubleMatrix.readCsvFormat(new File(this.fileName)));
		} else {
			// Any other type, including a null fileType, ends in an IOException and leaves the
			// data unchanged.
			throw new IOException(Messages.getString("FileSource.0")); //$NON-NLS-1$
		}
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public void open() {
	}

	/**
	 * 読み込み対象とするファイル名を設定する．
	 * 
	 * @param fileName ファイル名
	 */
	public void setFileName(String fileName) {
		// Setting the same name again keeps already loaded data; a different name, or null
		// replacing a name, clears it with setData(null), and while no name is stored every call
		// clears it. Changing only the file type does not clear data.
		if (this.fileName == null || !this.fileName.equals(fileName)) {
			this.fileName = fileName;
			setData(null);
		}
	}

	/**
	 * 読み込み対象とするファイル名を返す．
	 * 
	 * @return ファイル名
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * ファイルタイプを設定する．
	 * 
	 * @param fileType ファイルタイプ
	 */
	public void setFileType(MatrixFileType fileType) {
		this.fileType = fileType;
	}

	/**
	 * ファイルタイプを返す．
	 * 
	 * @return ファイルタイプ
	 */
	public MatrixFileType getFileType() {
		return this.fileType;
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!super.equals(o)) {
			return false;
		}
		if (o == null) {
			return false;
		}
		if (o.getClass() != getClass()) {
			return false;
		}
		DoubleFileSource castedObj = (DoubleFileSource) o;
		return (this.fileName == null ? castedObj.fileName == null : this.fileName.equals(castedObj.fileName))
		        && (this.fileType == null ? castedObj.fileType == null : this.fileType.equals(castedObj.fileType));
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode = 31 * hashCode + (this.fileName == null ? 0 : this.fileName.hashCode());
		hashCode = 31 * hashCode + (this.fileType == null ? 0 : this.fileType.hashCode());
		return hashCode;
	}

}
