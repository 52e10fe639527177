/*
 * Singleton that marks an empty entry of a block's adjacency matrix; clone and equals keep that
 * one instance, so entries can be tested by identity even after the array is copied.
 */
package org.obvotec.tool.control.system;

/**
 * 隣接行列で結合のないところを表すゼロシステムです。ただ一つのインスタンスを同一性で比べます。
 */
public class ZeroSystem extends SystemOperator {

	private static final ZeroSystem INSTANCE = new ZeroSystem();

	private ZeroSystem() {
	}

	/** @return ゼロシステム */
	public static ZeroSystem getInstance() {
		return INSTANCE;
	}

	@Override
	public ZeroSystem clone() {
		return INSTANCE;
	}

	@Override
	public boolean equals(Object opponent) {
		return this == opponent;
	}

	@Override
	public int hashCode() {
		// A constant hash agrees with identity equality for the single instance.
		return 0;
	}

	@Override
	public void initialize() {
		// NOP
	}

	@Override
	public String toString() {
		return "ZeroSystem"; //$NON-NLS-1$
	}
}
