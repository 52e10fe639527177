/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

/**
 * An operator of an expression in reverse Polish notation.
 */
public abstract class ReversePolishNotationOperator implements ReversePolishNotationSymbol {

	private final String text;
	private final boolean unary;

	ReversePolishNotationOperator(String text, boolean unary) {
		this.text = text;
		this.unary = unary;
	}

	@Override
	public String getStringOfSymbol() {
		return this.text;
	}

	@Override
	public boolean isReversePolishNotationOperator() {
		return true;
	}

	/** @return whether the operator takes one operand */
	public boolean isUnary() {
		return this.unary;
	}

	/**
	 * @param left the left operand (the only one of a unary operator)
	 * @param right the right operand, null for a unary operator
	 * @return the value
	 */
	abstract ReversePolishNotationOperand operate(ReversePolishNotationOperand left, ReversePolishNotationOperand right);

	@Override
	public String toString() {
		return this.text;
	}
}
