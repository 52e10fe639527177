/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

/**
 * The operator of the inverse (written after its operand).
 */
public final class InverseOperator extends ReversePolishNotationOperator {

	private static final InverseOperator INSTANCE = new InverseOperator();

	private InverseOperator() {
		super("~", true); //$NON-NLS-1$
	}

	/** @return the operator */
	public static InverseOperator getInstance() {
		return INSTANCE;
	}

	@Override
	ReversePolishNotationOperand operate(ReversePolishNotationOperand left, ReversePolishNotationOperand right) {
		return left.inverse();
	}
}
