/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

/**
 * Writes an expression as it stands, with its terms that are 0 and its factors that are 1.
 */
public class WithoutCancellationExpressionProcessor extends AbstractExpressionProcessor {

	@Override
	boolean isCancelling() {
		return false;
	}
}
