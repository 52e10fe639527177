/*
 * ExportSink that writes its recorded time-and-input matrix to a file when exportData is called,
 * picking the writer by fileType. It counts as active only after at least one sample is recorded.
 * The file name gets the current type's extension only when it is set without a dot, so
 * setFileType should be called before setFileName when both change.
 */
package org.obvotec.tool.control.system.sink;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.MatrixFileType;

/**
 * もし組込みシステムが終了したらそのデータを保存するシステム.
 */
public class FileSink extends ExportSink {

	private String variableName = "ans"; //$NON-NLS-1$
	private MatrixFileType fileType = MatrixFileType.MX_DATA;
	/**
	 * Relies on fileType being declared and set above, since field initializers run in order.
	 */
	private String fileName = "ans." + this.fileType.getExtension(); //$NON-NLS-1$

	/**
	 * 新しく生成します.
	 */
	public FileSink() {
		super();
	}

	@Override
	public boolean isActive() {
		// With zero recorded samples there is nothing to export.
		if(this.getDataLength()>0) return true;
		return false;
	}

	@Override
	public void close() {
		// do nothing
	}

	@Override
	public void exportData() throws IOException {
		DoubleMatrix data = this.getData();

		// The MX and MM writers take the variable name, while the MAT writer takes only the file
		// name. Any other type ends in an IOException with a localized message.
		if (this.fileType == MatrixFileType.MX_DATA) {
			data.writeMxFormat(this.fileName, this.variableName);
		}
		else if (this.fileType == MatrixFileType.MAT_DATA) {
			data.writeMatFormat(this.fileName);
		}
		else if (this.fileType == MatrixFileType.MM_DATA) {
			data.writeMmFormat(this.fileName, this.variableName);
		}
		else {
			throw new IOException(Messages.getString("FileSink.2")); //$NON-NLS-1$ 
		}
	}

	/**
	 * @param fileType set fileType
	 */
	public void setFileType(MatrixFileType fileType) {
		// Leaves fileName untouched, so an extension added earlier stays as it is.
		this.fileType = fileType;
	}

	/**
	 * @return fileType
	 */
	public MatrixFileType getFileType() {
		return this.fileType;
	}

	/**
	 * @return fileName
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * @param fileName set fileName
	 */
	public void setFileName(String fileName) {
		// fileName must not be null. A name without a dot, such as out, becomes out plus a dot and
		// the current type's extension. A name with a dot anywhere, even in a folder part, is kept
		// as given.
		if (fileName.indexOf('.') == -1) {
			this.fileName = fileName + "." + this.fileType.getExtension(); //$NON-NLS-1$
		}
		else {
			this.fileName = fileName;
		}
	}

	/**
	 * @return variableName
	 */
	public String getVariableName() {
		return this.variableName;
	}

	/**
	 * @param variableName set variableName
	 */
	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(!super.equals(obj)) return false;
		if(obj == null) return false;
		if(this.getClass() != obj.getClass()) return false;

		FileSink target = (FileSink) obj;
		if(!(this.variableName == null ? target.variableName == null : this.variableName.equals(target.variableName))) return false;
		if(!(this.fileType == null ? target.fileType == null : this.fileType.equals(target.fileType))) return false;
		if(!(this.fileName == null ? target.fileName == null : this.fileName.equals(target.fileName))) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();

		result = 31 * result + (variableName == null ? 0 : variableName.hashCode());
		result = 31 * result + (fileType == null ? 0 : fileType.hashCode());
		result = 31 * result + (fileName == null ? 0 : fileName.hashCode());

		return result;
	}
}
