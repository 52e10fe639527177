package org.obvotec.tool.control.system.controller;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.LinearSystemOperator;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.matrix.Cdf2rdf;

/**
 * 最小次元オブザーバ(ゴピナスの方法)を設計するクラスである。
 * 
 * <p>
 * 設計するモデル dx/dt = Ax + Bu, y = Cx は、出力が状態の最初のp個 (C = [I 0]) で、残りの状態の個数もpであり、A12が正則なもの
 * (倒立振子の位置と角度を測り、その速度を推定するもの)とする。状態を x = [x1; x2] (x1 = y) と分けると、z = x2 - L y の推定値は
 * </p>
 * 
 * <pre>
 * dz/dt = Ah z + Bh y + Jh u,  xh = Ch z + Dh y
 * Ah = A22 - L A12, Bh = Ah L + A21 - L A11, Jh = B2 - L B1, Ch = [0; I], Dh = [I; L]
 * </pre>
 * 
 * <p>
 * で求まり、推定誤差 e = z - (x2 - L y) は de/dt = Ah e にしたがって減衰する。Lは、Ahが指定した極を持つ実ブロック対角行列 (複素共役な極の組は
 * [Re Im; -Im Re]) になるように L = (A22 - Ah) A12^-1 と選ぶ。
 * </p>
 */
public class ObserverDesigner {

    private final LinearSystemOperator plant;

    private Matrix observerPoles;

    /**
     * @param plant 設計するモデル
     */
    public ObserverDesigner(LinearSystemOperator plant) {
        this.plant = plant;
    }

    /**
     * @param observerPoles オブザーバの極(列ベクトル、複素共役な極は隣り合わせる)
     */
    public void setObserverPoles(Matrix observerPoles) {
        this.observerPoles = observerPoles;
    }

    /**
     * @return 入力を [u; y]、出力を状態の推定値 xh とするオブザーバ
     */
    public ContinuousLinearDynamicSystem getObserver() {
        final Matrix A = this.plant.getA();
        final Matrix B = this.plant.getB();
        final int n = A.getRowSize();
        final int p = this.plant.getC().getRowSize();
        final int m = B.getColumnSize();

        final Matrix A11 = A.getSubMatrix(1, p, 1, p);
        final Matrix A12 = A.getSubMatrix(1, p, p + 1, n);
        final Matrix A21 = A.getSubMatrix(p + 1, n, 1, p);
        final Matrix A22 = A.getSubMatrix(p + 1, n, p + 1, n);
        final Matrix B1 = B.getRowVectors(1, p);
        final Matrix B2 = B.getRowVectors(p + 1, n);

        final Matrix poles = Cdf2rdf.cdf2rdf(DoubleMatrix.unit(n - p), this.observerPoles.vectorToDiagonal()).get(1);
        final Matrix L = A22.subtract(poles).divide(A12);

        final Matrix Ah = A22.subtract(L.multiply(A12));
        final Matrix Bh = Ah.multiply(L).add(A21).subtract(L.multiply(A11));
        final Matrix Jh = B2.subtract(L.multiply(B1));
        final Matrix Ch = new DoubleMatrix(p, n - p).appendDown(DoubleMatrix.unit(n - p));
        final Matrix Dh = DoubleMatrix.unit(p).appendDown(L);

        return new ContinuousLinearDynamicSystem(Ah, Jh.appendRight(Bh), Ch, new DoubleMatrix(n, m).appendRight(Dh));
    }
}
