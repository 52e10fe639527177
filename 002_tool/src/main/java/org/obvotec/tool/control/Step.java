package org.obvotec.tool.control;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.misc.LinearlySpacedVector;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * 線形系のステップ応答を計算・描画するクラス.
 */
public class Step {

  /**
   * Demo: plots the step response of 1·1/(s+1) over 0 to 2 s at 100 points, then waits before
   * gnuplot is closed.
   */
  public static void main(String[] args) throws IOException {
    DoublePolynomial s = new DoublePolynomial("s");

    DoubleRationalPolynomial g1 = new DoubleRationalPolynomial(1);
    DoubleRationalPolynomial g2 = new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(1));

    DoubleRationalPolynomial g = (DoubleRationalPolynomial) g1.multiply(g2);
    g.print();

    DoubleMatrix T = LinearlySpacedVector.create(0, 2, 100);
    Gnuplot gp = plot(g, T);
    // The finally block closes gnuplot even when the pause ends with an exception.
    try {
      Pause.pause();
    } finally {
      gp.close();
    }
  }

  /**
   * 線形系のステップ応答.
   * 
   * @param A A matrix.
   * @param B B matrix.
   * @param C C matrix.
   * @param D D matrix.
   * @param inputNumber 入力番号.
   * @param T 時間ベクトル.
   * @return (Y,X)
   */
  public static List<DoubleMatrix> step(final DoubleMatrix A, final DoubleMatrix B, final DoubleMatrix C, final DoubleMatrix D, final int inputNumber, final DoubleMatrix T) {
    // テスト
    String message;
    // Abcdchk reports a problem as a non-empty message. An empty string lets the method continue,
    // and anything else is thrown unchecked.
    if ((message = Abcdchk.abcdchk(A, B, C, D)).length() > 0) {
      throw new RuntimeException(message);
    }

    // 1次の積分器:(1/s)
    DoubleMatrix aI = A.createZero(1, 1);
    // (aI, bI, cI, dI) = (0, 1, 1, 0) realizes 1/s. In series with the plant, the impulse response
    // of the combined system equals the plant's step response, which is why Impulse is called
    // below.
    DoubleMatrix bI = A.createUnit(1);
    DoubleMatrix cI = A.createUnit(1);
    DoubleMatrix dI = A.createZero(1, 1);

    DoubleMatrix A2;
    DoubleMatrix B2;
    DoubleMatrix C2;
    DoubleMatrix D2;

    DoubleMatrix YY = null;
    DoubleMatrix XX = null;

    // Input numbers are 1-based, and 0 steps every input column in turn. Any other value is used
    // as a column index with no range check here.
    if (inputNumber == 0) {
      int inputSize = B.getColumnSize();
      int N = T.length();

      // Rows are outputs × inputs and columns are time samples. For example, 2 outputs, 3 inputs
      // and 100 samples give a 6×100 YY. XX uses the state count of A the same way.
      YY = A.createZero(C.getRowSize() * inputSize, N);
      XX = A.createZero(A.getRowSize() * inputSize, N);

      for (int i = 1; i <= inputSize; i++) {
        // 積分器とのserial接続
        List<DoubleMatrix> abcd = Series.series(aI, bI, cI, dI, A, B.getColumnVector(i), C, D.getColumnVector(i));
        A2 = abcd.get(0);
        B2 = abcd.get(1);
        C2 = abcd.get(2);
        D2 = abcd.get(3);

        // ステップ応答
        List<DoubleMatrix> yx = Impulse.impulse(A2, B2, C2, D2, 1, T);
        DoubleMatrix Y = yx.get(0);
        DoubleMatrix X = yx.get(1);
        // Row 1 of the series state is discarded and the remaining rows are returned as X. XX is
        // sized on the assumption that they number as many as the states of A.
        X = X.getRowVectors(2, X.getRowSize());

        // 結合系の出力応答の更新
        YY.setSubMatrix((i - 1) * C.getRowSize() + 1, 1, Y, Y);
        XX.setSubMatrix((i - 1) * A.getRowSize() + 1, 1, X, X);
      }
    } else {
      // 積分器とのserial接続
      List<DoubleMatrix> abcd = Series.series(aI, bI, cI, dI, A, B.getColumnVector(inputNumber), C, D.getColumnVector(inputNumber));
      A2 = abcd.get(0);
      B2 = abcd.get(1);
      C2 = abcd.get(2);
      D2 = abcd.get(3);

      // ステップ応答
      List<DoubleMatrix> yx = Impulse.impulse(A2, B2, C2, D2, 1, T);
      YY = yx.get(0);
      XX = yx.get(1);
      // As in the loop, the first state row of the series connection is dropped.
      XX = XX.getRowVectors(2, XX.getRowSize());
    }
    // Callers read index 0 as Y and index 1 as X.
    return new ArrayList<>(Arrays.asList(YY, XX));
  }

  /**
   * 線形系のステップ応答.
   * 
   * @param g 伝達関数
   * @param T 時間ベクトル.
   * @return (Y,X)
   */
  public static List<DoubleMatrix> step(final DoubleRationalPolynomial g, final DoubleMatrix T) {
    // A scalar transfer function gives a single-input realization, so input 1 is the only one to
    // step.
    List<DoubleMatrix> abcd = Tfn2ss.tfn2ss(g);
    DoubleMatrix A = abcd.get(0);
    DoubleMatrix B = abcd.get(1);
    DoubleMatrix C = abcd.get(2);
    DoubleMatrix D = abcd.get(3);

    return step(A, B, C, D, 1, T);
  }

  /**
   * 線形系のステップ応答.
   * 
   * @param system the linear system
   * @param T 時間ベクトル.
   * @return (Y,X)
   */
  public static List<DoubleMatrix> step(final DoubleLinearSystem system, final DoubleMatrix T) {
    // Proper systems are stepped on their own A, B, C, D, and others go through the transfer
    // function matrix. Both paths step input 1 only.
    if (system.isProper()) {
      DoubleMatrix A = system.getA();
      DoubleMatrix B = system.getB();
      DoubleMatrix C = system.getC();
      DoubleMatrix D = system.getD();
  
      return step(A, B, C, D, 1, T);
    }
    
    return step(system.getTransferFunctionMatrix(), 1, T);
  }

  /**
   * 線形系のステップ応答.
   * 
   * @param G 伝達関数行列
   * @param inputNumber 入力番号. 0ならすべての入力を同時入力
   * @param T 時間ベクトル
   * @return (Y,X)
   */
  public static List<DoubleMatrix> step(final DoubleRationalPolynomialMatrix G, final int inputNumber, final DoubleMatrix T) {

    // 0 realizes the whole matrix and steps all inputs. Otherwise only column inputNumber is
    // realized; that realization has a single input, so it is stepped as input 1.
    if (inputNumber == 0) {
      List<DoubleMatrix> abcd = Tfm2ss.tfm2ss(G);
      DoubleMatrix A = abcd.get(0);
      DoubleMatrix B = abcd.get(1);
      DoubleMatrix C = abcd.get(2);
      DoubleMatrix D = abcd.get(3);
      return step(A, B, C, D, inputNumber, T);
    } else {
      List<DoubleMatrix> abcd = Tfm2ss.tfm2ss(G, inputNumber);
      DoubleMatrix A = abcd.get(0);
      DoubleMatrix B = abcd.get(1);
      DoubleMatrix C = abcd.get(2);
      DoubleMatrix D = abcd.get(3);
      return step(A, B, C, D, 1, T);
    }
  }

  /**
   * 伝達関数のステップ応答.
   * 
   * @param numeratorMatrix 分子
   * @param denominatorMatrix 分母
   * @param T 時間ベクトル
   * @return (Y,X)
   */
  public static List<DoubleMatrix> step(final DoubleMatrix numeratorMatrix, final DoubleMatrix denominatorMatrix, final DoubleMatrix T) {
    // The Tf2ss realization has one input, hence input 1.
    List<DoubleMatrix> abcd = Tf2ss.tf2ss(numeratorMatrix, denominatorMatrix);
    DoubleMatrix A = abcd.get(0);
    DoubleMatrix B = abcd.get(1);
    DoubleMatrix C = abcd.get(2);
    DoubleMatrix D = abcd.get(3);
    return step(A, B, C, D, 1, T);
  }

  /**
   * 伝達関数のステップ応答.
   * 
   * @param g 伝達関数
   * @param T 時間ベクトル
   * @return Gnuplot
   * @throws IOException 
   */
  public static Gnuplot plot(final DoubleRationalPolynomial g, final DoubleMatrix T) throws IOException {
    // The caller owns the returned Gnuplot and must close it, as main does.
    Gnuplot gp = new Gnuplot();
    return plot(gp, g, T);
  }
  
  /**
   * 伝達関数のステップ応答.
   * 
   * @param gnuplot the gnuplot
   * @param g 伝達関数
   * @param T 時間ベクトル
   * @return Gnuplot
   */
  public static Gnuplot plot(final Gnuplot gnuplot, final DoubleRationalPolynomial g, final DoubleMatrix T) {
    List<DoubleMatrix> yx = step(g, T);
    DoubleMatrix Y = yx.get(0);

    // Y軸ラベル
    String[] yy = new String[1];
    // A scalar transfer function has one output, so one label is enough.
    yy[0] = "y";

    Canvas canvas = gnuplot.createCanvas();
    canvas.setGridVisible(true);
    canvas.setTitle("Step response");
    canvas.setXLabel("t [sec]");
    canvas.setYLabel("y");
    canvas.plot(T, Y, yy);
    return gnuplot;
  }

  /**
   * 伝達関数のステップ応答.
   * 
   * @param numeratorMatrix 分子
   * @param denominatorMatrix 分母
   * @param T 時間ベクトル
   * @return gnuplot
   * @throws IOException 
   */
  public static Gnuplot plot(final DoubleMatrix numeratorMatrix, final DoubleMatrix denominatorMatrix, final DoubleMatrix T) throws IOException {
    Gnuplot gp = new Gnuplot();
    return plot(gp, numeratorMatrix, denominatorMatrix, T);
  }

  /**
   * 伝達関数のステップ応答.
   * 
   * @param gnuplot the gnuplot
   * @param numeratorMatrix 分子
   * @param denominatorMatrix 分母
   * @param T 時間ベクトル
   * @return gnuplot
   */
  public static Gnuplot plot(final Gnuplot gnuplot, final DoubleMatrix numeratorMatrix, final DoubleMatrix denominatorMatrix, final DoubleMatrix T) {
    DoubleRationalPolynomial g = Tf2tfn.tf2tfn(numeratorMatrix, denominatorMatrix);
    return plot(gnuplot, g, T);
  }
  
  /**
   * 線形系のステップ応答.
   * 
   * @param G 伝達関数行列
   * @param inputNumber 入力番号. 0ならすべての入力を同時入力
   * @param T 時間ベクトル
   * @return gnuplot
   * @throws IOException 
   */
  public static Gnuplot plot(final DoubleRationalPolynomialMatrix G, final int inputNumber, final DoubleMatrix T) throws IOException {
    Gnuplot gp = new Gnuplot();
    return plot(gp, G, inputNumber, T);
  }
  
  /**
   * 線形系のステップ応答.
   * 
   * @param gnuplot the gnuplot
   * @param G 伝達関数行列
   * @param inputNumber 入力番号. 0ならすべての入力を同時入力
   * @param T 時間ベクトル
   * @return gnuplot
   */
  public static Gnuplot plot(final Gnuplot gnuplot, final DoubleRationalPolynomialMatrix G, final int inputNumber, final DoubleMatrix T) {
    // 複数出力
    List<DoubleMatrix> yx = step(G, inputNumber, T);
    DoubleMatrix Y = yx.get(0);

    // Y軸ラベル
    int outputSize = G.getRowSize();
    String[] yy = new String[outputSize];
    // Labels are "y" for a single output, otherwise y1, y2, … in output order.
    for (int i = 1; i <= outputSize; i++) {
      if (outputSize == 1) {
        yy[i - 1] = "y";
      } else {
        yy[i - 1] = "y" + i;
      }
    }

    Canvas canvas = gnuplot.createCanvas();
    canvas.setGridVisible(true);
    canvas.setTitle("Step response");
    canvas.setXLabel("t [sec]");
    canvas.setYLabel("y");
    canvas.plot(T, Y, yy);
    
    return gnuplot;
  }

  /**
   * 線形系のステップ応答(出力 + 状態).
   * 
   * @param A A matrix.
   * @param B B matrix.
   * @param C C matrix.
   * @param D D matrix.
   * @param inputNumber 入力番号.
   * @param T 時間ベクトル.
   * @return gnuplot
   * @throws IOException 
   */
  public static Gnuplot plot(final DoubleMatrix A, final DoubleMatrix B, final DoubleMatrix C, final DoubleMatrix D, final int inputNumber, final DoubleMatrix T) throws IOException {
    // A new Gnuplot is opened here; closing it is left to the caller.
    Gnuplot gp = new Gnuplot();
    return plot(gp, A, B, C, D, inputNumber, T);
  }

  /**
   * 線形系のステップ応答(出力 + 状態).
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
  public static Gnuplot plot(final Gnuplot gnuplot, final DoubleMatrix A, final DoubleMatrix B, final DoubleMatrix C, final DoubleMatrix D, final int inputNumber, final DoubleMatrix T) {
    // 複数出力
    List<DoubleMatrix> yx = step(A, B, C, D, inputNumber, T);
    DoubleMatrix Y = yx.get(0);
    DoubleMatrix X = yx.get(1);

    // Y軸ラベル
    int outputSize = C.getRowSize();
    String[] yy = new String[outputSize];
    for (int i = 1; i <= outputSize; i++) {
      if (outputSize == 1) {
        yy[i - 1] = "y";
      } else {
        yy[i - 1] = "y" + i;
      }
    }

    // Two stacked canvases hold outputs at (0,0) and states at (1,0). Canvas indices are 0-based,
    // unlike the 1-based matrix indices.
    gnuplot.createCanvas(2, 1);

    {
      Canvas canvas1 = gnuplot.getCanvas(0, 0);
      canvas1.setGridVisible(true);
      canvas1.setXLabel("t [sec]");
      canvas1.setYLabel("y");
      canvas1.setTitle("Step response");
      canvas1.plot(T, Y, yy);
    }

    // X軸ラベル
    int stateSize = A.getRowSize();
    // One label per state of A: x1 … xn.
    String[] xx = new String[stateSize];
    for (int i = 1; i <= stateSize; i++) {
      xx[i - 1] = "x" + i;
    }

    Canvas canvas2 = gnuplot.getCanvas(1, 0);
    canvas2.setGridVisible(true);
    // The empty title leaves the heading to the upper canvas only.
    canvas2.setTitle("");
    canvas2.setXLabel("t [sec]");
    canvas2.setYLabel("x");
    canvas2.plot(T, X, xx);
    
    return gnuplot;
  }
}
