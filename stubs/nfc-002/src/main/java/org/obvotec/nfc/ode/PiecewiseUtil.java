/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

import java.util.List;

/**
 * Helps piecewise continuous systems.
 */
public class PiecewiseUtil {

	private PiecewiseUtil() {
	}

	/**
	 * @param pieces1 piece numbers
	 * @param pieces2 other piece numbers
	 * @return the position (from 1) of the first piece that differs, 0 when none does
	 */
	public static int getDistinctPiece(List<Integer> pieces1, List<Integer> pieces2) {
		for (int i = 0; i < Math.min(pieces1.size(), pieces2.size()); i++) {
			if (!pieces1.get(i).equals(pieces2.get(i))) {
				return i + 1;
			}
		}
		return 0;
	}
}
