/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

import java.util.List;

/**
 * An operand: a value with a symbolic expression and a sign. Its symbol stack is the expression
 * that gave it, in reverse Polish notation: just itself for a leaf, else the stacks of the operands
 * it came from followed by the operator. Of a binary operator, the operand pushed last is the left
 * one: the value of [b, a, *] is a * b.
 */
public interface ReversePolishNotationOperand extends ReversePolishNotationSymbol {

	/** @return the expression, without the sign */
	String getExpression();

	/** @param expression the expression, without the sign */
	void setExpression(String expression);

	/** @return the expression with its sign */
	String getSignedExpression();

	/** @return whether the sign is negative */
	boolean isNegative();

	/** @param negative whether the sign is negative */
	void setNegative(boolean negative);

	/** @return whether the expression is a single term */
	boolean isSingleTerm();

	/** @param singleTerm whether the expression is a single term */
	void setSingleTerm(boolean singleTerm);

	/** @return the symbol stack */
	List<ReversePolishNotationSymbol> getSymbolStack();

	/** @param stack the symbol stack */
	void setSymbolStack(List<ReversePolishNotationSymbol> stack);

	/** @return the operand with the other sign */
	ReversePolishNotationOperand invertSign();

	/** @param operand the right operand @return this + operand */
	ReversePolishNotationOperand add(ReversePolishNotationOperand operand);

	/** @param operand the right operand @return this * operand */
	ReversePolishNotationOperand multiply(ReversePolishNotationOperand operand);

	/** @return the inverse */
	ReversePolishNotationOperand inverse();

	/** @param value a value @return a leaf operand of the value, of this kind */
	ReversePolishNotationOperand createOperand(Object value);

	/** @return the value */
	Object getOperandValue();

	/** @return whether the value is zero */
	boolean isZeroOperand();

	/** @return whether this is the unit */
	boolean isUnitOperand();

	/** @return whether this is the negative unit */
	boolean isNegativeUnitOperand();
}
