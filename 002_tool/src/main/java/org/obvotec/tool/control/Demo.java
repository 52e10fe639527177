/*
 * Runs an interactive console demonstration of five linear-control computations: transfer-function
 * conversions, pole assignment, a servo with integral action, an observer gain and an LQR gain.
 * The menu loop in run sends control to one private method per example. Each method repeats the
 * same cycle: print the Java code of a step, wait on Pause.pause, then run the matching calls on
 * DoubleMatrix, polynomial and complex types and print or plot the results. Demo has no fields, so
 * each example builds its own matrices from literals and can be run again or in any order. The
 * examples that plot open one Gnuplot object, draw on it, and close it after a final pause.
 */
package org.obvotec.tool.control;

import java.io.IOException;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.Menu;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;
import org.obvotec.tool.matrix.Linspace;
import org.obvotec.tool.matrix.Logspace;
import org.obvotec.tool.matrix.Makepoly;

/**
 * 制御系設計の基本問題です。<br>
 * The problem of linear system/control example.
 */
public class Demo {

    /**
     * メインメソッドです。<br>
     * The main method.
     * 
     */
    public static void main(String[] args) {
        // A new instance is created per launch; because the class keeps no state, run holds
        // everything in locals.
        new Demo().run();
    }

    /**
     * 実行します。<br>
     * Executes.
     */
    public void run() {
        // The title and the six option labels are looked up in the Messages bundle by key; the
        // option count, 6, also sets the exit value tested in the loop condition.
        String title = Messages.getString("Demo.0"); //$NON-NLS-1$
        String[] options = {Messages.getString("Demo.1"), Messages.getString("Demo.2"), Messages.getString("Demo.3"),
                Messages.getString("Demo.4"), Messages.getString("Demo.5"), Messages.getString("Demo.6")
        };

        // Starts at 1 and is then overwritten by each selection, so the third argument to
        // Menu.menu is 1 on the first display and the previous selection afterwards.
        int choice = 1;
        do {
            try {
                choice = Menu.menu(title, options, choice);

                // Cases 1 to 5 map one-to-one onto the five examples; when one returns, the loop
                // condition sees a value other than 0 or 6 and shows the menu again.
                switch(choice) {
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

                    default:
                        // 0 and the last option end the loop
                        if (choice != 0 && choice != options.length) {
                            // Any other value, such as 7 or -1, raises an unchecked
                            // IllegalArgumentException that nothing here catches, so run ends and
                            // the exception leaves main.
                            throw new IllegalArgumentException();
                        }
                        break;
                }
            } catch (IOException e) {
                // Wrapping the exception in an unchecked one exits the do-while loop, so an I/O
                // failure in the menu or in any example ends the whole demo instead of
                // redisplaying the menu.
                throw new RuntimeException(e);
            }
        } while(choice != 0 && choice != options.length);
    }

    /**
     * 
     * 伝達関数による解析例を実行します。<br>
     * Transfer function analysis example.
     * 
     * @throws IOException
     */
    private void runTransferFunctionExample() throws IOException {
        // Takes one transfer function through a chain of forms: rational polynomial, numerator and
        // denominator matrices, state-space A, B, C, D, then zeros, poles and gain, then a rebuilt
        // rational polynomial, and last root-locus, step, Bode and Nyquist plots. Each stage
        // consumes the previous stage's outputs, so the blocks cannot be reordered without
        // breaking that chain.
        System.out.println(""); //$NON-NLS-1$
        System.out.println(Messages.getString("Demo.8")); //$NON-NLS-1$
        // Expanding the factored denominator gives (s^2 + 0.4s + 1)(s + 0.5) = s^3 + 0.9s^2 + 1.2s
        // + 0.5, the polynomial that den should show when printed below.
        System.out.println("                   2                    "); //$NON-NLS-1$
        System.out.println("              0.2 s  +  0.3 s  +  1     "); //$NON-NLS-1$
        System.out.println("H(s)  =  -------------------------------"); //$NON-NLS-1$
        System.out.println("           2                            "); //$NON-NLS-1$
        System.out.println("         (s  +  0.4 s  +  1) (s  +  0.5)"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println(Messages.getString("Demo.15")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        // These lines are only printed text and are never compiled, so a change to the executed
        // calls further down has to be copied into this text by hand.
        System.out.println("	Polynomial s = new DoublePolynomial(\"s\");"); //$NON-NLS-1$
        System.out.println("	Polynomial numP = s.power(2).multiply(0.2).add(s.multiply(0.3)).add(1);"); //$NON-NLS-1$
        System.out.println("	Polynomial denP = s.power(2).add(s.multiply(0.4)).add(1).multiply(s.add(0.5));"); //$NON-NLS-1$
        System.out.println("	RationalPolynomial g = numP.divide(denP);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        // Blocks until the user continues, so the listing is read before its result appears; every
        // later stage in these examples repeats this print, pause, execute order.
        Pause.pause();

        // "s" names the polynomial variable; power, multiply and add then build polynomials in it.
        DoublePolynomial s = new DoublePolynomial("s"); //$NON-NLS-1$
        DoublePolynomial numP = s.power(2).multiply(0.2).add(s.multiply(0.3)).add(1);
        // The quadratic is finished with add(1) before multiply(s.add(0.5)), so the whole
        // quadratic is multiplied by (s + 0.5), which matches the factored denominator.
        DoublePolynomial denP = s.power(2).add(s.multiply(0.4)).add(1).multiply(s.add(0.5));
        // g is built from the two polynomials and is the only input of the Tfn2tf stage.
        DoubleRationalPolynomial g = new DoubleRationalPolynomial(numP, denP);

        System.out.println(Messages.getString("Demo.23")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	List<DoubleMatrix> numDen = Tfn2tf.tfn2tf(g);"); //$NON-NLS-1$
        System.out.println("	Matrix num = numDen.get(0);"); //$NON-NLS-1$
        System.out.println("	Matrix den = numDen.get(1);"); //$NON-NLS-1$
        System.out.println("	num.print(\"num\");"); //$NON-NLS-1$
        System.out.println("	den.print(\"den\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // The returned list holds the numerator at index 0 and the denominator at index 1, the
        // order the two gets below depend on.
        List<DoubleMatrix> numDen = Tfn2tf.tfn2tf(g);

        DoubleMatrix num = numDen.get(0);
        DoubleMatrix den = numDen.get(1);
        num.print("num"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        den.print("den"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.35")); //$NON-NLS-1$
        System.out.println("	.           "); //$NON-NLS-1$
        System.out.println("	x = Ax + Bu "); //$NON-NLS-1$
        System.out.println("	y = Cx + Du "); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("List<DoubleMatrix> abcd = Tf2ss.tf2ss(num, den);"); //$NON-NLS-1$
        System.out.println("	Matrix A = abcd.get(0);"); //$NON-NLS-1$
        System.out.println("	Matrix B = abcd.get(1);"); //$NON-NLS-1$
        System.out.println("	Matrix C = abcd.get(2);"); //$NON-NLS-1$
        System.out.println("	Matrix D = abcd.get(3);"); //$NON-NLS-1$
        System.out.println("	A.print(\"A\");"); //$NON-NLS-1$
        System.out.println("	B.print(\"B\");"); //$NON-NLS-1$
        System.out.println("	C.print(\"C\");"); //$NON-NLS-1$
        System.out.println("	D.print(\"D\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // num and den from the previous stage are the inputs; the four gets below rely on the list
        // order A, B, C, D.
        List<DoubleMatrix> abcd = Tf2ss.tf2ss(num, den);
        DoubleMatrix A = abcd.get(0);
        DoubleMatrix B = abcd.get(1);
        DoubleMatrix C = abcd.get(2);
        DoubleMatrix D = abcd.get(3);
        A.print("A"); //$NON-NLS-1$
        B.print("B"); //$NON-NLS-1$
        C.print("C"); //$NON-NLS-1$
        D.print("D"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.55")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	List<DoubleMatrix> zpk = Ss2zp.ss2zp(A, B, C, D);"); //$NON-NLS-1$
        System.out.println("	Matrix ze = zpk.get(0);"); //$NON-NLS-1$
        System.out.println("	Matrix po = zpk.get(1);"); //$NON-NLS-1$
        System.out.println("	Matrix kk = zpk.get(2);"); //$NON-NLS-1$
        System.out.println("	po.print(\"po\");"); //$NON-NLS-1$
        System.out.println("	ze.print(\"ze\");"); //$NON-NLS-1$
        System.out.println("	kk.print(\"kk\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // All three results come back as complex matrices because zeros and poles can be complex
        // pairs; for this H(s) the poles are -0.5 and the roots of s^2 + 0.4s + 1, that is -0.2 ±
        // 0.98j approximately.
        List<DoubleComplexMatrix> zpk = Ss2zp.ss2zp(A, B, C, D);
        DoubleComplexMatrix ze = zpk.get(0);
        DoubleComplexMatrix po = zpk.get(1);
        // Only the real part of the gain is kept for printing; in zero-pole-gain form this H(s)
        // has gain 0.2, the numerator's leading coefficient over the monic denominator's leading
        // 1.
        DoubleMatrix kk = zpk.get(2).getRealPart();
        po.print("po"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        ze.print("ze"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        kk.print("kk"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.71")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	g = Ss2tfn.ss2tfn(A, B, C, D);"); //$NON-NLS-1$
        System.out.println("	g.print(\"g\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // g is overwritten with the function rebuilt from A, B, C, D, so the Bode and Nyquist
        // plots below use this rebuilt g and not the one made from numP and denP.
        g = Ss2tfn.ss2tfn(A, B, C, D);
        g.print("g"); //$NON-NLS-1$

        // One Gnuplot instance serves all four plots; it is created just before the root locus and
        // closed only at the end of the method.
        Gnuplot gp = null;

        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.78")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix k = DoubleMatrix.series(0, 10, 0.5);"); //$NON-NLS-1$
        System.out.println("	gp = new Gnuplot();"); //$NON-NLS-1$
        System.out.println("	gp.reset();"); //$NON-NLS-1$
        System.out.println("	Rlocus.plot(gp, num, den, k);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        // k supplies the gain values at which Rlocus traces the closed-loop poles.
        DoubleMatrix k = DoubleMatrix.series(0, 10, 0.5);
        gp = new Gnuplot();
        // reset clears the previous plot's settings before each new plot, so nothing from the root
        // locus carries into the step plot, and so on down the method.
        gp.reset();
        // The root locus works from the polynomial matrices num and den, while the step plot next
        // works from A, B, C, D; both describe the same H(s).
        Rlocus.plot(gp, num, den, k);

        System.out.println(Messages.getString("Demo.83")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix t = DoubleMatrix.series(0, 15, 0.3);"); //$NON-NLS-1$
        System.out.println("	Step.plot(A, B, C, D, 1, t);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        DoubleMatrix t = DoubleMatrix.series(0, 15, 0.3);
        gp.reset();
        // The step response is computed from the state-space matrices and drawn on the same window
        // after reset.
        Step.plot(gp, A, B, C, D, 1, t);

        System.out.println(Messages.getString("Demo.88")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix w = Logspace.logspace(0.001, 1000.0, 1000);"); //$NON-NLS-1$
        System.out.println("	gp.reset();"); //$NON-NLS-1$
        System.out.println("	new Bode(new LinearSystem(g)).plot(gp, w);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        // The frequency grid is built once and shared by the Bode and Nyquist plots, so both cover
        // the same frequencies.
        DoubleMatrix w = Logspace.logspace(0.001, 1000.0, 1000);
        gp.reset();
        // The factory wraps the rebuilt g as a linear system; a separate wrapper is created for
        // the Nyquist plot as well.
        new DoubleBode(DoubleLinearSystemFactory.createLinearSystem(g)).plot(gp, w);

        System.out.println(Messages.getString("Demo.93")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	gp.reset();"); //$NON-NLS-1$
        System.out.println("	new Nyquist(new LinearSystem(g)).plot(gp, w);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        gp.reset();
        new DoubleNyquist(DoubleLinearSystemFactory.createLinearSystem(g)).plot(gp, w);

        // The final pause keeps the Nyquist plot on screen; after close the window is released and
        // gp must not be used again.
        Pause.pause();
        gp.close();
    }

    /**
     * 極配置による配置例を実行します。<br>
     * Pole assign example.
     * 
     * @throws IOException
     */
    private void runPoleAssignExample() throws IOException {
        // Computes a state-feedback gain F by hand: V from Ctrm.ctrm(A, B), the characteristic
        // polynomial p of A, a transformation T = V N, a target polynomial pc from chosen poles,
        // then F = (pc - p coefficient differences) times T inverse, and checks the eigenvalues of
        // A - BF. The construction needs a single input and a V of full rank, which the printed
        // rank lets the user confirm before F is formed.
        System.out.println(""); //$NON-NLS-1$
        System.out.println(Messages.getString("Demo.98")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix A = new DoubleMatrix(new double[][]{{0,1,0},{0,0,1},{-6,-11,-6}});"); //$NON-NLS-1$
        System.out.println("	Matrix B = new DoubleMatrix(new double[][]{{0},{0},{10}});"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // A is in companion form with last row -6, -11, -6, so its characteristic polynomial is
        // s^3 + 6s^2 + 11s + 6 = (s + 1)(s + 2)(s + 3), open-loop poles -1, -2 and -3.
        DoubleMatrix A = new DoubleMatrix(new double[][] {{0, 1, 0}, {0, 0, 1}, {-6, -11, -6}});
        DoubleMatrix B = new DoubleMatrix(new double[][] {{0}, {0}, {10}});

        System.out.println(Messages.getString("Demo.103")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix V = Ctrm.ctrm(A,B);"); //$NON-NLS-1$
        System.out.println("	V.print(\"V\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // V is later multiplied by N to form T, whose inverse is needed for F, so T can only be
        // inverted when V is; the rank of V is printed next for that reason.
        DoubleMatrix V = Ctrm.ctrm(A, B);
        V.print("V"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.110")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	System.out.println(((NumericalMatrix)V).rank());"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        System.out.println(V.rank());
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.115")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Polynomial p = Makepoly.makepoly(A);"); //$NON-NLS-1$
        System.out.println("	p.print(\"p\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // p supplies the coefficients for N and for the differences below; if coefficient(k) is
        // the factor of s^k, this A gives coefficients 6, 11, 6 for k = 0, 1, 2, and the leading 1
        // is never read.
        DoublePolynomial p = Makepoly.makepoly(A);
        p.print("p"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.122")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out
            .println("	Matrix N = new DoubleMatrix(new double[][]{{p.getRealCoefficient(1),p.getRealCoefficient(2),1},"); //$NON-NLS-1$
        System.out.println("	                                          p.getRealCoefficient(2),1,0},{1,0,0}});"); //$NON-NLS-1$
        System.out.println("	Matrix T = V.multiply(N);"); //$NON-NLS-1$
        System.out.println("	T.print(\"T\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // N has ones on its anti-diagonal and zeros below it, so its determinant is -1 whatever p
        // is; with the coefficients above it becomes {{11, 6, 1}, {6, 1, 0}, {1, 0, 0}}.
        DoubleMatrix N = new DoubleMatrix(new double[][] {
            {p.getCoefficient(1).doubleValue(), p.getCoefficient(2).doubleValue(), 1},
            {p.getCoefficient(2).doubleValue(), 1, 0},
            {1, 0, 0}
        });
        DoubleMatrix T = V.multiply(N);
        T.print("T"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.131")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	ComplexMatrix cc = new DoubleComplexMatrix(new newDoubleComplexNumber[]"); //$NON-NLS-1$
        System.out.println("	                       {new DoubleComplexNumber(-2,3), new DoubleComplexNumber(-2,-3), new DoubleComplexNumber(-10,0)});"); //$NON-NLS-1$
        System.out.println("	Polynomial pc = Makepoly.makepoly(cc).getRealPart();"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // The target poles are -2 ± 3j and -10; keeping the complex pair conjugate keeps the
        // polynomial real: (s^2 + 4s + 13)(s + 10) = s^3 + 14s^2 + 53s + 130.
        DoubleComplexMatrix cc = new DoubleComplexMatrix(new DoubleComplexNumber[] {
            new DoubleComplexNumber(-2, 3), new DoubleComplexNumber(-2, -3), new DoubleComplexNumber(-10, 0)
        });
        // makepoly on the complex pole vector returns a DoublePolynomial here, so no real-part
        // step is taken before the coefficients are read.
        DoublePolynomial pc = Makepoly.makepoly(cc);
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.138")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out
            .println("	Matrix ppc = new DoubleMatrix(new DoubleNumber[]{pc.getCoefficient(0)-p.getRealCoefficient(0),"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t   pc.getRealCoefficient(1)-p.getRealCoefficient(1),"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t   pc.getRealCoefficient(2)-p.getRealCoefficient(2)});"); //$NON-NLS-1$
        System.out.println("	Matrix F = ppc.multiply(T.inverse());"); //$NON-NLS-1$
        System.out.println("	F.print(\"F\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // ppc is a 1x3 row of target minus open-loop coefficients, lowest power first; with the
        // numbers above it is {130 - 6, 53 - 11, 14 - 6} = {124, 42, 8}.
        DoubleMatrix ppc =
                new DoubleMatrix(new DoubleNumber[] {
                    pc.getCoefficient(0).subtract(p.getCoefficient(0)), pc.getCoefficient(1).subtract(p.getCoefficient(1)),
                    pc.getCoefficient(2).subtract(p.getCoefficient(2))});
        // F is 1x3 and is multiplied on the right by the inverse of the 3x3 T, so this step
        // requires T to be nonsingular.
        DoubleMatrix F = ppc.multiply(T.inverse());
        F.print("F"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.148")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	((NumericalMatrixOperator<?>)A.subtract(B.multiply(F))).eigenValue().print(\"eigval(A - B*F)\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // B times F is 3x1 by 1x3, a 3x3 correction; when F matches the target, the eigenvalues
        // printed are -2 + 3j, -2 - 3j and -10 up to rounding.
        A.subtract(B.multiply(F)).eigenValue().print("eigval(A - B*F)"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        // The pause keeps the eigenvalues on screen before control returns to the menu.
        Pause.pause();
    }

    /**
     * サーボ問題の設計を実行します。<br>
     * Servo problem design.
     * 
     * @throws IOException
     */
    private void runServoProblemExample() throws IOException {
        // Designs a servo with integral action. It augments the four-state plant with a fifth
        // state driven by -y, places five poles of the augmented pair with Pplace, and splits the
        // gain into state feedback F and integral gain Fi. It then builds the closed loop and
        // plots the step response of the output and all five states on two stacked panels.
        System.out.println(""); //$NON-NLS-1$
        System.out.println(Messages.getString("Demo.155")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix A = new DoubleMatrix(new double[][]{{0,1,0,0},"); //$NON-NLS-1$
        System.out.println("	                                         {20,0,0,0},"); //$NON-NLS-1$
        System.out.println("	                                         {0,0,0,1},"); //$NON-NLS-1$
        System.out.println("	                                         {-0.5,0,0,0}});"); //$NON-NLS-1$
        System.out.println("	Matrix B = new DoubleMatrix(new double[][]{{0},{-1},{0},{0.5}});"); //$NON-NLS-1$
        System.out.println("	Matrix C = new DoubleMatrix(new double[]{0,0,1,0});"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // The plant has four states and one input; C is a 1x4 row that picks the third state,
        // hence the label "Output y = x3" used later.
        DoubleMatrix A = new DoubleMatrix(new double[][] {{0, 1, 0, 0}, {20, 0, 0, 0}, {0, 0, 0, 1}, {-0.5, 0, 0, 0}});
        DoubleMatrix B = new DoubleMatrix(new double[][] {{0}, {-1}, {0}, {0.5}});
        DoubleMatrix C = new DoubleMatrix(new double[] {0, 0, 1, 0});

        System.out.println(Messages.getString("Demo.164")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix Aa = A.appendRight(new DoubleMatrix(4,1)).appendDown("); //$NON-NLS-1$
        System.out.println("	            C.unaryMinus().appendRight(DoubleMatrix.Z(1)));"); //$NON-NLS-1$
        System.out.println("	Matrix Ba = B.appendDown(DoubleMatrix.Z(1));"); //$NON-NLS-1$
        System.out.println("	Aa.print(\"Aa\");"); //$NON-NLS-1$
        System.out.println("	Ba.print(\"Ba\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // Aa is 5x5: A with a zero column on the right, and below it the row [-C, 0], so the fifth
        // state's derivative is -x3 and it accumulates the negative output; new DoubleMatrix(4, 1)
        // and (1, 1) act as the zero blocks, and Ba = [B; 0] keeps the input off the fifth state.
        DoubleMatrix Aa =
                A.appendRight(new DoubleMatrix(4, 1)).appendDown(C.unaryMinus().appendRight(new DoubleMatrix(1, 1)));
        DoubleMatrix Ba = B.appendDown(new DoubleMatrix(1, 1));
        Aa.print("Aa"); //$NON-NLS-1$
        Ba.print("Ba"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.175")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix V = Ctrm.ctrm(Aa, Ba);"); //$NON-NLS-1$
        System.out.println("	V.print(\"V\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // V is 5x5 for the augmented pair; its rank, printed next, has to be 5 for all five poles
        // in P to be placed.
        DoubleMatrix V = Ctrm.ctrm(Aa, Ba);
        V.print("V"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.182")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	System.out.println(((NumericalMatrix)V).rank());"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        System.out.println(V.rank());
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.187")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix P = new ComplexMatrix(new Complex[][]{"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t\t\t{new Complex(-1,Math.sqrt(3))},"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t\t\t{new Complex(-1,-Math.sqrt(3))},"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t\t\t{new Complex(-5,0)},"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t\t\t{new Complex(-5,0)},"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t\t\t{new Complex(-5,0)}});"); //$NON-NLS-1$
        System.out.println("	P.print(\"P\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // P is a 5x1 complex column holding -1 ± j√3, the roots of s^2 + 2s + 4, and a triple pole
        // at -5; five entries match the five augmented states.
        DoubleComplexMatrix P = new DoubleComplexMatrix(new DoubleComplexNumber[][] {
            {new DoubleComplexNumber(-1, Math.sqrt(3))},
            {new DoubleComplexNumber(-1, -Math.sqrt(3))},
            {new DoubleComplexNumber(-5, 0)},
            {new DoubleComplexNumber(-5, 0)},
            {new DoubleComplexNumber(-5, 0)}
        });
        P.print("P"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.199")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix Fa = Pplace.pplace(Aa, Ba, P);"); //$NON-NLS-1$
        System.out.println("	Fa.print(\"Fa\");"); //$NON-NLS-1$
        System.out.println("	double Fi = - Fa.getRealElement(5);"); //$NON-NLS-1$
        System.out.println("	System.out.println(\"Fi = \" + Fi);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // Fa is a row with one gain per augmented state, five in all; the calls below address its
        // elements from index 1, so element 5 is the gain on the fifth state.
        DoubleMatrix Fa = Pplace.pplace(Aa, Ba, P);
        Fa.print("Fa"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        // With u = -Fa xa, the fifth state enters the input with weight -Fa5, and the closed loop
        // below writes that term as +B Fi, so Fi is the negated fifth element.
        double Fi = -Fa.getDoubleElement(5);
        System.out.println("Fi = " + Fi); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        System.out.println(Messages.getString("Demo.210")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix F = Fa.getSubVector(1,4);"); //$NON-NLS-1$
        System.out.println("	F.print(\"F\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // Elements 1 to 4 form the 1x4 state-feedback gain; the cast narrows the returned type to
        // DoubleMatrix.
        DoubleMatrix F = (DoubleMatrix)Fa.getSubVector(1, 4);
        F.print("F"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.217")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix Ac = A.subtract(B.multiply(F)).appendRight(B.multiply(Fi))."); //$NON-NLS-1$
        System.out.println("\t\t\t\tappendDown(C.unaryMinus().appendRight(DoubleMatrix.Z(1)));"); //$NON-NLS-1$
        System.out.println("	Matrix Bc = new DoubleMatrix(new double [][]{{0},{0},{0},{0},{1}});"); //$NON-NLS-1$
        System.out.println("	Matrix Cc = C.appendRight(DoubleMatrix.Z(1));"); //$NON-NLS-1$
        System.out.println("	Matrix Dc = DoubleMatrix.Z(1);"); //$NON-NLS-1$
        System.out.println("	Ac.print(\"Ac\");"); //$NON-NLS-1$
        System.out.println("	Bc.print(\"Bc\");"); //$NON-NLS-1$
        System.out.println("	Cc.print(\"Cc\");"); //$NON-NLS-1$
        System.out.println("	Dc.print(\"Dc\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // Ac = [[A - BF, B Fi], [-C, 0]] equals Aa - Ba Fa term by term, since Ba's bottom entry
        // is zero and -B times Fa5 is B Fi, so its eigenvalues are the poles in P when placement
        // succeeded.
        DoubleMatrix Ac = A.subtract(B.multiply(F)).appendRight(B.multiply(Fi)).appendDown(C.unaryMinus().appendRight(new DoubleMatrix(1, 1)));
        // The unit reference enters only the fifth row, so the fifth state's derivative becomes r
        // - y; at steady state this is zero, which forces y to equal r.
        DoubleMatrix Bc = new DoubleMatrix(new double[][] {{0}, {0}, {0}, {0}, {1}});
        // Cc = [C, 0] measures only x3, and Dc is a 1x1 zero, so there is no direct feedthrough.
        DoubleMatrix Cc = C.appendRight(new DoubleMatrix(1, 1));
        DoubleMatrix Dc = new DoubleMatrix(1, 1);
        Ac.print("Ac"); //$NON-NLS-1$
        Bc.print("Bc"); //$NON-NLS-1$
        Cc.print("Cc"); //$NON-NLS-1$
        Dc.print("Dc"); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.233")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix T = Linspace.linspace(0.0, 5.0);"); //$NON-NLS-1$
        System.out.println("	List<DoubleMatrix> tmp = Step.step(Ac, Bc, Cc, Dc, 1, T);"); //$NON-NLS-1$
        System.out.println("	Matrix Y = tmp.get(0);"); //$NON-NLS-1$
        System.out.println("	Matrix X = tmp.get(1);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // The two-argument form leaves the point count to Linspace; the same T serves both the
        // output and the state plots.
        DoubleMatrix T = Linspace.linspace(0, 5.0);
        // Index 0 of the list holds the output Y and index 1 the states X; X is plotted with five
        // labels, one per state of Ac.
        List<DoubleMatrix> yx = Step.step(Ac, Bc, Cc, Dc, 1, T);
        DoubleMatrix Y = yx.get(0);
        DoubleMatrix X = yx.get(1);

        System.out.println(Messages.getString("Demo.240")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Gnuplot gp = new Gnuplot();"); //$NON-NLS-1$
        System.out.println("	gp.subplot(2, 1, 1);"); //$NON-NLS-1$
        System.out.println("	gp.grid(true);"); //$NON-NLS-1$
        System.out.println("	gp.title(\"Output y versus Time t\");"); //$NON-NLS-1$
        System.out.println("	gp.xlabel(\"Sec\");"); //$NON-NLS-1$
        System.out.println("	gp.ylabel(\"Output y = x3\");"); //$NON-NLS-1$
        System.out.println("	gp.plot(T, Y, new String[]{\"y\"});"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        Gnuplot gp = null;

        gp = new Gnuplot();
        // Creates two rows and one column of panels; getCanvas takes a zero-based row and column,
        // so (0, 0) is the top panel and (1, 0) the bottom one.
        gp.createCanvas(2, 1);

        Canvas canvas1 = gp.getCanvas(0, 0);
        canvas1.setGridVisible(true);
        canvas1.setTitle("Output y versus Time t");
        canvas1.setXLabel("Sec");
        canvas1.setYLabel("Output y = x3");
        // One label, because Y holds the single output row.
        canvas1.plot(T, Y, new String[] {"y"});

        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.255")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	gp.subplot(2, 1, 2);"); //$NON-NLS-1$
        System.out.println("	gp.grid(true);"); //$NON-NLS-1$
        System.out.println("	gp.title(\"Response Curves for x1, x2, x3, x4, x5\");"); //$NON-NLS-1$
        System.out.println("	gp.xlabel(\"Sec\");"); //$NON-NLS-1$
        System.out.println("	gp.ylabel(\"x1, x2, x3, x4, x5\");"); //$NON-NLS-1$
        System.out.println("	gp.text(\"x1\", 1.2,  0.05);"); //$NON-NLS-1$
        System.out.println("	gp.text(\"x2\", 1.2, -0.32);"); //$NON-NLS-1$
        System.out.println("	gp.text(\"x3\", 1.2,  0.33);"); //$NON-NLS-1$
        System.out.println("	gp.text(\"x4\", 2.2,  0.25);"); //$NON-NLS-1$
        System.out.println("	gp.text(\"x5\", 1.5,  1.28);"); //$NON-NLS-1$
        System.out.println("	gp.plot(T, X, new String[]{\"x1\", \"x2\", \"x3\", \"x4\", \"x5\"});"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        Canvas canvas2 = gp.getCanvas(1, 0);
        canvas2.setGridVisible(true);
        canvas2.setTitle("Response Curves for x1, x2, x3, x4, x5");
        canvas2.setXLabel("Sec");
        canvas2.setYLabel("x1, x2, x3, x4, x5");
        // The text labels sit at fixed data coordinates near where the curves run; they do not
        // follow the data, so changing the poles or the time grid may leave them misplaced.
        canvas2.setText("x1", 1.2, 0.05);
        canvas2.setText("x2", 1.2, -0.32);
        canvas2.setText("x3", 1.2, 0.33);
        canvas2.setText("x4", 2.2, 0.25);
        canvas2.setText("x5", 1.5, 1.28);
        canvas2.plot(T, X, new String[] {"x1", "x2", "x3", "x4", "x5"});

        // The pause keeps both panels visible before close releases the Gnuplot window.
        Pause.pause();

        gp.close();
    }

    /**
     * 推定器の設計を実行します。<br>
     * Estimator design.
     * 
     * @throws IOException
     */
    private void runObserverExample() throws IOException {
        // Computes an observer gain Fo by the dual of the pole-assignment steps: N from
        // Obsm.obsm(A, C), T = W times N transposed, a target polynomial from observer poles, and
        // Fo from T and the coefficient differences. Nothing is plotted, and Fo is only printed,
        // with no eigenvalue check afterwards.
        System.out.println(""); //$NON-NLS-1$
        System.out.println(Messages.getString("Demo.283")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix A = new DoubleMatrix(new double[][]{{0,1,0},{0,0,1},{-5,-10,-5}});"); //$NON-NLS-1$
        System.out.println("	Matrix C = new DoubleMatrix(new double[]{1,0,0});"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // A is a companion matrix with last row -5, -10, -5, so p = s^3 + 5s^2 + 10s + 5; C is the
        // 1x3 row that measures x1 only.
        DoubleMatrix A = new DoubleMatrix(new double[][] {{0, 1, 0}, {0, 0, 1}, {-5, -10, -5}});
        DoubleMatrix C = new DoubleMatrix(new double[] {1, 0, 0});

        System.out.println(Messages.getString("Demo.288")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix N = Obsm.obsm(A,C);"); //$NON-NLS-1$
        System.out.println("	N.print(\"N\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // N is transposed when T is formed below, and its rank, printed next, has to be 3 for T to
        // be invertible.
        DoubleMatrix N = Obsm.obsm(A, C);
        N.print("N"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.295")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	System.out.println(((NumericalMatrix)N).rank());"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        System.out.println(N.rank());
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.300")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Polynomial p = Makepoly.makepoly(A);"); //$NON-NLS-1$
        System.out.println("	p.print(\"p\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        DoublePolynomial p = Makepoly.makepoly(A);
        p.print("p"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.307")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix W = new DoubleMatrix(new double[][]{"); //$NON-NLS-1$
        System.out.println("\t\t\t\t   {p.getRealCoefficient(1),p.getRealCoefficient(2),1},"); //$NON-NLS-1$
        System.out.println("\t\t\t\t   {p.getRealCoefficient(2),1,0},{1,0,0}});"); //$NON-NLS-1$
        System.out.println("	Matrix T = W.multiply(N.transpose());"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // W has the same anti-diagonal shape and determinant -1 as N in the pole-assignment
        // example; with coefficient(k) read as the factor of s^k, it becomes {{10, 5, 1}, {5, 1,
        // 0}, {1, 0, 0}}.
        DoubleMatrix W = new DoubleMatrix(new double[][] {
            {p.getCoefficient(1).doubleValue(), p.getCoefficient(2).doubleValue(), 1},
            {p.getCoefficient(2).doubleValue(), 1, 0},
            {1, 0, 0}
        });
        // The order is W first and then N transposed, unlike V times N in the pole-assignment
        // example; matrix products do not commute, so swapping them changes T.
        DoubleMatrix T = W.multiply(N.transpose());
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.315")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix poc = new ComplexMatrix(new Complex[]{new Complex(-2,1),"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t\t\t\t\t\t\t  new Complex(-2,-1),"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t\t\t\t\t\t\t  new Complex(-5,0)});"); //$NON-NLS-1$
        System.out.println("	Polynomial po = Makepoly.makepoly(poc).getRealPart();"); //$NON-NLS-1$
        System.out.println("	po.print(\"po\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // Observer poles -2 ± j and -5 give (s^2 + 4s + 5)(s + 5) = s^3 + 9s^2 + 25s + 25.
        DoubleComplexMatrix poc = new DoubleComplexMatrix(new DoubleComplexNumber[] {
            new DoubleComplexNumber(-2, 1), new DoubleComplexNumber(-2, -1), new DoubleComplexNumber(-5, 0)
        });
        DoublePolynomial po = Makepoly.makepoly(poc);
        po.print("po"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.325")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix Fom = new DoubleMatrix(new double[]{po.getRealCoefficient(0)-p.getRealCoefficient(0),"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t\t\t\t\t\t   po.getRealCoefficient(1)-p.getRealCoefficient(1),"); //$NON-NLS-1$
        System.out.println("\t\t\t\t\t\t\t\t\t\t\t   po.getRealCoefficient(2)-p.getRealCoefficient(2)});"); //$NON-NLS-1$
        System.out.println("	Matrix Fo = T.leftDivide(Fom.transpose());"); //$NON-NLS-1$
        System.out.println("	Fo.print(\"Fo\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // Fom is a 1x3 row of target minus plant coefficients, lowest power first: {25 - 5, 25 -
        // 10, 9 - 5} = {20, 15, 4}.
        DoubleMatrix Fom =
                new DoubleMatrix(new DoubleNumber[] {
                    po.getCoefficient(0).subtract(p.getCoefficient(0)), po.getCoefficient(1).subtract(p.getCoefficient(1)),
                    po.getCoefficient(2).subtract(p.getCoefficient(2))});
        // The row is transposed into a 3x1 column so that it can be left-divided by the 3x3 T; Fo
        // is therefore a 3x1 column with one gain per state.
        DoubleMatrix Fo = T.leftDivide(Fom.transpose());
        Fo.print("Fo"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
    }

    /**
     * LQRコントローラの設計を実行します。<br>
     * LQR controller design.
     * 
     * @throws IOException
     */
    private void runLqrExample() throws IOException {
        // Computes an LQR gain F for a third-order plant, prints the closed-loop eigenvalues, and
        // compares the step responses of all three states without and with feedback. The open-loop
        // curves go on three stacked canvases first, and the closed-loop curves are then overlaid
        // on the same canvases with holding switched on.
        System.out.println(""); //$NON-NLS-1$
        System.out.println(Messages.getString("Demo.336")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix A = new DoubleMatrix(new double[][]{{0,1,0},{0,0,1},{-35,-27,-9}});"); //$NON-NLS-1$
        System.out.println("	Matrix B = new DoubleMatrix(new double[][]{{0},{0},{1}});"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // The characteristic polynomial is s^3 + 9s^2 + 27s + 35 = (s + 5)(s^2 + 4s + 7), so the
        // open-loop poles are -5 and -2 ± j√3 and the uncontrolled step response also settles.
        DoubleMatrix A = new DoubleMatrix(new double[][] {{0, 1, 0}, {0, 0, 1}, {-35, -27, -9}});
        DoubleMatrix B = new DoubleMatrix(new double[][] {{0}, {0}, {1}});

        System.out.println(Messages.getString("Demo.341")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix Q = DoubleMatrix.I(3).multiply(100);"); //$NON-NLS-1$
        System.out.println("	Matrix R = DoubleMatrix.I(1);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // Q is 3x3 to match the three states and R is 1x1 to match the single input; each state is
        // weighted 100 times the input.
        DoubleMatrix Q = DoubleMatrix.unit(3).multiply(100);
        DoubleMatrix R = DoubleMatrix.unit(1);

        System.out.println(Messages.getString("Demo.346")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	List<DoubleMatrix> fp = Lqr.lqr(A,B,Q,R);"); //$NON-NLS-1$
        System.out.println("	Matrix F = fp.get(0);"); //$NON-NLS-1$
        System.out.println("	F.print(\"F\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // Only the first element of the returned list, the gain, is used here.
        List<DoubleMatrix> fp = Lqr.lqr(A, B, Q, R);
        DoubleMatrix F = fp.get(0);
        F.print("F"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.354")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix pc = ((NumericalMatrix)A.subtract(B.multiply(F))).eigenValue();"); //$NON-NLS-1$
        System.out.println("	pc.print(\"pc\");"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // A - BF is 3x3, since B is 3x1 and F is 1x3; its eigenvalues come back as a complex
        // matrix because they can form conjugate pairs.
        DoubleComplexMatrix pc = A.subtract(B.multiply(F)).eigenValue();
        pc.print("pc"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$

        System.out.println(Messages.getString("Demo.361")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix C = DoubleMatrix.unit(3);"); //$NON-NLS-1$
        System.out.println("	Matrix D = new DoubleMatrix(3,1);"); //$NON-NLS-1$
        System.out.println("	Matrix to = Linspace.linspace(0.0, 5.0);"); //$NON-NLS-1$
        System.out.println("	List<DoubleMatrix> yxo = Step.step(A, B, C, D, 1, to);"); //$NON-NLS-1$
        System.out.println("	Matrix yo = yxo.get(0);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        // With C as the 3x3 identity, each output equals one state, so output rows 1 to 3 are x1,
        // x2 and x3; D1 is a 3x1 zero to fit three outputs and one input.
        DoubleMatrix C = DoubleMatrix.unit(3);
        DoubleMatrix D1 = new DoubleMatrix(3, 1);
        DoubleMatrix to = Linspace.linspace(0, 5.0);
        List<DoubleMatrix> yxo = Step.step(A, B, C, D1, 1, to);
        // yo has one row per output; the rows are fetched by indices 1 to 3 below.
        DoubleMatrix yo = yxo.get(0);

        System.out.println(Messages.getString("Demo.369")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Gnuplot gp = new Gnuplot();"); //$NON-NLS-1$
        System.out.println("	gp.subplot(3, 1, 1);"); //$NON-NLS-1$
        System.out.println("	gp.grid(true);"); //$NON-NLS-1$
        System.out.println("	gp.title(\"Output yo1\");"); //$NON-NLS-1$
        System.out.println("	gp.plot(to, yo.getRowVector(1), new String[]{\"yo1\"});");//$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        Gnuplot gp = null;

        gp = new Gnuplot();
        // Three panels are stacked vertically; the canvases are kept in locals so the closed-loop
        // overlays later land on the same panels.
        gp.createCanvas(3, 1);

        Canvas canvas1 = gp.getCanvas(0, 0);
        canvas1.setGridVisible(true);
        canvas1.setTitle("Output yo1");
        // getRowVector is cast to DoubleMatrix, the type the plot call takes.
        canvas1.plot(to, (DoubleMatrix)yo.getRowVector(1), new String[] {"yo1"});

        System.out.println(Messages.getString("Demo.379")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	gp.subplot(3, 1, 2);"); //$NON-NLS-1$
        System.out.println("	gp.grid(true);"); //$NON-NLS-1$
        System.out.println("	gp.title(\"Output yo2\");"); //$NON-NLS-1$
        System.out.println("	gp.plot(to, yo.getRowVector(2), new String[]{\"yo2\"});"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        Canvas canvas2 = gp.getCanvas(1, 0);
        canvas2.setGridVisible(true);
        canvas2.setTitle("Output yo2");
        canvas2.plot(to, (DoubleMatrix)yo.getRowVector(2), new String[] {"yo2"});

        System.out.println(Messages.getString("Demo.7")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	gp.subplot(3, 1, 3);");//$NON-NLS-1$
        System.out.println("	gp.grid(true);");//$NON-NLS-1$
        System.out.println("	gp.title(\"Output yo3\");");//$NON-NLS-1$
        System.out.println("	gp.plot(to, yo.getRowVector(3), new String[]{\"yo3\"});");//$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        Canvas canvas3 = gp.getCanvas(2, 0);
        canvas3.setGridVisible(true);
        canvas3.setTitle("Output yo3");
        canvas3.plot(to, (DoubleMatrix)yo.getRowVector(3), new String[] {"yo3"});

        System.out.println(Messages.getString("Demo.397")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	Matrix Ac = A.subtract(B.multiply(F));"); //$NON-NLS-1$
        System.out.println("	Matrix Cc = C.subtract(D.multiply(F));"); //$NON-NLS-1$
        System.out.println("	Matrix tc = Linspace.linspace(0.0, 5.0);"); //$NON-NLS-1$
        System.out.println("	List<DoubleMatrix> yxc = Step.step(Ac, B, Cc, D, 1, tc);"); //$NON-NLS-1$
        System.out.println("	Matrix yc = yxc.get(0);"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();
        DoubleMatrix Ac = A.subtract(B.multiply(F));
        // D1 is all zero, so D1 times F is a 3x3 zero matrix and Cc equals C; the closed-loop
        // outputs are still the three states, and B is reused unchanged.
        DoubleMatrix Cc = C.subtract(D1.multiply(F));
        // The same two-argument call as for "to", so the overlaid closed-loop curves share the
        // open-loop time grid.
        DoubleMatrix tc = Linspace.linspace(0, 5.0);
        List<DoubleMatrix> yxc = Step.step(Ac, B, Cc, D1, 1, tc);
        DoubleMatrix yc = yxc.get(0);

        System.out.println(Messages.getString("Demo.405")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	gp.subplot(3, 1, 1);"); //$NON-NLS-1$
        System.out.println("	gp.grid(true);"); //$NON-NLS-1$
        System.out.println("	gp.title(\"Output yo1 and yc1\");"); //$NON-NLS-1$
        System.out.println("	gp.replot(tc, yc.getRowVector(1), new String[]{\"yc1\"});");//$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        canvas1.setGridVisible(true);
        canvas1.setTitle("Output yo1 and yc1");
        // Holding on keeps the yo1 curve when yc1 is drawn; switching it off right after the plot
        // restores replace-on-plot for any later drawing on this canvas.
        canvas1.setHolding(true);
        canvas1.plot(tc, (DoubleMatrix)yc.getRowVector(1), new String[] {"yc1"});
        canvas1.setHolding(false);

        System.out.println(Messages.getString("Demo.414")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	gp.subplot(3, 1, 2);"); //$NON-NLS-1$
        System.out.println("	gp.grid(true);"); //$NON-NLS-1$
        System.out.println("	gp.title(\"Output yo2 and yc2\");"); //$NON-NLS-1$
        System.out.println("	gp.replot(tc, yc.getRowVector(2), new String[]{\"yc2\"});"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        canvas2.setGridVisible(true);
        canvas2.setTitle("Output yo2 and yc2");
        // Same hold-and-release pattern as the first canvas, so yo2 stays visible beneath yc2.
        canvas2.setHolding(true);
        canvas2.plot(tc, (DoubleMatrix)yc.getRowVector(2), new String[] {"yc2"});
        canvas2.setHolding(false);

        System.out.println(Messages.getString("Demo.423")); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        System.out.println("	gp.subplot(3, 1, 3);"); //$NON-NLS-1$
        System.out.println("	gp.grid(true);"); //$NON-NLS-1$
        System.out.println("	gp.title(\"Output yo3 and yc3\");"); //$NON-NLS-1$
        System.out.println("	gp.replot(tc, yc.getRowVector(3), new String[]{\"yc3\"});"); //$NON-NLS-1$
        System.out.println(""); //$NON-NLS-1$
        Pause.pause();

        canvas3.setGridVisible(true);
        canvas3.setTitle("Output yo3 and yc3");
        // Same pattern again for the third state, overlaying yc3 on yo3.
        canvas3.setHolding(true);
        canvas3.plot(tc, (DoubleMatrix)yc.getRowVector(3), new String[] {"yc3"});
        canvas3.setHolding(false);

        // The last pause keeps all three overlaid panels on screen; close then releases the
        // Gnuplot window.
        Pause.pause();

        gp.close();
    }
}
