/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

/**
 * Writes the expression of an operand as text.
 */
public interface ReversePolishNotationProcessor {

	/** @param operand an operand @return the text of its expression */
	String getResult(ReversePolishNotationOperand operand);
}
