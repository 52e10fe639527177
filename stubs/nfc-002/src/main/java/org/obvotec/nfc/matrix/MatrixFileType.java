/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * The kinds of file a matrix is written to and read from.
 */
public enum MatrixFileType {
	/** MX (the stand-in's binary form, see {@link org.obvotec.nfc.matx.MatxMatrix}) */
	MX_DATA("mx"), //$NON-NLS-1$
	/** MAT */
	MAT_DATA("mat"), //$NON-NLS-1$
	/** MM (text: {@code name = [1 2; 3 4];}) */
	MM_DATA("mm"), //$NON-NLS-1$
	/** CSV (a line a row, the elements parted by commas) */
	CSV_DATA("csv"); //$NON-NLS-1$

	private final String extension;

	private MatrixFileType(String extension) {
		this.extension = extension;
	}

	/** @return the file name extension, without its dot */
	public String getExtension() {
		return this.extension;
	}
}
