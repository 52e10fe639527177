/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.matrix;

/**
 * A matrix together with indices, e.g. sorted values and where each came from.
 * 
 * @param <M> the kind of matrix
 */
public class IndexedMatrix<M extends Matrix> {

	private final M matrix;
	private final IntMatrix indices;

	/**
	 * @param matrix the matrix
	 * @param indices the indices
	 */
	public IndexedMatrix(M matrix, IntMatrix indices) {
		this.matrix = matrix;
		this.indices = indices;
	}

	/** @return the matrix */
	public M getMatrix() {
		return this.matrix;
	}

	/** @return the indices */
	public IntMatrix getIndices() {
		return this.indices;
	}
}
