/*
 * The single shared block that fills empty cells of an adjacency matrix. Its constructor is
 * private, and getInstance, clone and createZero all return the same instance.
 */
package org.obvotec.tool.control.system;

/**
 * ゼロを表すインスタンスです．
 *
 */
public class DoubleZeroSystem extends DoubleSystemOperator {

    private static final DoubleZeroSystem zeroSystem = new DoubleZeroSystem();

    private DoubleZeroSystem() {
    }

    @Override
    public final DoubleZeroSystem clone() {
        return zeroSystem;
    }

    /**
     * このシステムのインスタンスを返します．
     * 
     * @return このシステムのインスタンス
     */
    public static DoubleZeroSystem getInstance() {
        return zeroSystem;
    }

    @Override
    public boolean equals(Object opponent) {
        // Identity only, so isZero and compare treat just this one instance as the zero block.
        return this == opponent;
    }

    @Override
    public void initialize() {
        // initialize is blank.
    }

    @Override
    public String toString() {
        return "ZeroSystem"; //$NON-NLS-1$
    }
}
