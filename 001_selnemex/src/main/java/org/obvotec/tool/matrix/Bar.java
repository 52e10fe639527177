package org.obvotec.tool.matrix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * Create a bar plot with the specified x-y coordinates.
 * 
 *
 */
public class Bar {

  /**
   * Returns the x-y coordinates of the bar outline for the specified data points.
   * 
   * @param data the data points
   * @return the x and y coordinates of the bar outline
   */
  public static List<Matrix> bar(Matrix data) {
    return bar(IntMatrix.series(1, data.length()).multiply(1.0), data);
  }

  /**
   * Returns the x-y coordinates of the bar outline for the specified x-y coordinates.
   * 
   * @param xIn x data
   * @param yIn y data
   * @return the x and y coordinates of the bar outline
   */
  public static List<Matrix> bar(Matrix xIn, Matrix yIn) {
    int nx = xIn.length();

    Matrix x = xIn;
    Matrix y = yIn;
    // The bar width dx is the average spacing of x. With a single point, nx-1 is zero and this
    // divides by zero.
    NumericalScalar<?> dx = (NumericalScalar<?>) ((NumericalScalar) ((NumericalMatrixOperator<?>) x).max()).subtract(((NumericalMatrixOperator<?>) x).min()).divide(nx - 1);

    // Each bar takes three outline points, plus one extra column at the end.
    int n = 3 * nx;
    NumericalMatrixOperator<?> X = (NumericalMatrixOperator<?>) x.createZero(1, n + 1);

    Matrix Y = x.createZero(1, n + 1);

    Matrix zz = Makerowv.makerowv(x).subtractElementWise(dx.divide(2));

    // Each triple is: left edge at the baseline, left edge at height y, right edge at height y.
    // The first entry of each triple in Y stays zero. Example: x=[1,2,3] gives dx=1, so the first
    // bar spans 0.5 to 1.5.
    X.setSubVector(IntMatrix.series(1, n, 3), zz);
    X.setSubVector(IntMatrix.series(2, n, 3), zz);
    X.setSubVector(IntMatrix.series(3, n, 3), zz.addElementWise(dx));
    Y.setSubVector(IntMatrix.series(2, n, 3), y);
    Y.setSubVector(IntMatrix.series(3, n, 3), y);

    // The last point repeats the final right edge with Y left at zero, bringing the outline back
    // to the baseline.
    X.setElement(n + 1, X.getElement(n));

    return new ArrayList<Matrix>(Arrays.asList(X, Y));
  }

  public static Gnuplot plot(Matrix x, Matrix y) throws IOException {
    List<Matrix> tmp = bar(x, y);

    // These casts fail unless the outline matrices built from x are DoubleMatrix.
    DoubleMatrix xx = (DoubleMatrix) tmp.get(0);
    DoubleMatrix yy = (DoubleMatrix) tmp.get(1);

    Gnuplot gp = new Gnuplot();
    Canvas canvas = gp.createCanvas();
    canvas.plot(xx, yy, new String[] { "" });
    return gp;
  }

  public static Gnuplot plot(Matrix x) throws IOException {
    List<Matrix> tmp = bar(x);

    DoubleMatrix xx = (DoubleMatrix) tmp.get(0);
    DoubleMatrix yy = (DoubleMatrix) tmp.get(1);

    Gnuplot gp = new Gnuplot();
    Canvas canvas = gp.createCanvas();
    canvas.plot(xx, yy, new String[] { "" });
    return gp;
  }
}
