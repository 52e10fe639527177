/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.matrix;

/**
 * The kinds of file a matrix is written to or read from.
 */
public enum MatrixFileType {
	/** the MX (binary) form of MaTX */
	MX_DATA("mx"), //$NON-NLS-1$
	/** MATLAB's MAT file */
	MAT_DATA("mat"), //$NON-NLS-1$
	/** the MM (text) form of MaTX */
	MM_DATA("mm"), //$NON-NLS-1$
	/** comma-separated values */
	CSV_DATA("csv"); //$NON-NLS-1$

	private final String extension;

	private MatrixFileType(String extension) {
		this.extension = extension;
	}

	/** @return the extension of the file name, without the dot */
	public String getExtension() {
		return this.extension;
	}
}
