package selnemex.chap08;

import org.obvotec.nfc.eig.QZDecomposition;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;

/**
 * QZ分解のサンプル.
 * 
 */
public class QzDecomposeSample {
  /**
   * @param args 使用しない
   */
  public static void main(String[] args) {
    // 任意の正方行列 a, b
    DoubleMatrix a = new DoubleMatrix(new double[][]{{1, 2}, {6, 5}});
    DoubleMatrix b = new DoubleMatrix(new double[][]{{3, 4}, {2, 1}});

    // a, b を Q#*A*Z=AA, Q#*B*Z=BB と分解するQZ分解を求める
    QZDecomposition<NumericalMatrixOperator<?>> abqzx = a.qzDecompose(b);
    Matrix aa = abqzx.getAA();
    Matrix bb = abqzx.getBB();
    Matrix q = abqzx.getQ();
    Matrix z = abqzx.getZ();
    // The ratios AA(i,i)/BB(i,i) of the triangular AA and BB are the generalized eigenvalues, here
    // 1 and 1.4.
    Matrix x = abqzx.getX();

    // q#*A*Z - AA = 0 となることを検算する
    q.conjugateTranspose().multiply(a).multiply(z).subtract(aa).print("Q#*A*Z - AA");

    // q#*b*z - BB = 0 となることを検算する
    q.conjugateTranspose().multiply(b).multiply(z).subtract(bb).print("Q#*B*Z - BB");

    // 一般化固有値問題 A * X * diag_vec(BB) - B * X * diag_vec(AA) = 0 の解X
    // となることを検算する
    Matrix m1 = a.multiply(x).multiply(bb.diagonalToVector());
    Matrix m2 = b.multiply(x).multiply(aa.diagonalToVector());
    m1.subtract(m2).print("A*X*diag_vec(BB) - B*X*diag_vec(AA)");
  }
}
