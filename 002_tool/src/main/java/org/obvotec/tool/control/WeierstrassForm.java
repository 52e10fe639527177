/*
 * Transforms a descriptor system E·dx/dt = A·x + B·u, y = C·x + D·u with invertible left and right
 * matrices P and Q so that the pencil (A, E) splits into a leading block, where E becomes the
 * identity, and a trailing block, where A becomes the identity. It returns those A and E together
 * with P·B, C·Q and the unchanged D. There are two routes. One starts from a real QZ decomposition
 * and chases zeros past the 2×2 blocks of a quasi-triangular A. The other builds a
 * Hessenberg-triangular pair with Givens rotations and solves the coupling Sylvester equations by
 * substitution. Each route first fills HL/HR (Hessenberg only), then TL/TR in a push-down step,
 * then BDL/BDR in a block step, and only afterwards multiplies these fields into P and Q, so that
 * call order is required and every call overwrites them.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.eig.QRDecomposition;
import org.obvotec.nfc.eig.RealQZDecomposition;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * Calculates the Weierstrass form of generalized state space system<br>
 * E*d/dt = A*x(t) + B*u(t)<br>
 * y(t) = C*x(t) + D*u(t)<br>
 * One sample of the usage of WeierstrassForm class<br>
 *<br>
 *{@code // A is a real numeric matrix
 * RM A = (RM) (real.createGrid(6, 6, new RS[][] { { real.create(0.2032), real.create(-0.9169), real.create( 0.8939), real.create(-0.2751), real.create(-1.7800), real.create(-1.9161) }, //
 *                                                 { real.create(0.7982), real.create(-1.4337), real.create( 3.4214), real.create( 0.7511), real.create(-3.2123), real.create( 2.7560) }, //
 *                                                 { real.create(1.1249), real.create( 0.8721), real.create(-0.5138), real.create(-1.4486), real.create( 0.8193), real.create( 1.0334) }, //
 *                                                 { real.create(-2.1302), real.create( 1.7974), real.create( 0.8057), real.create( 0.0493), real.create( 1.4312), real.create(-0.4259) }, //
 *                                                 { real.create(0.8539), real.create( 0.8009), real.create( 0.0618), real.create(-0.2007), real.create( 0.7743), real.create( 0.6566) }, //
 *                                                 { real.create(-2.1475), real.create(-2.7938), real.create(-0.9469), real.create( 2.2675), real.create(-0.1910), real.create(-0.2123) } }));//
 *RM B = (RM) (real.createGrid(6, 2, new RS[][] { { real.create(0.1566), real.create(-1.1538) }, //
 *                                                { real.create(0.8305), real.create(-0.2199) }, //
 *                                                { real.create(0.5067), real.create(-0.7284) }, //
 *                                                { real.create(1.6468), real.create( 2.1287) }, //
 *                                                { real.create(0.3796), real.create(-1.2032) }, //
 *                                                { real.create(1.0742), real.create( 0.6226) } }));//
 *RM C = (RM) (real.createGrid(2, 6, new RS[][] { { real.create(0.9578), real.create(-0.0942), real.create(-0.5250), real.create(-1.2565), real.create(-1.4708), real.create( 0.5090) }, //
 *                                                { real.create(0.2405), real.create( 0.2436), real.create(-1.2354), real.create( 1.1829), real.create( 0.0652), real.create( 0.2992) } }));//
 *RM E = (RM) (real.createGrid(6, 6, new RS[][] { { real.create(1.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000) }, //
 *                                                { real.create(0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000) }, //
 *                                                { real.create(0.0000), real.create( 0.0000), real.create( 1.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000) }, //
 *                                                { real.create(0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000) }, //
 *                                                { real.create(0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000) }, //
 *                                                { real.create(0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000), real.create( 0.0000) } }));//
 *RM D = (RM) (real.createGrid(2, 2, new RS[][] { { real.create(1.0000), real.create( 0.0000) }, //
 *                                                { real.create(0.0000), real.create( 1.0000) } }));//
 * List<RM> para = new ArrayList<RM>();
 * para.add(A);
 * para.add(B);
 * para.add(C);
 * para.add(D);
 * para.add(E);
 * final WeierstrassForm<RealScalar, RealNumericalMatrix, ComplexScalar, ComplexNumericalMatrix> WF = new WeierstrassForm<RealScalar, RealNumericalMatrix, ComplexScalar, ComplexNumericalMatrix>();
 * List<RM> weierestrass = WF.weiestrassformByQZ(para, real.create(0));
 * for (int i = 0; i < 5; i++) {
 *    System.out.println(weierestrass.get(i).toString());
 *}
 *}
 * @param <RS> 実数スカラーの型
 * @param <RM> 実数行列の型
 * @param <CS> 複素数スカラーの型
 * @param <CM> 複素数行列の型
 */
public class WeierstrassForm<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> {
    /**
     * Left factor of the push-down step. It starts as the identity and receives each row rotation
     * applied there to A and E, and becomes the middle factor of P.
     */
    private RM TL;

    /**
     * Right factor of the push-down step, collecting each column rotation. It is the middle factor
     * of Q.
     */
    private RM TR;

    /**
     * Left factor of the block step. In the general case it is [[inv(E11), inv(E11)·L], [0,
     * inv(A22)]], and it is the leftmost factor of P.
     */
    private RM BDL;

    /**
     * Right factor [[I, R], [0, I]] of the block step, where R is the Sylvester solution. It is
     * the rightmost factor of Q.
     */
    private RM BDR;

    /**
     * Left transform of the Hessenberg route: Qᵀ from the QR of E, followed by every row rotation.
     * It is the rightmost factor of P on that route and is not read by the QZ route.
     */
    private RM HL;

    /**
     * Right transform of the Hessenberg route, collecting the column rotations. It is the leftmost
     * factor of Q on that route.
     */
    private RM HR;

    // reduces (A, E) to Hessenberg-triangular form, accumulating the left/right transformations in HL/HR
    private List<RM> hessenbergForm(final RM A, final RM E, final RS tolerance) {

        // HR must start as the identity because column rotations are multiplied into it; HL's
        // identity is replaced by Qᵀ a few steps later.
        this.HL = (RM) A.createUnit();
        this.HR = (RM) A.createUnit();

        final RM tA = (RM) A.createClone();
        final RM tE = (RM) E.createClone();

        // Qᵀ·E = R is upper triangular, so E already has its target shape. Applying the same Qᵀ to
        // A keeps the pair equivalent.
        final QRDecomposition<RS, RM> qr = tE.qrDecompose();
        this.HL = (RM) qr.getQ().transpose();
        RM qrE = (RM) qr.getR();
        RM qrA = (RM) qr.getQ().transpose().multiply(tA);

        // Column i is cleared from the bottom up. Each j from n−1 down to i+1 zeroes A(j+1, i),
        // leaving A(i+1, i) as the only subdiagonal entry. Columns n−1 and n need no work, hence
        // the bound n−2.
        for (int i = 1; i < A.getColumnSize() - 1; i++) {
            for (int j = A.getRowSize() - 1; j > i; j--) {
                final RS qa = (RS) qrA.getElement(j, i);
                final RS qb = (RS) qrA.getElement(j + 1, i);
                // givens(a, b) sends (a, b)ᵀ to (r, 0)ᵀ, so Q zeroes A(j+1, i). The same rotation
                // is applied over all columns of HL, E and A, and on E it creates fill-in at
                // E(j+1, j).
                final RM Q = givens(qa, qb, tolerance);
                this.HL.setSubMatrix(j, j + 1, 1, this.HL.getColumnSize(), (RM) Q.multiply((RM) this.HL.getSubMatrix(j, j + 1, 1, this.HL.getColumnSize())));
                qrE.setSubMatrix(j, j + 1, 1, qrE.getColumnSize(), (RM) Q.multiply((RM) qrE.getSubMatrix(j, j + 1, 1, qrE.getColumnSize())));
                qrA.setSubMatrix(j, j + 1, 1, qrA.getColumnSize(), (RM) Q.multiply((RM) qrA.getSubMatrix(j, j + 1, 1, qrA.getColumnSize())));

                // With a = E(j+1, j+1) and b = E(j+1, j), the row (b, a) times Z gives a first
                // entry b·c − a·s = 0, removing the fill-in. Only columns j and j+1 (j ≥ i+1) are
                // touched, so the new zero in column i of A survives.
                final RS za = (RS) qrE.getElement(j + 1, j + 1);
                final RS zb = (RS) qrE.getElement(j + 1, j);
                final RM Z = givens(za, zb, tolerance);
                this.HR.setSubMatrix(1, this.HR.getRowSize(), j, j + 1, (RM) ((RM) this.HR.getSubMatrix(1, this.HR.getRowSize(), j, j + 1)).multiply(Z));
                qrA.setSubMatrix(1, qrA.getRowSize(), j, j + 1, (RM) ((RM) qrA.getSubMatrix(1, qrA.getRowSize(), j, j + 1)).multiply(Z));
                qrE.setSubMatrix(1, qrE.getRowSize(), j, j + 1, (RM) ((RM) qrE.getSubMatrix(1, qrE.getRowSize(), j, j + 1)).multiply(Z));
            }


        }
        // Returned as [Hessenberg A, upper triangular E], equal to HL·A·HR and HL·E·HR up to
        // rounding.
        final List<RM> ans = new ArrayList<RM>();
        ans.add(qrA);
        ans.add(qrE);

        return ans;
    }

    // moves zero diagonal elements of E toward the bottom, accumulating the transformations in TL/TR
    private List<RM> hessenbergPushDownZero(final RM A, final RM E, final RS tolerance) {

        // TL and TR restart as the identity on each call, so they hold only this step's rotations.
        this.TL = (RM) A.createUnit();
        this.TR = (RM) A.createUnit();

        final RM tA = (RM) A.createClone();
        final RM tE = (RM) E.createClone();

        // Pass i scans j = 1..n−i, shrinking by one each pass, so a zero can travel several rows
        // down within one pass.
        for (int i = 1; i <= tA.getColumnSize(); i++) {
            for (int j = 1; j <= tA.getColumnSize() - i; j++) {
                final RS e11 = (RS) tE.getElement(j, j);
                final RS e22 = (RS) tE.getElement(j + 1, j + 1);
                // For a zero E(j, j) above a nonzero E(j+1, j+1), the row rotation built from
                // (E(j, j+1), E(j+1, j+1)) zeroes E(j+1, j+1). The next j then sees a zero one row
                // lower and repeats.
                if (e11.isZero(tolerance) && !e22.isZero(tolerance)) {
                    final RS q1e1 = (RS) tE.getElement(j, j + 1);
                    final RS q1e2 = (RS) tE.getElement(j + 1, j + 1);
                    final RM Q1 = givens(q1e1, q1e2, tolerance);
                    this.TL.setSubMatrix(j, j + 1, 1, this.TL.getColumnSize(), (RM) Q1.multiply((RM) this.TL.getSubMatrix(j, j + 1, 1, this.TL.getColumnSize())));
                    tE.setSubMatrix(j, j + 1, 1, tE.getColumnSize(), (RM) Q1.multiply((RM) tE.getSubMatrix(j, j + 1, 1, tE.getColumnSize())));
                    tA.setSubMatrix(j, j + 1, 1, tA.getColumnSize(), (RM) Q1.multiply((RM) tA.getSubMatrix(j, j + 1, 1, tA.getColumnSize())));

                    // The row rotation pushes A(j, j−1) into A(j+1, j−1), below the subdiagonal.
                    // Z1, built from (A(j+1, j), A(j+1, j−1)) on columns j−1 and j, zeroes it. For
                    // j = 1 there is no column j−1, so the step is skipped.
                    if (j != 1) {
                        final RS z1a1 = (RS) tA.getElement(j + 1, j);
                        final RS z1a2 = (RS) tA.getElement(j + 1, j - 1);
                        final RM Z1 = givens(z1a1, z1a2, tolerance);
                        this.TR.setSubMatrix(1, this.TR.getRowSize(), j - 1, j, (RM) ((RM) this.TR.getSubMatrix(1, this.TR.getRowSize(), j - 1, j)).multiply(Z1));
                        tA.setSubMatrix(1, tA.getRowSize(), j - 1, j, (RM) ((RM) tA.getSubMatrix(1, tA.getRowSize(), j - 1, j)).multiply(Z1));
                        tE.setSubMatrix(1, tE.getRowSize(), j - 1, j, (RM) ((RM) tE.getSubMatrix(1, tE.getRowSize(), j - 1, j)).multiply(Z1));

                        // Runs only for the last j of a pass (j = n−i): a further rotation on
                        // columns j and j+1 zeroes A(j+1, j).
                        if (j >= tA.getColumnSize() - i) {
                            final RS z2a1 = (RS) tA.getElement(j + 1, j + 1);
                            final RS z2a2 = (RS) tA.getElement(j + 1, j);
                            final RM Z2 = givens(z2a1, z2a2, tolerance);
                            this.TR.setSubMatrix(1, this.TR.getRowSize(), j, j + 1, (RM) ((RM) this.TR.getSubMatrix(1, this.TR.getRowSize(), j, j + 1)).multiply(Z2));
                            tA.setSubMatrix(1, tA.getRowSize(), j, j + 1, (RM) ((RM) tA.getSubMatrix(1, tA.getRowSize(), j, j + 1)).multiply(Z2));
                            tE.setSubMatrix(1, tE.getRowSize(), j, j + 1, (RM) ((RM) tE.getSubMatrix(1, tE.getRowSize(), j, j + 1)).multiply(Z2));

                        }

                    }
                }

            }
        }


        // Final sweep from the bottom: where E(i, i) tests zero but A(i, i−1) does not, a rotation
        // on columns i−1 and i built from (A(i, i), A(i, i−1)) zeroes A(i, i−1).
        for (int i = tE.getColumnSize(); i > 1; i--) {
            if (((RS) tE.getElement(i, i)).isZero(tolerance) && !((RS) tA.getElement(i, i - 1)).isZero(tolerance)) {
                final RS z2a1 = (RS) tA.getElement(i, i);
                final RS z2a2 = (RS) tA.getElement(i, i - 1);
                final RM Z2 = givens(z2a1, z2a2, tolerance);
                this.TR.setSubMatrix(1, this.TR.getRowSize(), i - 1, i, (RM) ((RM) this.TR.getSubMatrix(1, this.TR.getRowSize(), i - 1, i)).multiply(Z2));
                tA.setSubMatrix(1, tA.getRowSize(), i - 1, i, (RM) ((RM) tA.getSubMatrix(1, tA.getRowSize(), i - 1, i)).multiply(Z2));
                tE.setSubMatrix(1, tE.getRowSize(), i - 1, i, (RM) ((RM) tE.getSubMatrix(1, tE.getRowSize(), i - 1, i)).multiply(Z2));
            }
        }
        final List<RM> ans = new ArrayList<RM>();
        ans.add(tA);
        ans.add(tE);

        return ans;
    }

    /**
     * Chases zeros down E as hessenbergPushDownZero does, but for the quasi-triangular A of real
     * QZ. There a nonzero A(j+2, j+1) marks a 2×2 block that is crossed in one move. Row rotations
     * on A and E touch only columns j onward, while TL receives full rows.
     */
    private List<RM> qzPushDownZero(final RM A, final RM E, final RS tolerance) {
        this.TL = (RM) A.createUnit();
        this.TR = (RM) A.createUnit();

        final RM tA = (RM) A.createClone();
        final RM tE = (RM) E.createClone();

        for (int i = 1; i <= tA.getColumnSize(); i++) {
            for (int j = 1; j <= tA.getColumnSize() - i; j++) {
                boolean blockFlag;
                final RS e11 = (RS) tE.getElement(j, j);
                final RS e22 = (RS) tE.getElement(j + 1, j + 1);
                if (e11.isZero(tolerance) && !e22.isZero(tolerance)) {
                    // the case of 2*2 block
                    blockFlag = false;
                    // A 2×2 block starts at row j+1 when A(j+2, j+1) is nonzero. The test j < n−i
                    // keeps row j+2 inside the pass window.
                    if (j < tA.getColumnSize() - i && !((RS) tA.getElement(j + 2, j + 1)).isZero(tolerance)) blockFlag = true;
                    if (!blockFlag) {
                        // Single step: Q1 zeroes E(j+1, j+1). Then Z1, built from (A(j+1, j+1),
                        // A(j+1, j)) on columns j and j+1, zeroes A(j+1, j).
                        final RS q1e1 = (RS) tE.getElement(j, j + 1);
                        final RS q1e2 = (RS) tE.getElement(j + 1, j + 1);
                        final RM Q1 = givens(q1e1, q1e2, tolerance);
                        this.TL.setSubMatrix(j, j + 1, 1, this.TL.getColumnSize(), (RM) Q1.multiply((RM) this.TL.getSubMatrix(j, j + 1, 1, this.TL.getColumnSize())));
                        tE.setSubMatrix(j, j + 1, j, tE.getColumnSize(), (RM) Q1.multiply((RM) tE.getSubMatrix(j, j + 1, j, tE.getColumnSize())));
                        tA.setSubMatrix(j, j + 1, j, tA.getColumnSize(), (RM) Q1.multiply((RM) tA.getSubMatrix(j, j + 1, j, tA.getColumnSize())));

                        final RS z1a1 = (RS) tA.getElement(j + 1, j + 1);
                        final RS z1a2 = (RS) tA.getElement(j + 1, j);
                        final RM Z1 = givens(z1a1, z1a2, tolerance);
                        this.TR.setSubMatrix(1, this.TR.getRowSize(), j, j + 1, (RM) ((RM) this.TR.getSubMatrix(1, this.TR.getRowSize(), j, j + 1)).multiply(Z1));
                        tA.setSubMatrix(1, tA.getRowSize(), j, j + 1, (RM) ((RM) tA.getSubMatrix(1, tA.getRowSize(), j, j + 1)).multiply(Z1));
                        tE.setSubMatrix(1, tE.getRowSize(), j, j + 1, (RM) ((RM) tE.getSubMatrix(1, tE.getRowSize(), j, j + 1)).multiply(Z1));

                    } else {

                        // Block step: Q1 zeroes E(j+1, j+1), then Q2, built from (E(j+1, j+2),
                        // E(j+2, j+2)), zeroes E(j+2, j+2), carrying the zero past the block.
                        final RS q1e1 = (RS) tE.getElement(j, j + 1);
                        final RS q1e2 = (RS) tE.getElement(j + 1, j + 1);
                        final RM Q1 = givens(q1e1, q1e2, tolerance);
                        this.TL.setSubMatrix(j, j + 1, 1, this.TL.getColumnSize(), (RM) Q1.multiply((RM) this.TL.getSubMatrix(j, j + 1, 1, this.TL.getColumnSize())));
                        tE.setSubMatrix(j, j + 1, j, tE.getColumnSize(), (RM) Q1.multiply((RM) tE.getSubMatrix(j, j + 1, j, tE.getColumnSize())));
                        tA.setSubMatrix(j, j + 1, j, tA.getColumnSize(), (RM) Q1.multiply((RM) tA.getSubMatrix(j, j + 1, j, tA.getColumnSize())));

                        final RS q2e1 = (RS) tE.getElement(j + 1, j + 2);
                        final RS q2e2 = (RS) tE.getElement(j + 2, j + 2);
                        final RM Q2 = givens(q2e1, q2e2, tolerance);
                        this.TL.setSubMatrix(j + 1, j + 2, 1, this.TL.getColumnSize(), (RM) Q2.multiply((RM) this.TL.getSubMatrix(j + 1, j + 2, 1, this.TL.getColumnSize())));
                        tE.setSubMatrix(j + 1, j + 2, j, tE.getColumnSize(), (RM) Q2.multiply((RM) tE.getSubMatrix(j + 1, j + 2, j, tE.getColumnSize())));
                        tA.setSubMatrix(j + 1, j + 2, j, tA.getColumnSize(), (RM) Q2.multiply((RM) tA.getSubMatrix(j + 1, j + 2, j, tA.getColumnSize())));

                        // Z1 on columns j and j+1 zeroes A(j+2, j). Z2 on columns j+1 and j+2 then
                        // zeroes A(j+2, j+1), leaving nothing left of A's diagonal in row j+2.
                        final RS z1a1 = (RS) tA.getElement(j + 2, j + 1);
                        final RS z1a2 = (RS) tA.getElement(j + 2, j);
                        final RM Z1 = givens(z1a1, z1a2, tolerance);
                        this.TR.setSubMatrix(1, this.TR.getRowSize(), j, j + 1, (RM) ((RM) this.TR.getSubMatrix(1, this.TR.getRowSize(), j, j + 1)).multiply(Z1));
                        tA.setSubMatrix(1, tA.getRowSize(), j, j + 1, (RM) ((RM) tA.getSubMatrix(1, tA.getRowSize(), j, j + 1)).multiply(Z1));
                        tE.setSubMatrix(1, tE.getRowSize(), j, j + 1, (RM) ((RM) tE.getSubMatrix(1, tE.getRowSize(), j, j + 1)).multiply(Z1));

                        final RS z2a1 = (RS) tA.getElement(j + 2, j + 2);
                        final RS z2a2 = (RS) tA.getElement(j + 2, j + 1);
                        final RM Z2 = givens(z2a1, z2a2, tolerance);
                        this.TR.setSubMatrix(1, this.TR.getRowSize(), j + 1, j + 2, (RM) ((RM) this.TR.getSubMatrix(1, this.TR.getRowSize(), j + 1, j + 2)).multiply(Z2));
                        tA.setSubMatrix(1, tA.getRowSize(), j + 1, j + 2, (RM) ((RM) tA.getSubMatrix(1, tA.getRowSize(), j + 1, j + 2)).multiply(Z2));
                        tE.setSubMatrix(1, tE.getRowSize(), j + 1, j + 2, (RM) ((RM) tE.getSubMatrix(1, tE.getRowSize(), j + 1, j + 2)).multiply(Z2));
                        // Together with the loop's own increment, this moves j past rows j+1 and
                        // j+2, which were just handled.
                        j++;
                    }

                }

            }
        }
        final List<RM> ans = new ArrayList<RM>();
        ans.add(tA);
        ans.add(tE);
        return ans;
    }

    // 2x2 Givens rotation built from the pair (a, b)
    private RM givens(final RS a, final RS b, final RS tolerance) {
        // Worked example: a = 3, b = 4 gives |a| < |b|, tau = 0.75, s = 1/√1.5625 = 0.8, c = s·tau
        // = 0.6, and G·(3, 4)ᵀ = (5, 0)ᵀ. Dividing by the larger magnitude keeps |tau| ≤ 1, so
        // tau² + 1 cannot overflow.
        RS c;
        RS s;
        // Tolerance shortcuts: b ≈ 0 gives the identity, and a ≈ 0 gives [[0, 1], [−1, 0]], which
        // sends (0, b) to (b, 0).
        if (b.isZero(tolerance)) {
            c = (RS) a.create(1);
            s = (RS) a.create(0);
        } else if (a.isZero(tolerance)) {
            c = (RS) a.create(0);
            s = (RS) a.create(1);
        } else if (((RS) a.abs()).isLessThan((RS) b.abs())) {
            final RS tau = (RS) a.divide(b);
            s = (RS) ((RS) ((RS) a.create(1)).divide(((RS) ((RS) tau.power(2)).add(1)).sqrt()));
            c = (RS) s.multiply(tau);
        } else {
            final RS tau = (RS) b.divide(a);
            c = (RS) ((RS) ((RS) a.create(1)).divide(((RS) ((RS) tau.power(2)).add(1)).sqrt()));
            s = (RS) c.multiply(tau);
        }

        // The layout is [[c, s], [−s, c]]. On the left of rows (a, b) it yields second entry −s·a
        // + c·b = 0. On the right of a row (b, a) it yields first entry b·c − a·s = 0, which is
        // how the column rotations use it.
        final RS[][] g = (RS[][]) s.createArray(2, 2);
        g[0][0] = c;
        g[0][1] = s;
        g[1][0] = (RS) s.unaryMinus();
        g[1][1] = c;
        final RM G = (RM) a.createGrid(2, 2, g);
        return G;
    }

    // inverse of an upper triangular matrix
    private RM upperTriInverse(final RM A) {
        RM B;
        B = (RM) A.createZero();

        // Row i is filled left to right, so each B(i, k) with k < j is ready. Entries left of the
        // diagonal stay zero from createZero.
        for (int i = 1; i <= A.getRowSize(); i++) {
            B.setElement(i, i, (RS) ((RS) A.getElement(i, i)).inverse());

            for (int j = i + 1; j <= A.getColumnSize(); j++) {
                RS ba = (RS) ((RS) A.getElement(i, i)).create(0);

                for (int k = 1; k <= j - 1; k++) {
                    ba = (RS) ba.add((RS) ((RS) B.getElement(i, k)).multiply((RS) A.getElement(k, j)));
                }
                B.setElement(i, j, (RS) ((RS) ((RS) ((RS) A.getElement(j, j)).inverse()).multiply(ba)).unaryMinus());
            }
        }

        return B;
    }

    // inverse of a lower triangular matrix
    private RM lowerTriInverse(final RM A) {
        // Rows go bottom up and columns right to left, with B(i, j) = −(Σ B(i, k)·A(k, j))/A(j,
        // j). Only the diagonal and lower entries of A are read.
        RM B;
        B = (RM) A.createZero();

        for (int i = A.getRowSize(); i >= 1; i--) {
            B.setElement(i, i, (RS) ((RS) A.getElement(i, i)).inverse());

            for (int j = i - 1; j >= 1; j--) {
                RS ba = (RS) ((RS) A.getElement(i, i)).create(0);

                // The sum includes k = j, but B(i, j) is still zero at that point, so it
                // effectively covers k = j+1..i. Example: A = [[2, 0], [3, 4]] gives B(2, 1) =
                // −(0.25·3)/2 = −0.375.
                for (int k = i; k >= j; k--) {
                    ba = (RS) ba.add((RS) ((RS) B.getElement(i, k)).multiply((RS) A.getElement(k, j)));
                }
                B.setElement(i, j, (RS) ((RS) ((RS) ((RS) A.getElement(j, j)).inverse()).multiply(ba)).unaryMinus());
            }

        }

        return B;
    }

    /**
     * After push-down, the first m diagonal entries of E are nonzero. R and L are found from E11·R
     * + L·E22 = −E12 and A11·R + L·A22 = −A12 by forming the vec (Kronecker) system explicitly and
     * inverting it blockwise. They are then built into BDL and BDR.
     */
    private List<RM> blockDiagonaliize(final RM A, final RM E, final RS tolerance) {
        // this diagonaliize method for qz decomposition matrices

        int zeroCount = E.getColumnSize();
        // zeroCount becomes the index just before the first diagonal entry of E that tests zero
        // (the size of E when none does), which is the size m of the leading block. The split
        // assumes every later diagonal entry is zero as well, which is why zeros are pushed down
        // first.
        for (int i = 1; i <= E.getColumnSize(); i++) {
            if (((RS) E.getElement(i, i)).isZero(tolerance)) {
                zeroCount = i - 1;
                break;
            }
        }
        final RM A11 = (RM) A.getSubMatrix(1, zeroCount, 1, zeroCount);
        final RM E11 = (RM) E.getSubMatrix(1, zeroCount, 1, zeroCount);
        // step1 : the case that no E block should be diagonalized, when all diagonal elements of E are zero

        if (zeroCount == 0) {
            // A11 is empty here, so A and E are used whole.
            this.BDL = upperTriInverse(A);
            // BDR stays the identity and no Sylvester step is needed. The returned pair is (I, A
            // left-divided into E).
            this.BDR = (RM) A.createUnit();
            final RM bA = (RM) A.createUnit();
            final RM bE = (RM) A.leftDivide(E);
            final List<RM> ans = new ArrayList<RM>();
            ans.add(bA);
            ans.add(bE);
            return ans;
        }

        // step2 : the case that no A block should be diagonalized, when no diagonal element of E is zero

        if (zeroCount == A.getColumnSize()) {
            // E11 covers all of E here, so the pair becomes (E left-divided into A, I), and BDL is
            // the upper-triangle inverse of E.
            this.BDL = upperTriInverse(E11);
            this.BDR = (RM) A.createUnit();

            final RM bA = (RM) E11.leftDivide(A11);
            final RM bE = (RM) E11.createUnit();

            final List<RM> ans = new ArrayList<RM>();
            ans.add(bA);
            ans.add(bE);
            return ans;
        }

        // Example: size 6 with zeroCount 2 gives A11 2×2, A12 2×4, A22 4×4, and the same shapes
        // for E.
        final RM A12 = (RM) A.getSubMatrix(1, zeroCount, 1 + zeroCount, A.getColumnSize());
        final RM A22 = (RM) A.getSubMatrix(1 + zeroCount, A.getColumnSize(), 1 + zeroCount, A.getColumnSize());
        final RM E12 = (RM) E.getSubMatrix(1, zeroCount, 1 + zeroCount, E.getColumnSize());
        final RM E22 = (RM) E.getSubMatrix(1 + zeroCount, E.getColumnSize(), 1 + zeroCount, E.getColumnSize());
        // step3 : the case that both A and E blocks should be diagonalized, the number of zero diagonal elements
        // is between 1 and matrix dimension(exclusive)
        // this is the standard step

        final int m = A11.getColumnSize();
        // With m = 2 and n = 4, blockMatrix is 8×8 and step11 is 16×16, so memory grows with
        // (m·n)².
        final int n = A22.getColumnSize();

        final RM blockMatrix = (RM) A.createZero(m * n, m * n);

        // step3.1
        // all the matrix are in size of blockMatrix

        final RM invE11 = upperTriInverse(E11);

        // step1 is I⊗inv(E11): n copies of inv(E11) on the block diagonal, the inverse of the
        // system's top-left block I⊗E11.
        final RM step1 = (RM) blockMatrix.createZero();
        for (int i = 0; i < n; i++) {
            step1.setSubMatrix(1 + i * m, (i + 1) * m, 1 + i * m, (i + 1) * m, invE11);
        }

        // step3.2

        final RM A11invE11 = (RM) A11.multiply(invE11);
        // step2 is I⊗(A11·inv(E11)), the bottom-left block I⊗A11 times step1.
        final RM step2 = (RM) blockMatrix.createZero();
        for (int i = 0; i < n; i++) {
            step2.setSubMatrix(1 + i * m, (i + 1) * m, 1 + i * m, (i + 1) * m, A11invE11);
        }

        // step3.3

        final RM step3 = (RM) blockMatrix.createZero();
        // Below the block diagonal, block (row, column) is E22(column, row)·A11·inv(E11). Diagonal
        // blocks stay zero, so E22's diagonal entries never enter.
        for (int column = 0; column < n; column++) {
            for (int row = column + 1; row < n; row++) {
                step3.setSubMatrix(1 + row * m, (1 + row) * m, 1 + column * m, (1 + column) * m, (RM) A11invE11.multiply(((RM) E22.transpose()).getElement(1 + row, 1 + column)));
            }
        }

        // step3.4

        final RM step4 = (RM) blockMatrix.createZero();
        for (int column = 0; column < n; column++) {
            for (int row = column; row < n; row++) {
                step4.setSubMatrix(1 + row * m, (1 + row) * m, 1 + column * m, (1 + column) * m, (RM) ((RM) ((RM) A11.createUnit()).multiply(((RM) A22.transpose()).getElement(1 + row, 1 + column))).subtract((RM) step3.getSubMatrix(1 + row * m, (1 + row) * m, 1 + column * m, (1 + column) * m)));
            }
        }

        // step3.5

        final RM step5 = lowerTriInverse(step4);

        // step3.6

        final RM step6 = (RM) blockMatrix.createZero();
        // step6 is the strictly lower part of E22ᵀ⊗inv(E11), i.e. inv(I⊗E11) times the coupling
        // block E22ᵀ⊗I.
        for (int column = 0; column < n; column++) {
            for (int row = column + 1; row < n; row++) {
                step6.setSubMatrix(1 + row * m, (1 + row) * m, 1 + column * m, (1 + column) * m, (RM) invE11.multiply(((RM) E22.transpose()).getElement(1 + row, 1 + column)));
            }
        }

        // step3.7

        final RM step7 = (RM) step6.multiply(step5);

        // step3.8

        final RM step8 = (RM) step5.multiply(step2);

        // step3.9

        final RM step9 = (RM) step7.multiply(step2);

        // step3.10

        final RM step10 = (RM) step1.add(step9);

        // step3.11

        final RM step11 = (RM) A.createZero(n * m * 2, n * m * 2);
        // The four blocks form the Schur-complement inverse of [[I⊗E11, E22ᵀ⊗I], [I⊗A11, A22ᵀ⊗I]].
        // Top-left is step1 + step7·step2, top-right −step7, bottom-left −step8, and bottom-right
        // S⁻¹ = step5.
        step11.setSubMatrix(1, n * m, 1, n * m, step10);
        step11.setSubMatrix(1, n * m, n * m + 1, n * m * 2, (RM) step7.multiply(-1));
        step11.setSubMatrix(1 + n * m, n * m * 2, 1, n * m, (RM) step8.multiply(-1));
        step11.setSubMatrix(n * m + 1, n * m * 2, n * m + 1, n * m * 2, step5);

        // step3.12

        final RM step12 = (RM) A.createZero(n * m * 2, n * m * 2);
        // The right-hand side is vec(−E12) stacked over vec(−A12), column by column, with block i
        // holding column i+1. Only column 1 is filled, so only step13's first column is used.
        for (int i = 0; i < n; i++) {
            step12.setSubMatrix(1 + i * m, (1 + i) * m, 1, 1, (RM) E12.getColumnVector(1 + i).multiply(-1));
        }

        for (int i = 0; i < n; i++) {
            step12.setSubMatrix(1 + (i + n) * m, (1 + i + n) * m, 1, 1, (RM) A12.getColumnVector(1 + i).multiply(-1));
        }

        // step3.13

        final RM step13 = (RM) step11.multiply(step12);

        // step3.14 prepare in getting BDR BDL from matrix step13

        final RM BDR12 = (RM) A12.createZero();
        final RM BDL12 = (RM) A12.createZero();
        for (int i = 0; i < n; i++) {
            // Unstacking: block i of the first half becomes column i+1 of R (BDR12), and block i
            // of the second half column i+1 of L (BDL12).
            BDR12.setColumnVector(1 + i, (RM) step13.getSubMatrix(1 + i * m, (1 + i) * m, 1, 1));
        }

        for (int i = 0; i < n; i++) {
            BDL12.setColumnVector(1 + i, (RM) step13.getSubMatrix(1 + (i + n) * m, (1 + i + n) * m, 1, 1));
        }

        // step3.15 getting BDR BDL

        this.BDR = (RM) A.createUnit();
        this.BDL = (RM) A.createUnit();

        // The top-right block of BDL·E·BDR is inv(E11)·(E11·R + E12 + L·E22), and likewise with A.
        // Both vanish when R and L solve the Sylvester pair.
        this.BDR.setSubMatrix(1, m, m + 1, m + n, BDR12);
        this.BDL.setSubMatrix(1, m, 1, m, invE11);
        this.BDL.setSubMatrix(1, m, m + 1, m + n, (RM) invE11.multiply(BDL12));
        this.BDL.setSubMatrix(m + 1, m + n, m + 1, m + n, upperTriInverse(A22));

        // step3.16 getting bA bE

        final RM bA = (RM) A.createClone();
        // bA and bE are assembled from blocks rather than multiplied out: A becomes (E11⁻¹·A11, I)
        // and E becomes (I, A22⁻¹·E22). The off-diagonal blocks are set to zero, which relies on L
        // and R solving the Sylvester pair.
        bA.setSubMatrix(1, A11.getRowSize(), 1, A11.getColumnSize(), (RM) E11.leftDivide(A11));
        bA.setSubMatrix(1, A11.getRowSize(), 1 + A11.getColumnSize(), A.getColumnSize(), (RM) A12.createZero());
        bA.setSubMatrix(1 + A11.getRowSize(), A.getRowSize(), 1, A11.getColumnSize(), (RM) ((RM) A12.transpose()).createZero());
        bA.setSubMatrix(1 + A11.getRowSize(), A.getRowSize(), 1 + A11.getColumnSize(), A.getColumnSize(), (RM) A22.createUnit());

        final RM bE = (RM) E.createClone();
        bE.setSubMatrix(1, A11.getRowSize(), 1, A11.getColumnSize(), (RM) E11.createUnit());
        bE.setSubMatrix(1, A11.getRowSize(), 1 + A11.getColumnSize(), A.getColumnSize(), (RM) A12.createZero());
        bE.setSubMatrix(1 + A11.getRowSize(), A.getRowSize(), 1, A11.getColumnSize(), (RM) ((RM) A12.transpose()).createZero());
        bE.setSubMatrix(1 + A11.getRowSize(), A.getRowSize(), 1 + A11.getColumnSize(), A.getColumnSize(), (RM) A22.leftDivide(E22));

        final List<RM> ans = new ArrayList<RM>();
        ans.add(bA);
        ans.add(bE);

        return ans;

    }

    /**
     * calculate the Weierstrass form of generalized state space system, and return a list contains A,B,C,D,E
     * 1st element A
     * 2nd element B
     * 3rd element C
     * 4th element D
     * 5th element E
     * @param para list of RM contains para.get(0)=A,para.get(1)=B,...,para.get(4)=E
     * @param tolerance threshold of judgment
     * @return list of RM contains A,B,C,D,E Weierstrass form
     */
    public List<RM> weiestrassformByQZ(final List<RM> para, final RS tolerance) {
        // qzPushDownZero must run before blockDiagonaliize, and both before TL, TR, BDL and BDR
        // are read below.
        final RealQZDecomposition<RS, RM, CS, CM> aeqz = para.get(0).qzDecompose(para.get(4));
        final List<RM> tae = qzPushDownZero((RM) aeqz.getAA(), (RM) aeqz.getBB(), tolerance);
        final List<RM> bae = blockDiagonaliize(tae.get(0), tae.get(1), tolerance);

        // The first transform applied ends up rightmost: P = BDL·TL·Qᴴ and Q = Z·TR·BDR, so B′ =
        // P·B and C′ = C·Q.
        final RM P = (RM) ((RM) this.BDL.multiply(this.TL)).multiply((RM) aeqz.getQ().conjugateTranspose());
        final RM Q = (RM) ((RM) aeqz.getZ().multiply(this.TR)).multiply(this.BDR);

        final RM A = bae.get(0);
        final RM B = (RM) P.multiply((RM) para.get(1));
        final RM C = (RM) para.get(2).multiply(Q);
        // D does not touch the state, so the same object is returned.
        final RM D = para.get(3);
        final RM E = bae.get(1);

        final List<RM> abcde = new ArrayList<RM>();
        abcde.add(A);
        abcde.add(B);
        abcde.add(C);
        abcde.add(D);
        abcde.add(E);
        return abcde;
    }

    /**
     * Another method of Weierstrass form using Hessenberge matrix
     * @param para list of RM contains para.get(0)=A,para.get(1)=B,...,para.get(4)=E
     * @param tolerance threshold of judgment
     * @return list of RM contains A,B,C,D,E Weierstrass form
     */
    public List<RM> weiestrassformByHessenberg(final List<RM> para, final RS tolerance) {
        // hessenbergForm fills HL and HR, hessenbergPushDownZero fills TL and TR, and
        // blockDiagonaliize2 fills BDL and BDR. All of this must happen before P = BDL·TL·HL and Q
        // = HR·TR·BDR are formed.
        final List<RM> qae = hessenbergForm(para.get(0), para.get(4), tolerance);
        final List<RM> tae = hessenbergPushDownZero(qae.get(0), qae.get(1), tolerance);

        final List<RM> bae2 = blockDiagonaliize2(tae.get(0), tae.get(1), tolerance);

        final RM P = (RM) ((RM) this.BDL.multiply(this.TL)).multiply(this.HL);
        final RM Q = (RM) ((RM) this.HR.multiply(this.TR)).multiply(this.BDR);

        final RM A = bae2.get(0);
        final RM B = (RM) P.multiply((RM) para.get(1));
        final RM C = (RM) para.get(2).multiply(Q);
        final RM D = para.get(3);
        final RM E = bae2.get(1);

        final List<RM> abcde = new ArrayList<RM>();
        abcde.add(A);
        abcde.add(B);
        abcde.add(C);
        abcde.add(D);
        abcde.add(E);
        return abcde;
    }

    /**
     * Produces the same split, BDL, BDR, bA and bE as blockDiagonaliize, but R and L come from
     * solveGSE_HT by substitution, without the (m·n)-sized Kronecker matrices.
     */
    private List<RM> blockDiagonaliize2(final RM A, final RM E, final RS tolerance) {
        // this diagonaliize method for hessenberg matrices

        int zeroCount = E.getColumnSize();
        // Example: E's diagonal (3, 2, 0, 0) stops the loop at i = 3, so zeroCount = 2.
        for (int i = 1; i <= E.getColumnSize(); i++) {
            if (((RS) E.getElement(i, i)).isZero(tolerance)) {
                zeroCount = i - 1;
                break;
            }
        }
        final RM A11 = (RM) A.getSubMatrix(1, zeroCount, 1, zeroCount);
        final RM E11 = (RM) E.getSubMatrix(1, zeroCount, 1, zeroCount);
        // step1 : the case that no E block should be diagonalized, when all diagonal elements of E are zero

        if (zeroCount == 0) {
            this.BDL = upperTriInverse(A);
            this.BDR = (RM) A.createUnit();
            final RM bA = (RM) A.createUnit();
            final RM bE = (RM) A.leftDivide(E);
            final List<RM> ans = new ArrayList<RM>();
            ans.add(bA);
            ans.add(bE);
            return ans;
        }

        // step2 : the case that no A block should be diagonalized, when no diagonal element of E is zero

        if (zeroCount == A.getColumnSize()) {
            this.BDL = upperTriInverse(E11);
            this.BDR = (RM) A.createUnit();

            final RM bA = (RM) E11.leftDivide(A11);
            final RM bE = (RM) E11.createUnit();

            final List<RM> ans = new ArrayList<RM>();
            ans.add(bA);
            ans.add(bE);
            return ans;
        }

        final RM A12 = (RM) A.getSubMatrix(1, zeroCount, 1 + zeroCount, A.getColumnSize());
        final RM A22 = (RM) A.getSubMatrix(1 + zeroCount, A.getColumnSize(), 1 + zeroCount, A.getColumnSize());
        final RM E12 = (RM) E.getSubMatrix(1, zeroCount, 1 + zeroCount, E.getColumnSize());
        final RM E22 = (RM) E.getSubMatrix(1 + zeroCount, E.getColumnSize(), 1 + zeroCount, E.getColumnSize());
        // step3 : the case that both A and E blocks should be diagonalized, the number of zero diagonal elements
        // is between 1 and matrix dimension(exclusive)
        // this is the standard step

        final int m = A11.getColumnSize();
        final int n = A22.getColumnSize();

        // solveGSE_HT returns [L, R]: get(1) feeds BDR, and get(0), premultiplied by inv(E11),
        // feeds BDL.
        final List<RM> GSE_ans = solveGSE_HT(A11, A12, A22, E11, E12, E22);

        final RM invE11 = upperTriInverse(E11);

        this.BDR = (RM) A.createUnit();
        this.BDL = (RM) A.createUnit();

        this.BDR.setSubMatrix(1, m, m + 1, m + n, (RM) GSE_ans.get(1));
        this.BDL.setSubMatrix(1, m, 1, m, invE11);
        this.BDL.setSubMatrix(1, m, m + 1, m + n, (RM) invE11.multiply(GSE_ans.get(0)));
        this.BDL.setSubMatrix(m + 1, m + n, m + 1, m + n, upperTriInverse(A22));

        // step3.15 getting bA bE

        final RM bA = (RM) A.createClone();
        bA.setSubMatrix(1, A11.getRowSize(), 1, A11.getColumnSize(), (RM) E11.leftDivide(A11));
        bA.setSubMatrix(1, A11.getRowSize(), 1 + A11.getColumnSize(), A.getColumnSize(), (RM) A12.createZero());
        bA.setSubMatrix(1 + A11.getRowSize(), A.getRowSize(), 1, A11.getColumnSize(), (RM) ((RM) A12.transpose()).createZero());
        bA.setSubMatrix(1 + A11.getRowSize(), A.getRowSize(), 1 + A11.getColumnSize(), A.getColumnSize(), (RM) A22.createUnit());

        final RM bE = (RM) E.createClone();
        bE.setSubMatrix(1, A11.getRowSize(), 1, A11.getColumnSize(), (RM) E11.createUnit());
        bE.setSubMatrix(1, A11.getRowSize(), 1 + A11.getColumnSize(), A.getColumnSize(), (RM) A12.createZero());
        bE.setSubMatrix(1 + A11.getRowSize(), A.getRowSize(), 1, A11.getColumnSize(), (RM) ((RM) A12.transpose()).createZero());
        bE.setSubMatrix(1 + A11.getRowSize(), A.getRowSize(), 1 + A11.getColumnSize(), A.getColumnSize(), (RM) A22.leftDivide(E22));

        final List<RM> ans = new ArrayList<RM>();
        ans.add(bA);
        ans.add(bE);

        return ans;

    }

    /**
     * Solves E11·R + L·E22 = −E12 and A11·R + L·A22 = −A12 entry by entry. It reads E11 and A22 as
     * triangular, A11 as upper Hessenberg, and only E22 and A22 entries above the diagonal.
     */
    private List<RM> solveGSE_HT(final RM A11, final RM A12, final RM A22, final RM E11, final RM E12, final RM E22) {
        // solve generalized Sylvester equation
        // this method just valid for hessenberg-triangle matrices

        final int m = A11.getColumnSize();
        final int n = A22.getColumnSize();
        RM R = (RM) A11.createZero(m, n);
        RM L = (RM) A11.createZero(m, n);
        RM H = (RM) A11.createZero(m, n);
        RM G = (RM) A11.createZero(m, n);
        RM H_Dr = (RM) A11.createZero(m, n);
        RM G_Ar = (RM) A11.createZero(m, n);
        // Columns k go left to right because column k uses L's earlier columns through E22(i, k)
        // and A22(i, k) with i < k. Within a column, R(·, k) is finished first because L(·, k)
        // needs all of it.
        for (int k = 1; k < n + 1; k++) {

            H.setColumnVector(k, (RM) ((RM) E12.getColumnVector(k)).unaryMinus());
            // Back substitution up the upper-triangular E11: R(l, k) = (−E12(l, k) − Σ_{i<k} L(l,
            // i)·E22(i, k) − Σ_{j>l} E11(l, j)·R(j, k)) / E11(l, l).
            for (int l = m; l > 0; l--) {
                for (int i = 1; i < k; i++) {
                    H.setSubMatrix(l, l, k, k, (RM) ((RM) H.getSubMatrix(l, l, k, k)).subtract((RM) ((RM) L.getSubMatrix(l, l, i, i)).multiply((RM) E22.getSubMatrix(i, i, k, k))));
                }
                H_Dr.setSubMatrix(l, l, k, k, (RM) H.getSubMatrix(l, l, k, k));

                for (int j = l + 1; j < m + 1; j++) {
                    H_Dr.setSubMatrix(l, l, k, k, (RM) ((RM) H_Dr.getSubMatrix(l, l, k, k)).subtract((RM) ((RM) E11.getSubMatrix(l, l, j, j)).multiply((RM) R.getSubMatrix(j, j, k, k))));
                }
                // The 1×1 sub-matrices act as scalars, and E11(l, l) must be nonzero.
                R.setSubMatrix(l, l, k, k, (RM) ((RM) H_Dr.getSubMatrix(l, l, k, k)).divide((RM) E11.getSubMatrix(l, l, l, l)));
            }//l

            G.setColumnVector(k, (RM) ((RM)A12.getColumnVector(k)).unaryMinus());
            // L(l, k) = (−A12(l, k) − Σ_{i<k} L(l, i)·A22(i, k) − Σ_j A11(l, j)·R(j, k)) / A22(k,
            // k), rearranged from the A equation.
            for (int l = m; l > 0; l--) {
                for (int i = 1; i < k; i++) {
                    G.setSubMatrix(l, l, k, k, (RM) ((RM) G.getSubMatrix(l, l, k, k)).subtract((RM) ((RM) L.getSubMatrix(l, l, i, i)).multiply((RM) A22.getSubMatrix(i, i, k, k))));
                }
                G_Ar.setSubMatrix(l, l, k, k, (RM) G.getSubMatrix(l, l, k, k));

                // Row l of upper-Hessenberg A11 has entries from column l−1 on, so the sum starts
                // there. Row 1 starts at column 1.
                if (l == 1) {
                    for (int i = 1; i < m + 1; i++) {
                        G_Ar.setSubMatrix(1, 1, k, k, (RM) ((RM) G_Ar.getSubMatrix(1, 1, k, k)).subtract((RM) ((RM) A11.getSubMatrix(1, 1, i, i)).multiply((RM) R.getSubMatrix(i, i, k, k))));
                    }
                } else {
                    for (int j = l - 1; j < m + 1; j++) {
                        G_Ar.setSubMatrix(l, l, k, k, (RM) ((RM) G_Ar.getSubMatrix(l, l, k, k)).subtract((RM) ((RM) A11.getSubMatrix(l, l, j, j)).multiply((RM) R.getSubMatrix(j, j, k, k))));
                    }
                }
                // Worked example with m = n = 1, E11 = 2, E12 = 4, A11 = 3, A12 = 1, A22 = 5: R =
                // −4/2 = −2, G_Ar = −1 − 3·(−2) = 5, L = 5/5 = 1, and A11·R + L·A22 = −6 + 5 = −1
                // = −A12.
                L.setSubMatrix(l, l, k, k, (RM) ((RM) G_Ar.getSubMatrix(l, l, k, k)).divide((RM) A22.getSubMatrix(k, k, k, k)));
            }//l

        }//k
        final List<RM> answer = new ArrayList<RM>();
        answer.add(L);
        answer.add(R);
        return answer;
    }

}
