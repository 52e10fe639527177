package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.AnyRealPolynomialMatrix;
import org.obvotec.nfc.matrix.AnyRealRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoublePolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.AnyRealPolynomial;
import org.obvotec.nfc.scalar.AnyRealRationalPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.tool.matrix.Simplify;

/**
 * This class provides static functions of <code>tf2tfm()</code>. <code>tf2tfm()</code>
 * converts a transfer function given by numerator coefficients and a common denominator coefficient vector into a transfer function matrix with <code>DoublePolynomial</code> numerators and <code>DoublePolynomial</code> denominators.
 */
public class Tf2tfm {

    /**
     * <p>
     * 分子係数行列と共通の分母係数ベクトルから伝達関数行列へ変換するための関数.
     * </p>
     * <p>
     * 分子係数行列の各行が各出力の分子多項式の係数を表し, 分母係数ベクトルは全出力に共通の分母多項式の係数を表す. 得られる伝達関数行列は整形される.
     * </p>
     * 
     * @param numerator 伝達関数の分子多項式の係数行列
     * @param denominator 伝達関数の共通の分母多項式の係数ベクトル
     * @return DoubleRationalPolynomialMatrixで表された伝達関数行列
     */
    public static DoubleRationalPolynomialMatrix tf2tfm(DoubleMatrix numerator, DoubleMatrix denominator) {
        // Defaults to simplifying the result.
        return tf2tfm(numerator, denominator, true);
    }

    /**
     * <p>
     * 分子係数行列と共通の分母係数ベクトルから伝達関数行列へ変換するための関数.
     * </p>
     * <p>
     * 分子係数行列の各行が各出力の分子多項式の係数を表し, 分母係数ベクトルは全出力に共通の分母多項式の係数を表す.
     * </p>
     * 
     * @param numerator 伝達関数の分子多項式の係数行列
     * @param denominator 伝達関数の共通の分母多項式の係数ベクトル
     * @param simplify trueの時分子行列と共通の分母ベクトルから伝達関数行列へ変換された有理伝達関数を整形する.
     * @return DoubleRationalPolynomialMatrixで表された伝達関数行列
     */
    public static DoubleRationalPolynomialMatrix tf2tfm(DoubleMatrix numerator, DoubleMatrix denominator, boolean simplify) {

        // Each numerator row becomes one output, so the result is outputSize x 1 and has a single
        // input.
        int outputSize = numerator.getRowSize();

        // The denominator is built once and shared by every output.
        DoublePolynomial dd = new DoublePolynomial(denominator);
        dd.simplify(); // 分母多項式の係数を整理する.


        DoublePolynomialMatrix N = new DoublePolynomialMatrix(outputSize, 1);
        for(int i = 1; i <= outputSize; i++) {

            // Rows are read 1-based, from 1 through outputSize.
            DoublePolynomial nn = new DoublePolynomial(numerator.getRowVector(i));
            nn.simplify(); // 伝達関数行列の各分子の係数を整理する.
            N.setElement(i, 1, nn);
        }

        // Dividing by the common dd gives every element the same denominator. Only when simplify
        // is true does the matrix go through Simplify.
        DoubleRationalPolynomialMatrix G = new DoubleRationalPolynomialMatrix(N).divide(new DoubleRationalPolynomial(dd));
        if(simplify){
            G = Simplify.simplify(G);
        }
        return G;
    }

    /**
     * <p>
     * 分子係数行列と共通の分母係数ベクトルから伝達関数行列へ変換するための関数.
     * </p>
     * <p>
     * 分子係数行列の各行が各出力の分子多項式の係数を表し, 分母係数ベクトルは全出力に共通の分母多項式の係数を表す.
     * </p>
     * 
     * @param numerator 伝達関数の分子多項式の係数行列
     * @param denominator 伝達関数の共通の分母多項式の係数ベクトル
     * @param simplify trueの時分子行列と共通の分母ベクトルから伝達関数行列へ変換された有理伝達関数を整形する.
     * @param tolerance 係数を整理する際の許容誤差
     * @return DoubleRationalPolynomialMatrixで表された伝達関数行列
     */
    public static DoubleRationalPolynomialMatrix tf2tfm(DoubleMatrix numerator, DoubleMatrix denominator, boolean simplify, double tolerance) {

        int outputSize = numerator.getRowSize();

        DoublePolynomial dd = new DoublePolynomial(denominator);

        // The same tolerance governs both the coefficient clean-up and Simplify, so changing it
        // affects both steps.
        dd.simplify(tolerance); // 分母多項式の係数を整理する.

        DoublePolynomialMatrix N = new DoublePolynomialMatrix(outputSize, 1);
        for(int i = 1; i <= outputSize; i++) {

            DoublePolynomial nn = new DoublePolynomial(numerator.getRowVector(i));
            nn.simplify(tolerance); // 伝達関数行列の各分子の係数を整理する.
            N.setElement(i, 1, nn);
        }

        DoubleRationalPolynomialMatrix G = new DoubleRationalPolynomialMatrix(N).divide(new DoubleRationalPolynomial(dd));
        if(simplify){
            G = Simplify.simplify(G, tolerance);
        }
        return G;
    }

    /**
     * <p>
     * 分子係数行列と共通の分母係数ベクトルから伝達関数行列へ変換するための関数.
     * </p>
     * <p>
     * 分子係数行列の各行が各出力の分子多項式の係数を表し, 分母係数ベクトルは全出力に共通の分母多項式の係数を表す.
     * </p>
     * 
     * @param <RS> 実係数の型
     * @param <RM> 実係数の行列の型
     * @param <CS> 複素係数の型
     * @param <CM> 複素係数の行列の型
     * @param numerator 伝達関数の分子多項式の係数行列
     * @param denominator 伝達関数の共通の分母多項式の係数ベクトル
     * @param simplify trueの時分子行列と共通の分母ベクトルから伝達関数行列へ変換された有理伝達関数を整形する.
     * @return AnyRealRationalPolynomialMatrixで表された伝達関数行列
     */
    public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> tf2tfm(RM numerator, RM denominator, boolean simplify) {

        int outputSize = numerator.getRowSize();

        AnyRealPolynomial<RS, RM, CS, CM> dd = new AnyRealPolynomial<RS, RM, CS, CM>(denominator);
        dd.simplify(); // 分母多項式の係数を整理する.

        // Elements are preallocated via dd.createArray so they have the matching polynomial type;
        // the loop replaces each one.
        AnyRealPolynomialMatrix<RS, RM, CS, CM> N = new AnyRealPolynomialMatrix<RS, RM, CS, CM>(outputSize, 1, dd.createArray(outputSize, 1));
        for(int i = 1; i <= outputSize; i++) {

            AnyRealPolynomial<RS, RM, CS, CM> nn = new AnyRealPolynomial<RS, RM, CS, CM>(numerator.getRowVector(i));
            nn.simplify(); // 伝達関数行列の各分子の係数を整理する.
            N.setElement(i, 1, nn);
        }
        // The polynomial matrix is made rational before the division, so every element shares dd
        // as its denominator.
        AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> G = N.toRational().divide(new AnyRealRationalPolynomial<RS, RM, CS, CM>(dd));
        if(simplify){
            G = Simplify.simplify(G);
        }
        return G;
    }
}
