/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.eig;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * Eigenvalues (on a diagonal) and eigenvectors (as columns), split into real and imaginary parts.
 */
public class DoubleEigenSolution {

	private final DoubleMatrix realValue;
	private final DoubleMatrix imagValue;
	private final DoubleMatrix realVector;
	private final DoubleMatrix imagVector;

	/**
	 * @param realValue real parts of the eigenvalues, on the diagonal
	 * @param imagValue imaginary parts of the eigenvalues, on the diagonal
	 * @param realVector real parts of the eigenvectors
	 * @param imagVector imaginary parts of the eigenvectors
	 */
	public DoubleEigenSolution(DoubleMatrix realValue, DoubleMatrix imagValue, DoubleMatrix realVector, DoubleMatrix imagVector) {
		this.realValue = realValue;
		this.imagValue = imagValue;
		this.realVector = realVector;
		this.imagVector = imagVector;
	}

	/** @return real parts of the eigenvalues, on the diagonal */
	public DoubleMatrix getRealValue() {
		return this.realValue;
	}

	/** @return imaginary parts of the eigenvalues, on the diagonal */
	public DoubleMatrix getImagValue() {
		return this.imagValue;
	}

	/** @return real parts of the eigenvectors */
	public DoubleMatrix getRealVector() {
		return this.realVector;
	}

	/** @return imaginary parts of the eigenvectors */
	public DoubleMatrix getImagVector() {
		return this.imagVector;
	}
}
