/*
 * Builds a PID controller with a first-order derivative filter as a two-state linear system. The
 * first state integrates i·u, and the second is a filter state with pole -n. For the parallel
 * type, the transfer function is p + i/s + d·n·s/(s+n). For the ideal type it is p·(1 + i/s +
 * d·n·s/(s+n)). setLinearSystem reads the type set beforehand.
 */
package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystemFactory;

/**
 * 連続系のPIDシステムのクラスです。
 * 
 * @see DoubleContinuousLinearDynamicSystem
 */
public class DoubleContinuousPIDSystem extends DoubleContinuousLinearDynamicSystem {
    /** PIDのタイプ */
    private ContinuousPIDType pidType = ContinuousPIDType.PARALELL;

    /**
     * PIDのタイプをセットします。
     * 
     * @param pidType PIDのタイプ
     */
    public void setPidType(final ContinuousPIDType pidType) {
        this.pidType = pidType;
    }

    /**
     * PIDのゲインから線形システムを設定します。
     * 
     * @param p 比例ゲイン
     * @param i 積分ゲイン
     * @param d 微分ゲイン
     * @param n 微分フィルタの係数
     */
    public void setLinearSystem(final double p, final double i, final double d, final double n) {
        DoubleMatrix A;
        DoubleMatrix B;
        DoubleMatrix C;
        DoubleMatrix D;
        // The type is read at call time; a later setPidType call does not rebuild the system.
        switch(this.pidType) {
            case PARALELL:
                A = new DoubleMatrix(new double[][] { { 0, 0 }, //
                        { 0, -n } //
                });
                B = new DoubleMatrix(new double[][] { { i }, //
                        { n * d } //
                });
                C = new DoubleMatrix(new double[][] { { 1.0, -n } //
                });
                // D = p + n·d because C's -n·x2 term adds -n·(n·d/(s+n)) to the input path; n·d·(1
                // - n/(s+n)) equals d·n·s/(s+n).
                D = new DoubleMatrix(new double[][] { { p + n * d } //
                });
                break;
            case IDEAL:
                A = new DoubleMatrix(new double[][] { { 0, 0 }, //
                        { 0, -n } //
                });
                B = new DoubleMatrix(new double[][] { { i }, //
                        { n * d } //
                });
                // Each parallel output weight is scaled by p, giving p·i/s for the integral term
                // and p·d·n·s/(s+n) for the filtered derivative.
                C = new DoubleMatrix(new double[][] { { p, -p * n } //
                });
                D = new DoubleMatrix(new double[][] { { p + p * n * d } //
                });
                break;
            default:
                throw new IllegalArgumentException();
        }
        setLinearSystem(DoubleLinearSystemFactory.createLinearSystem(A, B, C, D));
        // The state is reset to a 2×1 zero after the system is replaced, so each rebuild discards
        // the integral and filter states.
        setInitialState(new DoubleMatrix(2, 1));
    }
}
