package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;

/**
 * <code>tf2zp()</code>関数を提供するクラスです.
 */
public class Tf2zp {

     /**
     * <p>
     * 伝達関数の分子係数と分母係数からZero-Pole(零点-極形式)へ変換を行う.
     * </p>
     * 
     * <pre>
     *         [z, p, k] = tf2zp(NUM, den)
     * </pre>
     * 
     * <p>
     * 零点を持たない位置には無限大が入る.
     * </p>
     * 
     * @param numerator Double型の伝達関数の分子係数ベクトル
     * @param deniminator Double型の伝達関数の分母係数ベクトル
     * @return 零点z, 極p, ゲインkのリスト
     */
    public static List<DoubleComplexMatrix> tf2zp(DoubleMatrix numerator, DoubleMatrix deniminator) {
        DoublePolynomial den  = new DoublePolynomial(deniminator);
        // The poles come from the one denominator and are shared by all outputs.
        DoubleComplexMatrix  p = den.getRoots();

        int np = numerator.getRowSize();
        int nn = numerator.getColumnSize();

        DoubleMatrix k = numerator.createOnes(np, 1);
        // unit is used only to obtain the infinity of the element type.
        DoubleNumber  unit = k.getElement(1, 1);
        // z has one column per numerator row and nn rows, all infinite at first. A row of degree
        // deg fills rows 1..deg only: with nn=3 and deg=1, rows 2 and 3 stay infinite.
        DoubleComplexMatrix  z = new DoubleComplexMatrix(numerator.createOnes(nn, np).multiply(unit.getInfinity()));

        for(int i = 1; i <= np; i++) {
            DoublePolynomial num = new DoublePolynomial(numerator.getRowVector(i));

            int deg = num.getDegree();
            if(1 <= deg) {

                DoubleComplexMatrix  tmp = num.getRoots();
                z.setSubMatrix(1, deg, i, i, tmp);
            }
            // The gain is the highest-degree coefficient of the row divided by that of the
            // denominator. A degree-0 row gives no zeros but still sets a gain.
            k.setElement(i, num.getCoefficient(num.getDegree()).divide(den.getCoefficient(den.getDegree())));
        }
        return new ArrayList<DoubleComplexMatrix>(Arrays.asList(z, p, new DoubleComplexMatrix (k)));
    }
}
