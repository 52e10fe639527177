/*
 * Builds a descriptor realization (A, B, C, D, E) of a rational transfer function matrix by
 * splitting it into its element-wise polynomial quotient and a strictly proper remainder. The
 * remainder is realized directly with Tfm2ss.tfm2ss. Each polynomial element is rewritten as a
 * rational function with reversed, negated coefficients and realized the same way. The two
 * realizations are stacked: the proper part keeps its A with an identity in E, while for the
 * polynomial part A holds an identity and E holds that realization's A.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoublePolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;

/**
 * <p>
 * 伝達関数行列からDescriptor表現の係数行列を求める.
 * </p>
 */
public class Tfm2des {

    /**
     * <p>
     * 与えられた伝達関数行列からDescriptor表現の係数行列を得る.
     * </p>
     * <p>
     * 伝達関数行列を多項式部分と厳密にプロパーな部分に分け, それぞれの状態空間実現を組み合わせて係数行列を構成する.
     * </p>
     * 
     * @param transferFunctionMatrix 伝達関数行列
     * @return 係数行列A,B,C,D,Eを持つリスト
     */
    public static List<DoubleMatrix> tfm2des(DoubleRationalPolynomialMatrix transferFunctionMatrix) {
        // 多項式部分と厳密にプロパーな部分に分ける
        DoublePolynomialMatrix pol = transferFunctionMatrix.getQuotientElementWise();
        // Subtracting the quotient leaves, element by element, the remainder over the original
        // denominator, which is strictly proper.
        DoubleRationalPolynomialMatrix pro = transferFunctionMatrix.subtract(new DoubleRationalPolynomialMatrix(pol));

        List<DoubleMatrix> sp = Tfm2ss.tfm2ss(pro);

        int columnSize = transferFunctionMatrix.getColumnSize();
        int rowSize = transferFunctionMatrix.getRowSize();

        // 多項式部分の各要素を, 係数を反転して符号を変えた分子と単項式の分母による有理関数で表す
        DoubleRationalPolynomialMatrix hornerPol = new DoubleRationalPolynomialMatrix(rowSize, columnSize);
        // An element of degree d gets a numerator of its reversed coefficients times -1 and a
        // denominator array of d+2 entries. Java zero-fills that array, so only its last entry is
        // set, to 1.
        double denCoefficient = 1.0;

        for(int column = 1; column <= columnSize; column++) {
            for(int row = 1; row <= rowSize; row++) {
                DoublePolynomial numPolynomial = new DoublePolynomial(
                        (pol.getElement(row, column).getCoefficients().flipLeftRight()).divide(-1));

                int numPolynomialDegree = pol.getElement(row, column).getDegree() + 1;
                double[] denPolynomialCoefficient = new double[numPolynomialDegree + 1];
                denPolynomialCoefficient[numPolynomialDegree] = denCoefficient;
                DoublePolynomial denPolynomial = new DoublePolynomial(denPolynomialCoefficient);

                hornerPol.setElement(row, column, new DoubleRationalPolynomial(numPolynomial, denPolynomial));
            }
        }
        List<DoubleMatrix> spol = Tfm2ss.tfm2ss(hornerPol);

        // The proper part's A is spRowSize by spColumnSize and the polynomial part's A is
        // spolRowSize by spolColumnSize. Every combined matrix stacks these state blocks, while
        // input and output counts come from the column and row counts of the transfer function
        // matrix.
        int spRowSize = sp.get(0).getRowSize();
        int spColumnSize = sp.get(0).getColumnSize();

        int spolRowSize = spol.get(0).getRowSize();
        int spolColumnSize = spol.get(0).getColumnSize();

        int inputDegree = transferFunctionMatrix.getColumnSize();
        int outputDegree = transferFunctionMatrix.getRowSize();

        DoubleMatrix A = new DoubleMatrix(spRowSize + spolRowSize, spColumnSize + spolColumnSize);
        DoubleMatrix B = new DoubleMatrix(spRowSize + spolRowSize, inputDegree);
        DoubleMatrix C = new DoubleMatrix(outputDegree, spColumnSize + spolColumnSize);
        DoubleMatrix D1 = new DoubleMatrix(outputDegree, inputDegree);
        DoubleMatrix E = new DoubleMatrix(spRowSize + spolRowSize, spColumnSize + spolColumnSize);
        // These two blocks are never set, and they fill the off-diagonal blocks of both A and E,
        // giving the block-diagonal shapes named below. Only A, B and C of each realization are
        // used, and D1 keeps its constructed contents.
        DoubleMatrix leftLowerMatrix = new DoubleMatrix(spolRowSize, spColumnSize);
        DoubleMatrix upperRightMatrix = new DoubleMatrix(spRowSize, spolColumnSize);

        // A = blkdiag(プロパー部分のA, I)
        A.setSubMatrix(1, spRowSize, 1, spColumnSize, sp.get(0));
        A.setSubMatrix(spRowSize + 1, spRowSize + spolRowSize, 1, spColumnSize, leftLowerMatrix);
        A.setSubMatrix(1, spRowSize, spColumnSize + 1, spColumnSize + spolColumnSize, upperRightMatrix);
        // The identity here, paired with the polynomial realization's A placed in E below, swaps
        // the roles A and E play for the proper part.
        A.setSubMatrix(spRowSize + 1, spRowSize + spolRowSize, spColumnSize + 1, spColumnSize + spolColumnSize, DoubleMatrix.unit(spolRowSize, spolColumnSize));

        // B = [プロパー部分のB; 多項式部分のB]
        B.setSubMatrix(1, spRowSize, 1, inputDegree, sp.get(1));
        B.setSubMatrix(spRowSize + 1, spRowSize + spolRowSize, 1, inputDegree, spol.get(1));

        // C = [プロパー部分のC, 多項式部分のC]
        C.setSubMatrix(1, outputDegree, 1, spColumnSize, sp.get(2));
        C.setSubMatrix(1, outputDegree, spColumnSize + 1, spColumnSize + spolColumnSize, spol.get(2));

        // E = blkdiag(I, 多項式部分のA)
        E.setSubMatrix(1, spRowSize, 1, spColumnSize, DoubleMatrix.unit(spRowSize, spColumnSize));
        E.setSubMatrix(spRowSize + 1, spRowSize + spolRowSize, 1, spColumnSize, leftLowerMatrix);
        E.setSubMatrix(1, spRowSize, spColumnSize + 1, spColumnSize + spolColumnSize, upperRightMatrix);
        E.setSubMatrix(spRowSize + 1, spRowSize + spolRowSize, spColumnSize + 1, spColumnSize + spolColumnSize, spol
                .get(0));

        // Callers read the result in the order A, B, C, D, E.
        return new ArrayList<DoubleMatrix>(Arrays.asList(A, B, C, D1, E));
    }
}
