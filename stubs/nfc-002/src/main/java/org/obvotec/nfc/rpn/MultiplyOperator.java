/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

/**
 * The operator of multiplication.
 */
public final class MultiplyOperator extends ReversePolishNotationOperator {

	private static final MultiplyOperator INSTANCE = new MultiplyOperator();

	private MultiplyOperator() {
		super("*", false); //$NON-NLS-1$
	}

	/** @return the operator */
	public static MultiplyOperator getInstance() {
		return INSTANCE;
	}

	@Override
	ReversePolishNotationOperand operate(ReversePolishNotationOperand left, ReversePolishNotationOperand right) {
		return left.multiply(right);
	}
}
