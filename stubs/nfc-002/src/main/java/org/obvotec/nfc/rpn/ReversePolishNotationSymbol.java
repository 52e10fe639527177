/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

/**
 * A symbol of an expression in reverse Polish notation: an operand or an operator.
 */
public interface ReversePolishNotationSymbol {

	/** @return the text of the symbol */
	String getStringOfSymbol();

	/** @return whether this is an operator */
	boolean isReversePolishNotationOperator();
}
