/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

/**
 * The operator of addition.
 */
public final class AddOperator extends ReversePolishNotationOperator {

	private static final AddOperator INSTANCE = new AddOperator();

	private AddOperator() {
		super("+", false); //$NON-NLS-1$
	}

	/** @return the operator */
	public static AddOperator getInstance() {
		return INSTANCE;
	}

	@Override
	ReversePolishNotationOperand operate(ReversePolishNotationOperand left, ReversePolishNotationOperand right) {
		return left.add(right);
	}
}
