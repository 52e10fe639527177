package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * 線形系のステップ応答を計算・描画するクラス.
 */
public class Step {

    private Step() {
    }

    /**
     * The unit step enters one input at time 0, the state starting at zero. Between two times, x
     * moves exactly as the zero-order hold gives it: [x; 1] goes to exp([A b; 0 0] h) [x; 1].
     * 
     * @param A A matrix.
     * @param B B matrix.
     * @param C C matrix.
     * @param D D matrix.
     * @param inputNumber 入力番号 (from 1).
     * @param T 時間ベクトル, increasing from 0 or later.
     * @return (Y,X): a row for each output and each state, a column for each time
     */
    public static List<Matrix> step(Matrix A, Matrix B, Matrix C, Matrix D, int inputNumber, DoubleMatrix T) {
        final String message = Abcdchk.abcdchk(A, B, C, D);
        if (message.length() > 0) {
            throw new RuntimeException(message);
        }
        final int n = A.getRowSize();
        final Matrix d = D.getColumnVector(inputNumber);
        final DoubleMatrix Y = new DoubleMatrix(D.getRowSize(), T.length());
        final DoubleMatrix X = new DoubleMatrix(n, T.length());
        final Matrix augmented = n == 0 ? null : A.appendRight(B.getColumnVector(inputNumber)).appendDown(new DoubleMatrix(1, n + 1));
        Matrix x = new DoubleMatrix(n, 1).appendDown(DoubleMatrix.unit(1));
        double time = 0;
        for (int k = 1; k <= T.length(); k++) {
            if (n > 0) {
                x = ((DoubleMatrix) augmented.multiply(T.getDoubleElement(k) - time)).exp().multiply(x);
                X.setSubMatrix(1, n, k, k, x.getSubMatrix(1, n, 1, 1));
                Y.setSubMatrix(1, D.getRowSize(), k, k, C.multiply(x.getSubMatrix(1, n, 1, 1)).add(d));
            } else {
                Y.setSubMatrix(1, D.getRowSize(), k, k, d);
            }
            time = T.getDoubleElement(k);
        }
        return new ArrayList<Matrix>(Arrays.asList(Y, X));
    }

    /**
     * 線形系のステップ応答(出力 + 状態): outputs above, states below.
     * 
     * @param gnuplot the gnuplot
     * @param A A matrix.
     * @param B B matrix.
     * @param C C matrix.
     * @param D D matrix.
     * @param inputNumber 入力番号.
     * @param T 時間ベクトル.
     * @return gnuplot
     */
    public static Gnuplot plot(Gnuplot gnuplot, Matrix A, Matrix B, Matrix C, Matrix D, int inputNumber, DoubleMatrix T) {
        final List<Matrix> yx = step(A, B, C, D, inputNumber, T);
        gnuplot.createCanvas(2, 1);
        final Canvas outputs = gnuplot.getCanvas(0, 0);
        outputs.setGridVisible(true);
        outputs.setTitle("Step response"); //$NON-NLS-1$
        outputs.setXLabel("t [sec]"); //$NON-NLS-1$
        outputs.setYLabel("y"); //$NON-NLS-1$
        outputs.plot(T, (DoubleMatrix) yx.get(0), names("y", C.getRowSize())); //$NON-NLS-1$
        final Canvas states = gnuplot.getCanvas(1, 0);
        states.setGridVisible(true);
        states.setTitle(""); //$NON-NLS-1$
        states.setXLabel("t [sec]"); //$NON-NLS-1$
        states.setYLabel("x"); //$NON-NLS-1$
        states.plot(T, (DoubleMatrix) yx.get(1), names("x", A.getRowSize())); //$NON-NLS-1$
        return gnuplot;
    }

    /**
     * @return "y" for one line, else y1, y2, ...
     */
    private static String[] names(String name, int size) {
        final String[] names = new String[size];
        for (int i = 1; i <= size; i++) {
            names[i - 1] = size == 1 ? name : name + i;
        }
        return names;
    }
}
