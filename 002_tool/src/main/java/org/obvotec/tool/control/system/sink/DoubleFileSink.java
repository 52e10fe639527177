/*
 * Records inputs through DoubleMatrixExportSink, then writes the recorded matrix to a file in the
 * format chosen by fileType. The file goes under fileName, and two of the formats also store
 * variableName. The sink counts as active only after a sample has been recorded, exportData writes
 * the file, and close does nothing. All three fields take part in equals and hashCode.
 */
package org.obvotec.tool.control.system.sink;

import java.io.File;
import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.MatrixFileType;

/**
 * 実数型または複素数型データを書き込むブロックです。
 * 
 */
public class DoubleFileSink extends DoubleMatrixExportSink {

  private String variableName;
  private String fileName;
  private MatrixFileType fileType;

  /**
   * ファイルシンクを作成します。
   */
  public DoubleFileSink() {
    this.variableName = "ans";
    this.fileType = MatrixFileType.MX_DATA;
    // The default file name is "ans" plus the extension of the default MX_DATA type.
    this.fileName = "ans." + this.fileType.getExtension();
  }

  @Override
  public void close() {
    // Do nothing
  }

  @Override
  public boolean isActive() {
    // The sink is active only while the recorded column count is positive, and open resets that
    // count to zero.
    if (0 < getDataLength()) {
      return true;
    }
    return false;
  }

  @Override
  public void exportData() throws IOException {
    final DoubleMatrix data = getData();

    if (this.fileType == MatrixFileType.MX_DATA) {
      // The MX and MM writers also take the variable name, while the MAT and CSV writers take only
      // the file.
      data.writeMxFormat(new File(this.fileName), this.variableName);
    } else if (this.fileType == MatrixFileType.MAT_DATA) {
      data.writeMatFormat(new File(this.fileName));
    } else if (this.fileType == MatrixFileType.MM_DATA) {
      data.writeMmFormat(new File(this.fileName), this.variableName);
    } else if (this.fileType == MatrixFileType.CSV_DATA) {
      data.writeCsvFormat(new File(this.fileName));
    } else {
      // Any other type, including a null fileType, ends here with an IOException instead of a
      // write.
      throw new IOException(Messages.getString("FileSink.2")); //$NON-NLS-1$
    }
  }

  /**
   * @param fileType セットする fileType
   */
  public void setFileType(final MatrixFileType fileType) {
    this.fileType = fileType;
  }

  /**
   * fileTypeを返します。
   * 
   * @return fileType
   */
  public MatrixFileType getFileType() {
    return this.fileType;
  }

  /**
   * fileNameを返します。
   * 
   * @return fileName
   */
  public String getFileName() {
    return this.fileName;
  }

  /**
   * fileNameを設定します。
   * 
   * @param fileName fileName
   */
  public void setFileName(final String fileName) {
    // The current type's extension is appended only when the name has no dot, so setFileType must
    // be called first to get the matching extension. For example, "out" with MX_DATA becomes
    // "out." plus that extension, while "out.csv" is kept as it is.
    if (fileName.indexOf('.') == -1) {
      this.fileName = fileName + "." + this.fileType.getExtension();
    } else {
      this.fileName = fileName;
    }
  }

  /**
   * variableNameを返します。
   * 
   * @return variableName
   */
  public String getVariableName() {
    return this.variableName;
  }

  /**
   * variableNameを設定します。
   * 
   * @param variableName variableName
   */
  public void setVariableName(final String variableName) {
    this.variableName = variableName;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }

    if (!super.equals(obj)) {
      return false;
    }

    if (obj == null) {
      return false;
    }
    if (obj.getClass() != getClass()) {
      return false;
    }

    final DoubleFileSink castedObj = (DoubleFileSink) obj;
    return (this.variableName == null ? castedObj.variableName == null : this.variableName.equals(castedObj.variableName)) && (this.fileType == null ? castedObj.fileType == null : this.fileType.equals(castedObj.fileType)) && (this.fileName == null ? castedObj.fileName == null : this.fileName.equals(castedObj.fileName));
  }

  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    hashCode = 31 * hashCode + (this.variableName == null ? 0 : this.variableName.hashCode());
    hashCode = 31 * hashCode + (this.fileType == null ? 0 : this.fileType.hashCode());
    hashCode = 31 * hashCode + (this.fileName == null ? 0 : this.fileName.hashCode());
    return hashCode;
  }
}
