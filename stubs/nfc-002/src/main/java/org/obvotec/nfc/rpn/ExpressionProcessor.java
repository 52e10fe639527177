/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

/**
 * Writes an expression, leaving out terms that are 0 and factors that are 1 (a factor -1 changes
 * the sign).
 */
public class ExpressionProcessor extends AbstractExpressionProcessor {

	@Override
	boolean isCancelling() {
		return true;
	}
}
