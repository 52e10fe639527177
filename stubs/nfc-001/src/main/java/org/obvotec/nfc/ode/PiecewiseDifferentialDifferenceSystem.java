/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.ode;

/**
 * A system of differential and difference equations (a sampled-data system) that is continuous piece by piece. Nothing in this project calls its members yet: it marks the kind of system.
 */
public interface PiecewiseDifferentialDifferenceSystem {
	// NOP
}
