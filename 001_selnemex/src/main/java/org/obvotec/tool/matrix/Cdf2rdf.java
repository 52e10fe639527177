package org.obvotec.tool.matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.scalar.NumericalScalar;

/**
 * Converts complex-diagonal form to real-diagonal form.
 * 
 */
public class Cdf2rdf {

  /**
   * Converts complex-diagonal form to real-diagonal form.
   * 
   * @param Vc eigenvector of A
   * @param Dc diagonal of eigenvalue of A
   * @return eigenvector and eigenvalue of real diagonal form
   */
  public static List<Matrix> cdf2rdf(Matrix Vc, Matrix Dc) {
    NumericalScalar<?> j = ((NumericalScalar<?>) ((NumericalMatrix<?>) Dc).getElement(1, 1)).createImagUnit();
    // jj is the 2x2 block [1 1; j -j], which turns a conjugate eigenvalue pair into a real 2x2
    // block.
    Matrix jj = j.createGrid((NumericalScalar<?>) j.createUnit(), (NumericalScalar<?>) j.createUnit()).appendDown(j.createGrid(j, (NumericalScalar<?>) j.unaryMinus()));

    Matrix T = jj.createUnit(Dc.getRowSize());

    // These are the indices of complex eigenvalues. Every second one starts a pair, which assumes
    // conjugates sit next to each other on the diagonal.
    IntMatrix idx = Dc.diagonalToVector().getImaginaryPart().transpose().compareElementWise(".!=", 0).find();
    int n = idx.length();
    idx = (IntMatrix) idx.getSubVector(1, n, 2);
    for (int k = 1; k <= idx.length(); k++) {
      int i = idx.getElement(k);
      T.setSubMatrix(i, i + 1, i, i + 1, jj);
    }

    Matrix Vr = (Vc.divide(T)).getRealPart();
    Matrix Dr = (T.multiply(Dc).divide(T)).getRealPart();

    return new ArrayList<Matrix>(Arrays.asList(Vr, Dr));
  }

}
