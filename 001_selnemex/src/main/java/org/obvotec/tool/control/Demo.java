/*
 * Runs a console menu of five control-engineering walkthroughs: transfer-function conversions and
 * plots, pole assignment, a servo with integral action, observer gain design and LQR. Each
 * walkthrough follows the same rhythm: print a localized heading, echo the code about to run as
 * plain text, wait on Pause.pause(), then run the real calls and print or plot the results. run()
 * loops over the menu and dispatches to one private example method per choice. The plotting
 * examples hold one Gnuplot instance that they close both on normal exit and when an
 * InterruptedException leaves the plotting section.
 */
package org.obvotec.tool.control;

import java.io.IOException;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.util.Menu;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;
import org.obvotec.tool.matrix.Linspace;
import org.obvotec.tool.matrix.Logspace;
import org.obvotec.tool.matrix.Makepoly;

/**
 * 制御デモクラス.
 */
public class Demo {
  /**
   * メイン関数
   * 
   * @param args 引数
   */
  public static void main(String[] args) {
    // Command-line arguments are ignored; all interaction goes through the menu and the pauses on
    // standard input.
    new Demo().run();
  }

  /**
   * run this.
   */
  public void run() {
    // Every heading and menu label comes from Messages by key. Only the echoed code and the plot
    // labels are hard-coded strings.
    String title = Messages.getString("Demo.0"); //$NON-NLS-1$

    // menu
    //
    String[] options = {Messages.getString("Demo.1"), //$NON-NLS-1$
        Messages.getString("Demo.2"), //$NON-NLS-1$
        Messages.getString("Demo.3"), //$NON-NLS-1$
        Messages.getString("Demo.4"), //$NON-NLS-1$
        Messages.getString("Demo.5"), //$NON-NLS-1$
        Messages.getString("Demo.6") //$NON-NLS-1$
    };
    // menu call
    //
    int code = 1;
    // Repeats until the menu returns 0 or options.length (6, the sixth label). Any other value,
    // including ones without a case, shows the menu again.
    do {
      try {
        // The previous result is passed back in as the third argument, and it is 1 on the first
        // round.
        code = Menu.menu(title, options, code);
      } catch (IOException e) {
        // Standard input can't be read, so no choice can come: the error is reported and run()
        // ends.
        System.err.println(e.getMessage());
        return;
      }
      try {
        // Choices 1 to 5 map to the examples in menu order. An InterruptedException or IOException
        // thrown inside an example ends only that example and returns to the menu.
        switch (code) {
          case 1:
            runTransferFunctionExample();
            break;
          case 2:
            runPoleAssignExample();
            break;
          case 3:
            runServoProblemExample();
            break;
          case 4:
            runObserverExample();
            break;
          case 5:
            runLqrExample();
            break;
          // Reached for 0, 6 or any unexpected code. Nothing runs, and the loop condition below
          // decides whether the menu reappears.
          default:
            break;
        }
      } catch (InterruptedException | IOException e) {
        // 何もしない
      }
    } while (code != 0 && code != options.length);
  }

  /**
   * Builds H(s) as a polynomial ratio, then converts it step by step: to numerator/denominator
   * coefficient matrices, to state space A, B, C, D, to zeros/poles/gain, and back to a rational
   * polynomial. The last part plots the root locus, the step response, the Bode diagram and the
   * Nyquist diagram in a single Gnuplot instance.
   */
  private void runTransferFunctionExample() throws InterruptedException, IOException {
    // Starts as null so the catch block can tell whether the Gnuplot instance was created before
    // the interruption.
    Gnuplot gp = null;
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.8")); //$NON-NLS-1$

    // 伝達関数
    System.out.println("                   2                    "); //$NON-NLS-1$
    // Display only. The superscript 2 sits on the line above, so these lines must stay aligned
    // column for column.
    System.out.println("              0.2 s  +  0.3 s  +  1     "); //$NON-NLS-1$
    System.out.println("H(s)  =  -------------------------------"); //$NON-NLS-1$
    System.out.println("           2                            "); //$NON-NLS-1$
    System.out.println("         (s  +  0.4 s  +  1) (s  +  0.5)"); //$NON-NLS-1$

    // sを定義
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.15")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    // The echoed lines are plain strings and are never evaluated. If the calls below change, these
    // strings must be edited by hand to match.
    System.out.println("\tPolynomial s = new Polynomial(\"s\");"); //$NON-NLS-1$
    System.out.println("\tPolynomial numP = s.power(2).multiply(0.2).add(s.multiply(0.3)).add(1);"); //$NON-NLS-1$
    System.out.println("\tPolynomial denP = s.power(2).add(s.multiply(0.4)).add(1).multiply(s.add(0.5));"); //$NON-NLS-1$
    System.out.println("\tRationalPolynomial g = numP.divide(denP);"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // s is the polynomial variable; numP and denP are built from it by chained arithmetic.
    Polynomial s = new Polynomial("s"); //$NON-NLS-1$
    Polynomial numP = s.power(2).multiply(0.2).add(s.multiply(0.3)).add(1);
    // Worked expansion: (s^2 + 0.4s + 1)(s + 0.5) = s^3 + 0.9s^2 + 1.2s + 0.5, a third-order
    // denominator over a second-order numerator.
    Polynomial denP = s.power(2).add(s.multiply(0.4)).add(1).multiply(s.add(0.5));
    // Dividing two Polynomials yields the RationalPolynomial that every later conversion starts
    // from.
    RationalPolynomial g = numP.divide(denP);

    // 有理多項式変換
    System.out.println(Messages.getString("Demo.23")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tList<Matrix> numDen = Tfn2tf.tfn2tf(g);"); //$NON-NLS-1$
    System.out.println("\tMatrix num = numDen.get(0);"); //$NON-NLS-1$
    System.out.println("\tMatrix den = numDen.get(1);"); //$NON-NLS-1$
    System.out.println("\tnum.print(\"num\");"); //$NON-NLS-1$
    System.out.println("\tden.print(\"den\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // The list is read by position: index 0 is the numerator matrix and index 1 the denominator
    // matrix. Both are used again by Tf2ss and by the root locus.
    List<Matrix> numDen = Tfn2tf.tfn2tf(g);
    Matrix num = numDen.get(0);
    Matrix den = numDen.get(1);
    num.print("num"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    den.print("den"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    // 状態空間模型変換
    System.out.println(Messages.getString("Demo.35")); //$NON-NLS-1$
    System.out.println("\t.           "); //$NON-NLS-1$
    System.out.println("\tx = Ax + Bu "); //$NON-NLS-1$
    System.out.println("\ty = Cx + Du "); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("List<Matrix> abcd = Tf2ss.tf2ss(num, den);"); //$NON-NLS-1$
    System.out.println("\tMatrix A = abcd.get(0);"); //$NON-NLS-1$
    System.out.println("\tMatrix B = abcd.get(1);"); //$NON-NLS-1$
    System.out.println("\tMatrix C = abcd.get(2);"); //$NON-NLS-1$
    System.out.println("\tMatrix D = abcd.get(3);"); //$NON-NLS-1$
    System.out.println("\tA.print(\"A\");"); //$NON-NLS-1$
    System.out.println("\tB.print(\"B\");"); //$NON-NLS-1$
    System.out.println("\tC.print(\"C\");"); //$NON-NLS-1$
    System.out.println("\tD.print(\"D\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Four matrices come back in the fixed order A, B, C, D. The zero/pole step and the
    // step-response plot read them by these positions.
    List<Matrix> abcd = Tf2ss.tf2ss(num, den);
    Matrix A = abcd.get(0);
    Matrix B = abcd.get(1);
    Matrix C = abcd.get(2);
    Matrix D = abcd.get(3);
    A.print("A"); //$NON-NLS-1$
    B.print("B"); //$NON-NLS-1$
    C.print("C"); //$NON-NLS-1$
    D.print("D"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    // 零点極点変換
    System.out.println(Messages.getString("Demo.55")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tList<Matrix> zpk = Ss2zp.ss2zp(A, B, C, D);"); //$NON-NLS-1$
    System.out.println("\tMatrix ze = zpk.get(0);"); //$NON-NLS-1$
    System.out.println("\tMatrix po = zpk.get(1);"); //$NON-NLS-1$
    System.out.println("\tMatrix kk = zpk.get(2);"); //$NON-NLS-1$
    System.out.println("\tpo.print(\"po\");"); //$NON-NLS-1$
    System.out.println("\tze.print(\"ze\");"); //$NON-NLS-1$
    System.out.println("\tkk.print(\"kk\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // The list order is zeros, poles, gain, but the printout shows the poles first.
    List<Matrix> zpk = Ss2zp.ss2zp(A, B, C, D);
    Matrix ze = zpk.get(0);
    Matrix po = zpk.get(1);
    Matrix kk = zpk.get(2);
    po.print("po"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    ze.print("ze"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    kk.print("kk"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    // 状態空間模型から伝達関数変換
    System.out.println(Messages.getString("Demo.71")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tg = Ss2tfn.ss2tfn(A, B, C, D);"); //$NON-NLS-1$
    System.out.println("\tg.print(\"g\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // g is overwritten with the model rebuilt from A, B, C, D. The Bode and Nyquist plots
    // therefore use the round-tripped transfer function, while the root locus still uses num and
    // den.
    g = Ss2tfn.ss2tfn(A, B, C, D);
    g.print("g"); //$NON-NLS-1$

    // All Gnuplot work sits in this block so an interruption during any pause can close the
    // instance before it propagates.
    try {
      // 根軌跡
      System.out.println(""); //$NON-NLS-1$
      System.out.println(Messages.getString("Demo.78")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tMatrix k = DoubleMatrix.series(0, 10, 0.5);"); //$NON-NLS-1$
      System.out.println("\tgp = new Gnuplot();"); //$NON-NLS-1$
      System.out.println("\tgp.reset();"); //$NON-NLS-1$
      System.out.println("\tRlocus.plot(gp, num, den, k);"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      // Gains for the root locus run from 0 to 10 in steps of 0.5.
      Matrix k = DoubleMatrix.series(0.0, 10.0, 0.5);
      gp = new Gnuplot();
      // One Gnuplot instance serves all four figures. Each figure is drawn after a reset of that
      // same instance.
      gp.reset();
      // Takes the coefficient matrices num and den, not the state-space form.
      Rlocus.plot(gp, num, den, k);

      // ステップ応答
      System.out.println(Messages.getString("Demo.83")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tMatrix t = DoubleMatrix.series(0, 15, 0.3);"); //$NON-NLS-1$
      System.out.println("\tStep.plot(A, B, C, D, 1, t);"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      // Time samples for the step response run from 0 to 15 s in steps of 0.3 s.
      DoubleMatrix t = DoubleMatrix.series(0.0, 15.0, 0.3);
      gp.reset();
      Step.plot(gp, A, B, C, D, 1, t);

      // ボード線図
      System.out.println(Messages.getString("Demo.88")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tMatrix w = Logspace.logspace(0.001, 1000.0, 1000);"); //$NON-NLS-1$
      System.out.println("\tgp.reset();"); //$NON-NLS-1$
      System.out.println("\tnew Bode(new LinearSystem(g)).plot(gp, w);"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      // 1000 logarithmically spaced frequencies from 0.001 to 1000 span six decades. The Nyquist
      // plot below reuses the same grid.
      DoubleMatrix w = Logspace.logspace(0.001, 1000.0, 1000);
      gp.reset();
      // LinearSystemFactory wraps the round-tripped g, and Bode plots it over w.
      new Bode(LinearSystemFactory.createLinearSystem(g)).plot(gp, w);

      // ナイキスト線図
      System.out.println(Messages.getString("Demo.93")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.reset();"); //$NON-NLS-1$
      System.out.println("\tnew Nyquist(new LinearSystem(g)).plot(gp, w);"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$

      Pause.pause();
      gp.reset();
      // The same wrapping of g is done again, this time for the Nyquist plot over the shared w.
      new Nyquist(LinearSystemFactory.createLinearSystem(g)).plot(gp, w);

      // Keeps the Nyquist plot on screen until the user continues, because the instance is closed
      // right after.
      Pause.pause();
    } catch (InterruptedException e) {
      // gp is null if the interruption came before the Gnuplot constructor finished, so close is
      // skipped then.
      if (gp != null) {
        gp.close();
      }
      // Rethrown so run() catches it and returns to the menu, with the plot already closed.
      throw e;
    }

    // Normal exit: the plots are no longer needed once the last pause has returned.
    gp.close();
  }

  /**
   * State-feedback pole assignment through a transformation to controllable canonical form. The
   * open-loop poles of A are moved to -2 ± 3j and -10, and the gain is checked through the
   * eigenvalues of A - BF.
   */
  private void runPoleAssignExample() throws InterruptedException, IOException {
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.98")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix A = new DoubleMatrix(new double[][]{{0,1,0},{0,0,1},{-6,-11,-6}});"); //$NON-NLS-1$
    System.out.println("\tMatrix B = new DoubleMatrix(new double[][]{{0},{0},{10}});"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Companion form with characteristic polynomial s^3 + 6s^2 + 11s + 6 = (s+1)(s+2)(s+3), so the
    // open-loop poles are -1, -2 and -3.
    Matrix A = new DoubleMatrix(new double[][] {{0, 1, 0}, {0, 0, 1}, {-6, -11, -6}});
    Matrix B = new DoubleMatrix(new double[][] {{0}, {0}, {10}});

    // 可制御性行列
    System.out.println(Messages.getString("Demo.103")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix V = Ctrm.ctrm(A,B);"); //$NON-NLS-1$
    System.out.println("\tV.print(\"V\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Controllability matrix of (A, B). It feeds both the rank check and T below.
    Matrix V = Ctrm.ctrm(A, B);
    V.print("V"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    // ランク
    System.out.println(Messages.getString("Demo.110")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tSystem.out.println(((NumericalMatrix)V).rank());"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // The cast is needed because Matrix itself offers no rank. A rank of 3 (the state dimension)
    // means the pair is controllable and the pole assignment below can succeed.
    System.out.println(((NumericalMatrixOperator<?>) V).rank());
    System.out.println(""); //$NON-NLS-1$

    // makepolyの実行
    System.out.println(Messages.getString("Demo.115")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tPolynomial p = Makepoly.makepoly(A);"); //$NON-NLS-1$
    System.out.println("\tp.print(\"p\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // The characteristic polynomial of A, whose coefficients fill N and are subtracted in ppc.
    Polynomial p = Makepoly.makepoly(A);
    p.print("p"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.122")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix N = new DoubleMatrix(new double[][]{{p.getRealCoefficient(1),p.getRealCoefficient(2),1},"); //$NON-NLS-1$
    System.out.println("\t                                          p.getRealCoefficient(2),1,0},{1,0,0}});"); //$NON-NLS-1$
    System.out.println("\tMatrix T = V.multiply(N);"); //$NON-NLS-1$
    System.out.println("\tT.print(\"T\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // If getCoefficient(i) is the coefficient of s^i, then for p = s^3 + 6s^2 + 11s + 6 this gives
    // N = [[11, 6, 1], [6, 1, 0], [1, 0, 0]]. The DoubleNumber casts hold only while the
    // coefficients are real; any other type throws ClassCastException.
    Matrix N = new DoubleMatrix(new double[][] {{((DoubleNumber) p.getCoefficient(1)).doubleValue(), ((DoubleNumber) p.getCoefficient(2)).doubleValue(), 1}, {((DoubleNumber) p.getCoefficient(2)).doubleValue(), 1, 0}, {1, 0, 0}});
    // T = V·N maps canonical coordinates to the original ones. It must be invertible, which the
    // rank-3 result above supports.
    Matrix T = V.multiply(N);
    T.print("T"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.131")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tComplexMatrix cc = new DoubleComplexMatrix(new newDoubleComplexNumber[]"); //$NON-NLS-1$
    System.out.println("\t                       {new DoubleComplexNumber(-2,3), new DoubleComplexNumber(-2,-3), new DoubleComplexNumber(-10,0)});"); //$NON-NLS-1$
    System.out.println("\tPolynomial pc = Makepoly.makepoly(cc).getRealPart();"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // The desired closed-loop poles. The complex ones come as a conjugate pair, so the polynomial
    // they produce has real coefficients.
    Matrix cc = new DoubleComplexMatrix(new DoubleComplexNumber[] {new DoubleComplexNumber(-2, 3), new DoubleComplexNumber(-2, -3), new DoubleComplexNumber(-10, 0)});
    // For this pair the imaginary parts of the coefficients cancel, so only the real part is kept.
    // Here (s^2 + 4s + 13)(s + 10) = s^3 + 14s^2 + 53s + 130.
    Polynomial pc = Makepoly.makepoly(cc).getRealPart();

    // 極の割り付け
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.138")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix ppc = new DoubleMatrix(new DoubleNumber[]{pc.getCoefficient(0)-p.getRealCoefficient(0),"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t   pc.getRealCoefficient(1)-p.getRealCoefficient(1),"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t   pc.getRealCoefficient(2)-p.getRealCoefficient(2)});"); //$NON-NLS-1$
    System.out.println("\tMatrix F = ppc.multiply(T.inverse());"); //$NON-NLS-1$
    System.out.println("\tF.print(\"F\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Differences of matching coefficients, lowest index first. Worked: [130 - 6, 53 - 11, 14 - 6]
    // = [124, 42, 8], a 1×3 row.
    Matrix ppc = new DoubleMatrix(new DoubleNumber[] {(DoubleNumber) pc.getCoefficient(0).subtract(p.getCoefficient(0)), (DoubleNumber) pc.getCoefficient(1).subtract(p.getCoefficient(1)), (DoubleNumber) pc.getCoefficient(2).subtract(p.getCoefficient(2))});
    // The row of coefficient differences times T's inverse gives the 1×3 feedback gain F in the
    // original coordinates.
    Matrix F = ppc.multiply(T.inverse());
    F.print("F"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    // If F is right, the eigenvalues of A - BF printed next should be -2 ± 3j and -10, up to
    // rounding.
    System.out.println(Messages.getString("Demo.148")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\t((NumericalMatrixOperator<?>)A.subtract(B.multiply(F))).eigenValue().print(\"eigval(A - B*F)\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    ((NumericalMatrixOperator<?>) A.subtract(B.multiply(F))).eigenValue().print("eigval(A - B*F)"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();
  }

  /**
   * Type-1 servo design: the plant is augmented with one extra state that integrates -y. Pole
   * placement on the 5-state augmented system gives both the state gain F and the integral gain
   * Fi. The closed loop is then simulated for a unit step reference and plotted.
   */
  private void runServoProblemExample() throws InterruptedException, IOException {
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.155")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix A = new DoubleMatrix(new double[][]{{0,1,0,0},"); //$NON-NLS-1$
    System.out.println("\t                                         {20,0,0,0},"); //$NON-NLS-1$
    System.out.println("\t                                         {0,0,0,1},"); //$NON-NLS-1$
    System.out.println("\t                                         {-0.5,0,0,0}});"); //$NON-NLS-1$
    System.out.println("\tMatrix B = new DoubleMatrix(new double[][]{{0},{-1},{0},{0.5}});"); //$NON-NLS-1$
    System.out.println("\tMatrix C = new DoubleMatrix(new double[]{0,0,1,0});"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // 4-state plant with a single input; row 2 reacts to the input with -1 and row 4 with 0.5.
    DoubleMatrix A = new DoubleMatrix(new double[][] {{0, 1, 0, 0}, {20, 0, 0, 0}, {0, 0, 0, 1}, {-0.5, 0, 0, 0}});
    DoubleMatrix B = new DoubleMatrix(new double[][] {{0}, {-1}, {0}, {0.5}});
    // The output is y = x3.
    DoubleMatrix C = new DoubleMatrix(new double[] {0, 0, 1, 0});

    System.out.println(Messages.getString("Demo.164")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix Aa = A.appendRight(new DoubleMatrix(4,1)).appendDown("); //$NON-NLS-1$
    System.out.println("\t            C.unaryMinus().appendRight(DoubleMatrix.Z(1)));"); //$NON-NLS-1$
    System.out.println("\tMatrix Ba = B.appendDown(DoubleMatrix.Z(1));"); //$NON-NLS-1$
    System.out.println("\tAa.print(\"Aa\");"); //$NON-NLS-1$
    System.out.println("\tBa.print(\"Ba\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Aa = [[A, 0], [-C, 0]]: a fifth state whose derivative is -y is appended, giving a 5×5
    // matrix from a 4×5 top block and a 1×5 bottom row.
    DoubleMatrix Aa = A.appendRight(new DoubleMatrix(4, 1)).appendDown(C.unaryMinus().appendRight(new DoubleMatrix(1, 1)));
    // The input has no direct effect on the integrator state, so Ba ends in 0.
    DoubleMatrix Ba = B.appendDown(new DoubleMatrix(1, 1));
    Aa.print("Aa"); //$NON-NLS-1$
    Ba.print("Ba"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.175")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix V = Ctrm.ctrm(Aa, Ba);"); //$NON-NLS-1$
    System.out.println("\tV.print(\"V\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // For the augmented pair, rank 5 is needed for all five poles in P to be assignable.
    Matrix V = Ctrm.ctrm(Aa, Ba);
    V.print("V"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    // ランク
    System.out.println(Messages.getString("Demo.182")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tSystem.out.println(((NumericalMatrix)V).rank());"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    System.out.println(((NumericalMatrixOperator<?>) V).rank());
    System.out.println(""); //$NON-NLS-1$

    // 極の設定
    System.out.println(Messages.getString("Demo.187")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix P = new ComplexMatrix(new Complex[][]{"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t\t\t{new Complex(-1,Math.sqrt(3))},"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t\t\t{new Complex(-1,-Math.sqrt(3))},"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t\t\t{new Complex(-5,0)},"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t\t\t{new Complex(-5,0)},"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t\t\t{new Complex(-5,0)}});"); //$NON-NLS-1$
    System.out.println("\tP.print(\"P\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Five desired poles, one per augmented state: the pair -1 ± j√3 and -5 three times.
    Matrix P = new DoubleComplexMatrix(new DoubleComplexNumber[][] {{new DoubleComplexNumber(-1, Math.sqrt(3))}, {new DoubleComplexNumber(-1, -Math.sqrt(3))}, {new DoubleComplexNumber(-5, 0)}, {new DoubleComplexNumber(-5, 0)}, {new DoubleComplexNumber(-5, 0)}});
    P.print("P"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.199")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix Fa = Pplace.pplace(Aa, Ba, P);"); //$NON-NLS-1$
    System.out.println("\tFa.print(\"Fa\");"); //$NON-NLS-1$
    System.out.println("\tdouble Fi = - Fa.getRealElement(5);"); //$NON-NLS-1$
    System.out.println("\tSystem.out.println(\"Fi = \" + Fi);"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // このケースでは複素数のフィードバック係数に対しても実数値のみ計算される.
    //
    Matrix Fa = Pplace.pplace(Aa, Ba, P);
    Fa.print("Fa"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    // Elements are 1-based, so element 5 is the gain on the integrator state. Its sign is flipped
    // because the closed loop below adds B·Fi instead of subtracting. The DoubleMatrix cast
    // requires Pplace to return a real matrix for this input.
    double Fi = -((DoubleMatrix) Fa).getDoubleElement(5);
    System.out.println("Fi = " + Fi); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Faを分割して要素を取り出す.
    //
    System.out.println(Messages.getString("Demo.210")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix F = Fa.getSubVector(1,4);"); //$NON-NLS-1$
    System.out.println("\tF.print(\"F\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Elements 1 to 4 of Fa form the gain on the plant states, so Fa = [F, -Fi].
    Matrix F = Fa.getSubVector(1, 4);
    F.print("F"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    // 閉ループ系
    System.out.println(Messages.getString("Demo.217")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix Ac = A.subtract(B.multiply(F)).appendRight(B.multiply(Fi)).");
    System.out.println("\t\t\t\tappendDown(C.unaryMinus().appendRight(DoubleMatrix.Z(1)));");
    System.out.println("\tMatrix Bc = new DoubleMatrix(new double [][]{{0},{0},{0},{0},{1}});"); //$NON-NLS-1$
    System.out.println("\tMatrix Cc = C.appendRight(DoubleMatrix.Z(1));"); //$NON-NLS-1$
    System.out.println("\tMatrix Dc = DoubleMatrix.Z(1);"); //$NON-NLS-1$
    System.out.println("\tAc.print(\"Ac\");"); //$NON-NLS-1$
    System.out.println("\tBc.print(\"Bc\");"); //$NON-NLS-1$
    System.out.println("\tCc.print(\"Cc\");"); //$NON-NLS-1$
    System.out.println("\tDc.print(\"Dc\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Ac = [[A - BF, B·Fi], [-C, 0]], which is the 5×5 closed loop under u = -Fx + Fi·x5.
    Matrix Ac = A.subtract((Matrix) B.multiply(F)).appendRight(B.multiply(Fi)).appendDown(C.unaryMinus().appendRight(new DoubleMatrix(1, 1)));
    // The reference enters only through the integrator row, so x5' = r - y.
    Matrix Bc = new DoubleMatrix(new double[][] {{0}, {0}, {0}, {0}, {1}});
    // The output is still x3, padded with a zero column for the integrator state.
    Matrix Cc = C.appendRight(new DoubleMatrix(1, 1));
    // A 1×1 zero matrix: no direct feedthrough from the reference to the output.
    Matrix Dc = new DoubleMatrix(1, 1);

    Ac.print("Ac"); //$NON-NLS-1$
    Bc.print("Bc"); //$NON-NLS-1$
    Cc.print("Cc"); //$NON-NLS-1$
    Dc.print("Dc"); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.233")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix T = Linspace.linspace(0.0, 5.0);"); //$NON-NLS-1$
    System.out.println("\tList<Matrix> tmp = Step.step(Ac, Bc, Cc, Dc, 1, T);"); //$NON-NLS-1$
    System.out.println("\tMatrix Y = tmp.get(0);"); //$NON-NLS-1$
    System.out.println("\tMatrix X = tmp.get(1);"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    Pause.pause();

    // Time grid from 0 to 5 s; Linspace picks the number of points.
    DoubleMatrix T = Linspace.linspace(0.0, 5.0);
    // Index 0 holds the output trajectory Y and index 1 the state trajectories X (five rows, one
    // per closed-loop state).
    List<Matrix> yx = Step.step(Ac, Bc, Cc, Dc, 1, T);
    DoubleMatrix Y = (DoubleMatrix) yx.get(0);
    DoubleMatrix X = (DoubleMatrix) yx.get(1);

    System.out.println(Messages.getString("Demo.240")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tGnuplot gp = new Gnuplot();"); //$NON-NLS-1$
    System.out.println("\tgp.subplot(2, 1, 1);"); //$NON-NLS-1$
    System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
    System.out.println("\tgp.title(\"Output y versus Time t\");"); //$NON-NLS-1$
    System.out.println("\tgp.xlabel(\"Sec\");"); //$NON-NLS-1$
    System.out.println("\tgp.ylabel(\"Output y = x3\");"); //$NON-NLS-1$
    System.out.println("\tgp.plot(T, Y, new String[]{\"y\"});"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    Pause.pause();

    // Null until construction succeeds; the catch block depends on that.
    Gnuplot gp = null;

    try {
      gp = new Gnuplot();
      // Two stacked panels. getCanvas takes 0-based row and column, so (0, 0) is the top panel and
      // (1, 0) the bottom one.
      gp.createCanvas(2, 1);
      Canvas canvas1 = gp.getCanvas(0, 0);
      canvas1.setGridVisible(true);
      canvas1.setTitle("Output y versus Time t"); //$NON-NLS-1$
      canvas1.setXLabel("Sec"); //$NON-NLS-1$
      canvas1.setYLabel("Output y = x3"); //$NON-NLS-1$
      // The top panel shows the output for a unit step reference.
      canvas1.plot(T, Y, new String[] {"y"}); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$

      System.out.println(Messages.getString("Demo.255")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.subplot(2, 1, 2);"); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp.title(\"Response Curves for x1, x2, x3, x4, x5\");"); //$NON-NLS-1$
      System.out.println("\tgp.xlabel(\"Sec\");"); //$NON-NLS-1$
      System.out.println("\tgp.ylabel(\"x1, x2, x3, x4, x5\");"); //$NON-NLS-1$
      System.out.println("\tgp.text(\"x1\", 1.2,  0.05);"); //$NON-NLS-1$
      System.out.println("\tgp.text(\"x2\", 1.2, -0.32);"); //$NON-NLS-1$
      System.out.println("\tgp.text(\"x3\", 1.2,  0.33);"); //$NON-NLS-1$
      System.out.println("\tgp.text(\"x4\", 2.2,  0.25);"); //$NON-NLS-1$
      System.out.println("\tgp.text(\"x5\", 1.5,  1.28);"); //$NON-NLS-1$
      System.out.println("\tgp.plot(T, X, new String[]{\"x1\", \"x2\", \"x3\", \"x4\", \"x5\"});"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      Canvas canvas2 = gp.getCanvas(1, 0);
      canvas2.setGridVisible(true);
      canvas2.setTitle("Response Curves for x1, x2, x3, x4, x5"); //$NON-NLS-1$
      canvas2.setXLabel("Sec"); //$NON-NLS-1$
      canvas2.setYLabel("x1, x2, x3, x4, x5"); //$NON-NLS-1$
      // The label positions are fixed numbers. They follow the curves only for the current A, B, C
      // and poles P.
      canvas2.setText("x1", 1.2, 0.05); //$NON-NLS-1$
      canvas2.setText("x2", 1.2, -0.32); //$NON-NLS-1$
      canvas2.setText("x3", 1.2, 0.33); //$NON-NLS-1$
      canvas2.setText("x4", 2.2, 0.25); //$NON-NLS-1$
      canvas2.setText("x5", 1.5, 1.28); //$NON-NLS-1$
      // One legend name per row of X; the five names must match X's five rows.
      canvas2.plot(T, X, new String[] {"x1", "x2", "x3", "x4", "x5"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

      // Keeps both panels visible until the user continues, because the instance is closed right
      // after.
      Pause.pause();
    } catch (InterruptedException e) {
      // Closes the panels before propagating an interruption; gp is null if the interruption came
      // before construction.
      if (gp != null) {
        gp.close();
      }
      throw e;
    }

    // Normal exit after the final pause.
    gp.close();
  }

  /**
   * Computes an observer gain by the canonical-form method, the dual of the pole assignment
   * example. Its parts are the observability matrix, the characteristic polynomial of A, a
   * transformation T and the coefficient differences against the desired observer poles.
   */
  private void runObserverExample() throws InterruptedException, IOException {
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.283")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix A = new DoubleMatrix(new double[][]{{0,1,0},{0,0,1},{-5,-10,-5}});"); //$NON-NLS-1$
    System.out.println("\tMatrix C = new DoubleMatrix(new double[]{1,0,0});"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Companion form with characteristic polynomial s^3 + 5s^2 + 10s + 5.
    Matrix A = new DoubleMatrix(new double[][] {{0, 1, 0}, {0, 0, 1}, {-5, -10, -5}});
    // Only x1 is measured.
    Matrix C = new DoubleMatrix(new double[] {1, 0, 0});

    // 可観測性行列
    System.out.println(Messages.getString("Demo.288")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix N = Obsm.obsm(A,C);"); //$NON-NLS-1$
    System.out.println("\tN.print(\"N\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Observability matrix of (A, C). It is used for the rank check and, transposed, in T.
    Matrix N = Obsm.obsm(A, C);
    N.print("N"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    // ランク
    System.out.println(Messages.getString("Demo.295")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tSystem.out.println(((NumericalMatrix)N).rank());"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // A rank of 3 means the pair is observable, so the observer poles can be placed.
    System.out.println(((NumericalMatrixOperator<?>) N).rank());
    System.out.println(""); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.300")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tPolynomial p = Makepoly.makepoly(A);"); //$NON-NLS-1$
    System.out.println("\tp.print(\"p\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Supplies the coefficients for W and Fom.
    Polynomial p = Makepoly.makepoly(A);
    p.print("p"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.307")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix W = new DoubleMatrix(new double[][]{"); //$NON-NLS-1$
    System.out.println("\t\t\t\t   {p.getRealCoefficient(1),p.getRealCoefficient(2),1},"); //$NON-NLS-1$
    System.out.println("\t\t\t\t   {p.getRealCoefficient(2),1,0},{1,0,0}});"); //$NON-NLS-1$
    System.out.println("\tMatrix T = W.multiply(N.transpose());"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // If getCoefficient(i) is the coefficient of s^i, then W = [[10, 5, 1], [5, 1, 0], [1, 0, 0]]
    // for this A. The same DoubleNumber cast rule as in the pole assignment example applies.
    Matrix W = new DoubleMatrix(new double[][] {{((DoubleNumber) p.getCoefficient(1)).doubleValue(), ((DoubleNumber) p.getCoefficient(2)).doubleValue(), 1}, {((DoubleNumber) p.getCoefficient(2)).doubleValue(), 1, 0}, {1, 0, 0}});
    // N is transposed, the mirror image of T = V·N in the controllability case.
    Matrix T = W.multiply(N.transpose());

    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.315")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix poc = new ComplexMatrix(new Complex[]{new Complex(-2,1),"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t\t\t\t\t\t\t  new Complex(-2,-1),"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t\t\t\t\t\t\t  new Complex(-5,0)});"); //$NON-NLS-1$
    System.out.println("\tPolynomial po = Makepoly.makepoly(poc).getRealPart();"); //$NON-NLS-1$
    System.out.println("\tpo.print(\"po\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // The desired observer poles: -2 ± j and -5.
    Matrix poc = new DoubleComplexMatrix(new DoubleComplexNumber[] {new DoubleComplexNumber(-2, 1), new DoubleComplexNumber(-2, -1), new DoubleComplexNumber(-5, 0)});
    // Worked: (s^2 + 4s + 5)(s + 5) = s^3 + 9s^2 + 25s + 25; the conjugate pair leaves no
    // imaginary parts.
    Polynomial po = Makepoly.makepoly(poc).getRealPart();
    po.print("po"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.325")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix Fom = new DoubleMatrix(new double[]{po.getRealCoefficient(0)-p.getRealCoefficient(0),"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t\t\t\t\t\t   po.getRealCoefficient(1)-p.getRealCoefficient(1),"); //$NON-NLS-1$
    System.out.println("\t\t\t\t\t\t\t\t\t\t\t   po.getRealCoefficient(2)-p.getRealCoefficient(2)});"); //$NON-NLS-1$
    System.out.println("\tMatrix Fo = T.leftDivide(Fom.transpose());"); //$NON-NLS-1$
    System.out.println("\tFo.print(\"Fo\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Worked: [25 - 5, 25 - 10, 9 - 5] = [20, 15, 4], lowest index first.
    Matrix Fom = new DoubleMatrix(new DoubleNumber[] {(DoubleNumber) po.getCoefficient(0).subtract(p.getCoefficient(0)), (DoubleNumber) po.getCoefficient(1).subtract(p.getCoefficient(1)), (DoubleNumber) po.getCoefficient(2).subtract(p.getCoefficient(2))});
    // Fom is transposed to a 3×1 column and divided on the left by the 3×3 T. The observer gain
    // therefore comes out as a column, unlike the row gain F of the pole assignment example.
    Matrix Fo = T.leftDivide(Fom.transpose());

    Fo.print("Fo"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();
  }

  /**
   * Computes an LQR state-feedback gain and checks the closed-loop eigenvalues. It then compares
   * the open-loop and closed-loop step responses of all three states in three stacked panels,
   * overlaying the closed-loop curve on the open-loop one.
   */
  private void runLqrExample() throws InterruptedException, IOException {
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.336")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix A = new DoubleMatrix(new double[][]{{0,1,0},{0,0,1},{-35,-27,-9}});"); //$NON-NLS-1$
    System.out.println("\tMatrix B = new DoubleMatrix(new double[][]{{0},{0},{1}});"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Companion form with characteristic polynomial s^3 + 9s^2 + 27s + 35.
    Matrix A = new DoubleMatrix(new double[][] {{0, 1, 0}, {0, 0, 1}, {-35, -27, -9}});
    Matrix B = new DoubleMatrix(new double[][] {{0}, {0}, {1}});

    // 評価関数の重みづけ
    System.out.println(Messages.getString("Demo.341")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix Q = DoubleMatrix.I(3).multiply(100);"); //$NON-NLS-1$
    System.out.println("\tMatrix R = DoubleMatrix.I(1);"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // State weight Q = 100·I (3×3) and input weight R = 1 (1×1). Raising Q relative to R penalizes
    // state deviation more than control effort.
    Matrix Q = DoubleMatrix.unit(3).multiply(100);
    Matrix R = DoubleMatrix.unit(1);

    // LQR
    System.out.println(Messages.getString("Demo.346")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tList<Matrix> fp = Lqr.lqr(A,B,Q,R);"); //$NON-NLS-1$
    System.out.println("\tMatrix F = fp.get(0);"); //$NON-NLS-1$
    System.out.println("\tF.print(\"F\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Only index 0, the gain F, is used here.
    List<Matrix> fp = Lqr.lqr(A, B, Q, R);

    Matrix F = fp.get(0);
    F.print("F"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    // 閉ループ系の極
    System.out.println(Messages.getString("Demo.354")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix pc = ((NumericalMatrix)A.subtract(B.multiply(F))).eigenValue();"); //$NON-NLS-1$
    System.out.println("\tpc.print(\"pc\");"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // Eigenvalues of A - BF; the cast is needed because Matrix itself offers no eigenValue.
    Matrix pc = ((NumericalMatrixOperator<?>) A.subtract(B.multiply(F))).eigenValue();
    pc.print("pc"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    // 開ループ系のステップ応答
    System.out.println(Messages.getString("Demo.361")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tMatrix C = DoubleMatrix.unit(3);"); //$NON-NLS-1$
    System.out.println("\tMatrix D = new DoubleMatrix(3,1);"); //$NON-NLS-1$
    System.out.println("\tMatrix to = Linspace.linspace(0.0, 5.0);"); //$NON-NLS-1$
    System.out.println("\tList<Matrix> yxo = Step.step(A, B, C, D, 1, to);"); //$NON-NLS-1$
    System.out.println("\tMatrix yo = yxo.get(0);"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    // With C as the 3×3 identity and D as a 3×1 zero matrix, each output equals one state, so yo
    // has three rows.
    Matrix C = DoubleMatrix.unit(3);
    Matrix D = new DoubleMatrix(3, 1);
    DoubleMatrix to = Linspace.linspace(0.0, 5.0);
    // Open-loop response of the original A for a unit step input, on a 0 to 5 s grid.
    List<Matrix> yxo = Step.step(A, B, C, D, 1, to);
    Matrix yo = yxo.get(0);

    System.out.println(Messages.getString("Demo.369")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("\tGnuplot gp = new Gnuplot();"); //$NON-NLS-1$
    System.out.println("\tgp.subplot(3, 1, 1);"); //$NON-NLS-1$
    System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
    System.out.println("\tgp.title(\"Output yo1\");"); //$NON-NLS-1$
    System.out.println("\tgp.plot(to, yo.getRowVector(1), new String[]{\"yo1\"});"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    Pause.pause();

    Gnuplot gp = null;
    try {
      gp = new Gnuplot();
      // Three stacked panels, addressed by 0-based rows 0 to 2.
      gp.createCanvas(3, 1);
      Canvas canvas1 = gp.getCanvas(0, 0);
      canvas1.setGridVisible(true);
      canvas1.setTitle("Output yo1"); //$NON-NLS-1$
      // Row vectors are 1-based, so rows 1 to 3 go to panels 0 to 2. The cast is needed because
      // plot takes a DoubleMatrix.
      canvas1.plot(to, (DoubleMatrix) yo.getRowVector(1), new String[] {"yo1"}); //$NON-NLS-1$

      System.out.println(Messages.getString("Demo.379")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.subplot(3, 1, 2);"); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp.title(\"Output yo2\");"); //$NON-NLS-1$
      System.out.println("\tgp.plot(to, yo.getRowVector(2), new String[]{\"yo2\"});"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      Canvas canvas2 = gp.getCanvas(1, 0);
      canvas2.setGridVisible(true);
      canvas2.setTitle("Output yo2"); //$NON-NLS-1$
      canvas2.plot(to, (DoubleMatrix) yo.getRowVector(2), new String[] {"yo2"}); //$NON-NLS-1$

      System.out.println(Messages.getString("Demo.7")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.subplot(3, 1, 3);"); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp.title(\"Output yo3\");"); //$NON-NLS-1$
      System.out.println("\tgp.plot(to, yo.getRowVector(3), new String[]{\"yo3\"});"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      Canvas canvas3 = gp.getCanvas(2, 0);
      canvas3.setGridVisible(true);
      canvas3.setTitle("Output yo3"); //$NON-NLS-1$
      canvas3.plot(to, (DoubleMatrix) yo.getRowVector(3), new String[] {"yo3"}); //$NON-NLS-1$

      System.out.println(Messages.getString("Demo.397")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tMatrix Ac = A.subtract(B.multiply(F));"); //$NON-NLS-1$
      System.out.println("\tMatrix Cc = C.subtract(D.multiply(F));"); //$NON-NLS-1$
      System.out.println("\tMatrix tc = Linspace.linspace(0.0, 5.0);"); //$NON-NLS-1$
      System.out.println("\tList<Matrix> yxc = Step.step(Ac, B, Cc, D, 1, tc);"); //$NON-NLS-1$
      System.out.println("\tMatrix yc = yxc.get(0);"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      // Closed loop under u = -Fx. B is kept as the input matrix, so the same step input drives
      // both runs.
      Matrix Ac = A.subtract(B.multiply(F));
      // Since D is all zeros, D·F is zero and Cc equals C; the outputs stay the three states.
      Matrix Cc = C.subtract(D.multiply(F));
      DoubleMatrix tc = Linspace.linspace(0.0, 5.0);
      // Uses the same 0 to 5 s span as the open-loop run, so the two curves in each panel share
      // the time axis.
      List<Matrix> yxc = Step.step(Ac, B, Cc, D, 1, tc);
      DoubleMatrix yc = (DoubleMatrix) yxc.get(0);

      System.out.println(Messages.getString("Demo.405")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.subplot(3, 1, 1);"); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp.title(\"Output yo1 and yc1\");"); //$NON-NLS-1$
      System.out.println("\tgp.replot(tc, yc.getRowVector(1), new String[]{\"yc1\"});"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      canvas1.setGridVisible(true);
      canvas1.setTitle("Output yo1 and yc1"); //$NON-NLS-1$
      // Holding is switched on only for this plot, so the closed-loop curve is drawn in the panel
      // that already shows the open-loop curve.
      canvas1.setHolding(true);
      canvas1.plot(tc, (DoubleMatrix) yc.getRowVector(1), new String[] {"yc1"}); //$NON-NLS-1$
      // Switched off again so that any later plot on this canvas starts fresh.
      canvas1.setHolding(false);

      System.out.println(Messages.getString("Demo.414")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.subplot(3, 1, 2);"); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp.title(\"Output yo2 and yc2\");"); //$NON-NLS-1$
      System.out.println("\tgp.replot(tc, yc.getRowVector(2), new String[]{\"yc2\"});"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      canvas2.setGridVisible(true);
      canvas2.setTitle("Output yo2 and yc2"); //$NON-NLS-1$
      canvas2.setHolding(true);
      canvas2.plot(tc, (DoubleMatrix) yc.getRowVector(2), new String[] {"yc2"}); //$NON-NLS-1$
      canvas2.setHolding(false);

      System.out.println(Messages.getString("Demo.423")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.println("\tgp.subplot(3, 1, 3);"); //$NON-NLS-1$
      System.out.println("\tgp.grid(true);"); //$NON-NLS-1$
      System.out.println("\tgp.title(\"Output yo3 and yc3\");"); //$NON-NLS-1$
      System.out.println("\tgp.replot(tc, yc.getRowVector(3), new String[]{\"yc3\"});"); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();

      canvas3.setGridVisible(true);
      canvas3.setTitle("Output yo3 and yc3"); //$NON-NLS-1$
      canvas3.setHolding(true);
      canvas3.plot(tc, (DoubleMatrix) yc.getRowVector(3), new String[] {"yc3"}); //$NON-NLS-1$
      canvas3.setHolding(false);
      // Keeps all three overlaid panels visible until the user continues, because the instance is
      // closed next.
      Pause.pause();
    } catch (InterruptedException e) {
      if (gp != null) {
        gp.close();
      }
      throw e;
    }
    // Normal exit; an interruption inside the block has already closed gp in the catch.
    gp.close();
  }
}
