package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * 実数値の線形システム E dx/dt = Ax + Bu, y = Cx + Du の型です。
 * ブロック線図の枠組みと制御ツールが呼ぶメンバのみを宣言します。
 */
public interface DoubleLinearSystem {

	/** @return 行列A */
	DoubleMatrix getA();

	/** @return 行列B */
	DoubleMatrix getB();

	/** @return 行列C */
	DoubleMatrix getC();

	/** @return 行列D */
	DoubleMatrix getD();

	/** @return 行列E */
	DoubleMatrix getE();

	// Members called by the control tools and the continuous block systems.

	/** @return the number of inputs */
	int getInputSize();

	/** @return the number of outputs */
	int getOutputSize();

	/** @return the number of states */
	int getStateSize();

	/** @return the index of each state: 0 for a differential state, 1 for an algebraic one */
	IntMatrix getIndex();

	/** @return whether the transfer function matrix is proper */
	boolean isProper();

	/** @return whether the transfer function matrix is strictly proper (no direct feedthrough) */
	boolean isStrictlyProper();

	/** @return whether the system is continuous in time */
	boolean isContinuous();

	/** @return whether the system is discrete in time */
	boolean isDiscrete();

	/** @param type the time domain */
	void setTimeDomainType(TimeDomainType type);

	/** @return the transfer function matrix */
	DoubleRationalPolynomialMatrix getTransferFunctionMatrix();

	/** @param simplify whether common factors are cancelled @return the transfer function matrix */
	DoubleRationalPolynomialMatrix getTransferFunctionMatrix(boolean simplify);

	/**
	 * @param simplify whether common factors are cancelled
	 * @param tolerance the tolerance of the cancellation
	 * @return the transfer function matrix
	 */
	DoubleRationalPolynomialMatrix getTransferFunctionMatrix(boolean simplify, double tolerance);

	/**
	 * @param opponent a system with the same inputs and outputs
	 * @param simplify whether the result is made minimal
	 * @return the parallel connection, whose output is the sum of both outputs
	 */
	DoubleLinearSystem add(DoubleLinearSystem opponent, boolean simplify);

	/**
	 * @param opponent a system with the same inputs and outputs
	 * @param simplify whether the result is made minimal
	 * @return the parallel connection, whose output is this output less the opponent's
	 */
	DoubleLinearSystem subtract(DoubleLinearSystem opponent, boolean simplify);

	/**
	 * @param opponent a system whose outputs drive this system's inputs
	 * @param simplify whether the result is made minimal
	 * @return the series connection, this system times the opponent
	 */
	DoubleLinearSystem multiply(DoubleLinearSystem opponent, boolean simplify);

	/**
	 * @param feedbackElement the system in the feedback path, from this output to this input
	 * @param negative whether the feedback is subtracted
	 * @param simplify whether the result is made minimal
	 * @return the closed loop
	 */
	DoubleLinearSystem feedback(DoubleLinearSystem feedbackElement, boolean negative, boolean simplify);

	/**
	 * @param negative whether the feedback is subtracted
	 * @param simplify whether the result is made minimal
	 * @return the closed loop with the output fed back to the input
	 */
	DoubleLinearSystem unityFeedback(boolean negative, boolean simplify);

	/** @return the system with the opposite output */
	DoubleLinearSystem unaryMinus();

	/** @return a copy */
	Object clone();
}
