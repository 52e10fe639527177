/*
 * Converts a transfer function, given as numerator coefficient rows over one denominator
 * coefficient vector, into companion-form state-space matrices returned as a list in the order A,
 * B, C, D. Both overloads run the same steps. They strip the leading zeros of the denominator,
 * reject or trim a numerator longer than it, left-pad the numerator to the denominator length, and
 * scale everything by the leading denominator coefficient. A is then built from the negated
 * remaining denominator coefficients. main runs the DoubleMatrix overload on a sample and feeds
 * the result to Ss2tf.ss2tf.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 有理伝達関数の分子と分母を状態空間モデルA,B,C,Dに変換します. このクラスのメインメソッドでは<code>tf2ss()</code>関数の使いかたを示しています.
 */
public class Tf2ss {

    /**
     * このクラスのテストのためのメインメソッドです.
     * 
     * @param args 使用していません.
     */
    public static void main(String[] args) {
        // With NUM=[3 2 1] and den=[4 3 2 1] there are three states, D is 0 and C is [0.75 0.5
        // 0.25], as traced below.
        DoubleMatrix NUM = new DoubleMatrix(new double[] {3, 2, 1});
        DoubleMatrix den = new DoubleMatrix(new double[] {4, 3, 2, 1});

        List<DoubleMatrix> ss = tf2ss(NUM, den);
        DoubleMatrix A = ss.get(0);
        DoubleMatrix B = ss.get(1);
        DoubleMatrix C = ss.get(2);
        DoubleMatrix D = ss.get(3);

        A.print();
        B.print();
        C.print();
        D.print();

        List<DoubleMatrix> tf = Ss2tf.ss2tf(A, B, C, D);
        new DoublePolynomial(tf.get(0)).print("n");
        new DoublePolynomial(tf.get(1)).print("d");
    }

    /**
     * <p>
     * Double型の伝達関数の分子と分母を状態空間で表現する実数定数行列(A,B,C,D)に変換します.<br>
     * </p>
     * <p>
     * 状態方程式は<br>
     * 
     * <pre>
     *        d\bf{x}(t)/dt=A\bf{x}(t)+B\bf{u}(t)
     *        \bf{y}(t)=C\bf{x}(t)+D\bf{u}(t)
     * の形で書かれる. 
     * </pre>
     * 
     * @param numeratorMatrix 伝達関数の分子多項式係数ベクトル
     * @param denominatorMatrix 伝達関数の分母多項式係数ベクトル
     * @return 状態空間モデルA,B,C,Dのリスト
     */
    public static List<DoubleMatrix> tf2ss(DoubleMatrix numeratorMatrix, DoubleMatrix denominatorMatrix) {
        DoubleMatrix NUM = numeratorMatrix;
        DoubleMatrix den = denominatorMatrix;
        // 伝達関数の0が付加されたslackを除く作業 全てが0だと最初の1だけが残る
        IntMatrix idx = den.compareElementWise(".!=", 0).find();
        // find gives 1-based positions of nonzero entries, so den=[0 0 2 1] keeps [2 1]; with no
        // nonzero entry den becomes [1], a zero-state system.
        if (idx.length() > 0) {
            den = den.getSubVector(idx.getIntElement(1), den.length());
        } else {
            den = den.createOnes(1);
        }

        // stateSize is the trimmed denominator length, one more than the order of A.
        int stateSize = den.length();

        // 分子多項式の係数ベクトルの列数を取得する
        int nn = NUM.getColumnSize();
        // Extra numerator columns are accepted only if every leading extra column is zero: [0 1 2]
        // over [1 1] is trimmed to [1 2], while [1 2 3] throws.
        if (nn > stateSize) {
            BooleanMatrix tmp2 = NUM.getColumnVectors(1, nn - stateSize).compareElementWise(".==", 0);
            if (!tmp2.allTrue()) {
                throw new RuntimeException(Messages.getString("Tf2ss.0")); //$NON-NLS-1$			
            }
            NUM = NUM.getColumnVectors(nn - stateSize + 1, nn);
            nn = NUM.getColumnSize();
        }

        // Prepending zero columns aligns each numerator row with den, and dividing by den's
        // leading coefficient makes the denominator monic; [3 2 1] over [4 3 2 1] becomes [0 0.75
        // 0.5 0.25], so D, the first column, is 0.
        NUM = den.createZero(NUM.getRowSize(), stateSize - nn).appendRight(NUM).divide(den.getElement(1));
        DoubleMatrix D = NUM.getColumnVector(1);

        // A constant denominator leaves no states, so A, B and C are empty (0x0, 0x1, 1x0) and the
        // gain sits in D.
        if (stateSize == 1) {
            DoubleMatrix A = den.createZero(0, 0);
            DoubleMatrix B = den.createZero(0, 1);
            DoubleMatrix C = den.createZero(1, 0);
            return new ArrayList<DoubleMatrix>(Arrays.asList(A, B, C, D));
        } else {
            // [4 3 2 1] becomes [0.75 0.5 0.25], giving A=[-0.75 -0.5 -0.25; 1 0 0; 0 1 0] and B
            // as the first unit column.
            den = den.getSubVector(2, stateSize).divide(den.getElement(1));
            DoubleMatrix A = den.unaryMinus().appendDown(den.createUnit(stateSize - 2, (stateSize - 1)));
            DoubleMatrix B = den.createUnit(stateSize - 1, 1);
            // The outer product of D and the normalized denominator is subtracted to remove the
            // direct term from each row; with D 0 the example's C stays [0.75 0.5 0.25].
            DoubleMatrix C = NUM.getColumnVectors(2, stateSize).subtract((NUM.getColumnVector(1)).multiply(den));

            return new ArrayList<DoubleMatrix>(Arrays.asList(A, B, C, D));
        }
    }

    /**
     * <p>
     * 有理伝達関数の分子と分母を状態空間モデルA,B,C,Dに変換します.<br>
     * </p>
     * 
     * @param <RES> 実数スカラーの型
     * @param <REM> 実数行列の型
     * @param <CES> 複素数スカラーの型
     * @param <CEM> 複素数行列の型
     * @param numeratorMatrix 伝達関数の分子多項式係数ベクトル
     * @param denominatorMatrix 伝達関数の分母多項式係数ベクトル
     * @return 状態空間モデルA,B,C,Dの実数係数行列のリスト
     */
    public static <RES extends RealNumericalScalar<RES, REM, CES, CEM>, REM extends RealNumericalMatrix<RES, REM, CES, CEM>, CES extends ComplexNumericalScalar<RES, REM, CES, CEM>, CEM extends ComplexNumericalMatrix<RES, REM, CES, CEM>> List<REM> tf2ss(REM numeratorMatrix, REM denominatorMatrix) {
        // This overload repeats the DoubleMatrix steps, but through REM's own create methods, so
        // every result has the caller's matrix type.
        REM NUM = numeratorMatrix;
        REM den = denominatorMatrix;
        // 伝達関数の0が付加されたslackを除く作業 全てが0だと最初の1だけが残る
        IntMatrix idx = den.compareElementWise(".!=", 0).find();
        if (idx.length() > 0) {
            den = den.getSubVector(idx.getIntElement(1), den.length());
        } else {
            den = den.createOnes(1);
        }

        int stateSize = den.length();

        // 分子多項式の係数ベクトルの列数を取得する
        int nn = NUM.getColumnSize();
        if (nn > stateSize) {
            BooleanMatrix tmp2 = NUM.getColumnVectors(1, nn - stateSize).compareElementWise(".==", 0);
            if (!tmp2.allTrue()) {
                throw new RuntimeException(Messages.getString("Tf2ss.0")); //$NON-NLS-1$			
            }
            NUM = NUM.getColumnVectors(nn - stateSize + 1, nn);
            nn = NUM.getColumnSize();
        }

        NUM = den.createZero(NUM.getRowSize(), stateSize - nn).appendRight(NUM).divide(den.getElement(1));
        REM D = NUM.getColumnVector(1);

        if (stateSize == 1) {
            REM A = den.createZero(0, 0);
            REM B = den.createZero(0, 1);
            REM C = den.createZero(1, 0);
            List<REM> ans = new ArrayList<REM>();
            ans.add(A);
            ans.add(B);
            ans.add(C);
            ans.add(D);
            return ans;
        }

        else {
            den = den.getSubVector(2, stateSize).divide(den.getElement(1));
            REM A = den.unaryMinus().appendDown(den.createUnit(stateSize - 2, (stateSize - 1)));
            REM B = den.createUnit(stateSize - 1, 1);
            REM C = NUM.getColumnVectors(2, stateSize).subtract((NUM.getColumnVector(1)).multiply(den));
            List<REM> ans = new ArrayList<REM>();
            ans.add(A);
            ans.add(B);
            ans.add(C);
            ans.add(D);
            return ans;
        }
    }
}
