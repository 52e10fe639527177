/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

/**
 * A matrix of numbers that arithmetic takes as an operand, real or complex.
 */
public interface BaseMatrixOperator extends Matrix {
	// callers only cast to it
}
