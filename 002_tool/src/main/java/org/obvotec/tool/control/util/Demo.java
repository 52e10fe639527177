package org.obvotec.tool.control.util;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoublePolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.Menu;

/**
 * デモを実行するクラスです．
 */
public class Demo {

	/**
	 * コンストラクタです．
	 */
	public Demo() {
		super();
	}

	/**
	 * @param argv
	 * @throws SolverStopException
	 */
	public static void main(String[] argv) throws SolverStopException {
		new Demo().run();
	}

	/**
	 * 実行します．
	 * @throws SolverStopException
	 */
	public void run() throws SolverStopException {
		// options holds four labels, so options.length is 4.
		String title = Messages.getString("Demo.0"); //$NON-NLS-1$
		String[] options = new String[] {
				Messages.getString("Demo.1"), Messages.getString("Demo.2"), Messages.getString("Demo.3"), Messages.getString("Demo.5") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		};
		// The previous answer is passed back to Menu.menu on each round, starting from 1.
		int answer = 1;

		// An IOException from a demonstration is swallowed, and the loop shows the menu again.
		while (true) {
			try {
				answer = Menu.menu(title, options, answer);
			} catch (IOException e) {
				// Standard input can't be read, so no choice can come: the error is reported and
				// run() ends.
				System.err.println(e.getMessage());
				return;
			}
			try {
				switch (answer) {
					case 1:
						runDataTypeDemonstration();
						break;
					case 2:
						// Fully qualified because inside this file the simple name Demo means this
						// class.
						new org.obvotec.tool.graph.Demo().run();
						break;
					case 3:
						new Bench().run();
						break;
					default:
						if (answer != 0 && answer != options.length) throw new IllegalArgumentException();
				}
				if (answer == 0 || answer == options.length)
					return;
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Submenu of data type demonstrations: 1 lists the data types, 2 runs the Demo of
	 * org.obvotec.tool.matrix, and 3 runs the polynomial steps.
	 */
	private void runDataTypeDemonstration() {
		String title = Messages.getString("Demo.6"); //$NON-NLS-1$
		String[] options = new String[] {
				Messages.getString("Demo.7"), Messages.getString("Demo.8"), Messages.getString("Demo.9"), Messages.getString("Demo.10") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		};
		int answer = 1;
		// Loops until the menu returns 0 or options.length (4). An IOException from a
		// demonstration is swallowed, and the menu is shown again with the last answer; one from
		// the menu itself ends the submenu.
		do {
			try {
				answer = Menu.menu(title, options, answer);
			} catch (IOException e) {
				System.err.println(e.getMessage());
				return;
			}
			try {
				switch (answer) {
					case 1:
						showAllDataTypes();
						break;
					case 2:
						// Fully qualified for the same reason as in run: the simple name Demo
						// would mean this class.
						new org.obvotec.tool.matrix.Demo().run();
						break;
					case 3:
						runSymbolicDemonstration();
						break;
					default:
						if (answer != 0 && answer != options.length) throw new IllegalArgumentException();
				}
			} catch (IOException e) {
			}
		} while (answer != 0 && answer != options.length);

	}

	/**
	 * Each step prints a code snippet, waits in Pause.pause, then runs matching code and prints
	 * its result. An IOException ends the walk-through and reaches runDataTypeDemonstration, which
	 * shows its menu again.
	 */
	private void showAllDataTypes() throws IOException {
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.12")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.14")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.16")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tint a = 1;"); //$NON-NLS-1$
		System.out.println("\tSystem.out.println(\"a = \" + a);"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		int a = 1;
		System.out.println("a = " + a); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.23")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tdouble b = 1.4142;"); //$NON-NLS-1$
		System.out.println("\tSystem.out.println(\"b = \" + b);"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		double b = 1.4142;
		System.out.println("b = " + b); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.30")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tComplex i = new Complex(0,1);"); //$NON-NLS-1$
		System.out.println("\ti.print(\"i\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		DoubleComplexNumber i = new DoubleComplexNumber(0, 1);
		i.print("i"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.37")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tString str=\"string\";"); //$NON-NLS-1$
		System.out.println("\tSystem.out.println(\"str = \" + str);"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		String str = "string"; //$NON-NLS-1$
		System.out.println("str = " + str); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.45")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tPolynomial s = new DoublePolynomial(\"s\");"); //$NON-NLS-1$
		System.out.println("\ts.print(\"s\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		DoublePolynomial s = new DoublePolynomial("s"); //$NON-NLS-1$
		s.print("s"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.53")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tPolynomial p = s.power(2).multiply(4.5).add(s.multiply(3)).add(1);"); //$NON-NLS-1$
		System.out.println("\tp.print(\"p\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// p = 4.5s^2 + 3s + 1. It is reused for rr, AP and the list l below.
		DoublePolynomial p = s.power(2).multiply(4.5).add(s.multiply(3)).add(1);
		p.print("p"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.60")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tRationalPolynomial rr = s.divide(p);"); //$NON-NLS-1$
		System.out.println("\trr.print(\"rr\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// rr = s / (4.5s^2 + 3s + 1).
		DoubleRationalPolynomial rr = new DoubleRationalPolynomial(s, p);
		rr.print("rr"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.67")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.70")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix A = new DoubleMatrix(new double[][]{{a+1, 2,            3},"); //$NON-NLS-1$
		System.out.println("\t                                         {  0, 0, Math.atan(1)},"); //$NON-NLS-1$
		System.out.println("\t                                         {  5, 9,           -1}});"); //$NON-NLS-1$
		System.out.println("\tA.print(\"A\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// With a = 1 the first entry is 2, and Math.atan(1) is π/4, about 0.7854.
		DoubleMatrix A = new DoubleMatrix(new double[][] {
				{
						a + 1, 2, 3
				}, {
						0, 0, Math.atan(1)
				}, {
						5, 9, -1
				}
		});
		A.print("A"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.79")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix AC = new ComplexMatrix(new Complex[][]{{i.multiply(2).add(1), i.multiply(4).add(3)},"); //$NON-NLS-1$
		System.out.println("\t                                              {new Complex(3,4)    ,    new Complex(1,2)}});"); //$NON-NLS-1$
		System.out.println("\tAC.print(\"AC\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// The first row evaluates to 1 + 2i and 3 + 4i.
		DoubleComplexMatrix AC = new DoubleComplexMatrix(new DoubleComplexNumber[][] {
				{
						i.multiply(2).add(1), i.multiply(4).add(3)
				}, {
						new DoubleComplexNumber(3, 4), new DoubleComplexNumber(1, 2)
				}
		});
		AC.print("AC"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.87")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix AP = new DoublePolynomialMatrix(new DoublePolynomial[]{p, s.unaryMinus().add(1)});"); //$NON-NLS-1$
		System.out.println("\tAP.print(\"AP\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// The entries are p and 1 - s.
		DoublePolynomialMatrix AP = new DoublePolynomialMatrix(new DoublePolynomial[] {
				p, s.unaryMinus().add(1)
		});
		AP.print("AP"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.94")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix AR = AP.divide(s.power(3).subtract(s.power(2).multiply(3)).add(s.multiply(4)).subtract(2));"); //$NON-NLS-1$
		System.out.println("\tAR.print(\"AR\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// The cast to Scalar makes Java pick the scalar overload of divide. The result is cast
		// back, which throws ClassCastException if divide returns another matrix type. The divisor
		// is s^3 - 3s^2 + 4s - 2.
		DoubleRationalPolynomialMatrix AR = (DoubleRationalPolynomialMatrix) new DoubleRationalPolynomialMatrix(AP).divide((Scalar) new DoubleRationalPolynomial(s.power(3).subtract(s.power(2).multiply(3)).add(
				s.multiply(4)).subtract(2)));
		AR.print("AR"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.101")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix idx = new IntegerMatrix(new int[]{1,3,5,7});"); //$NON-NLS-1$
		System.out.println("\tidx.print(\"idx\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		IntMatrix idx = new IntMatrix(new int[] {
				1, 3, 5, 7
		});
		idx.print("idx"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.108")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix Aa = DoubleMatrix.series(0, 1.0, 0.1);"); //$NON-NLS-1$
		System.out.println("\tAa.getSubVector(idx).print(\"Aa\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// The idx built above selects the elements printed here.
		DoubleMatrix Aa = DoubleMatrix.series(0, 1.0, 0.1);
		Aa.getSubVector(idx).print("Aa"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.115")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.118")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatxList l = new MatxList(new Object[]{A, p, rr, \"this is a list\"});"); //$NON-NLS-1$
		System.out.println("\tl.print(\"l\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// getMatrix(1) and getPolynomial(2) below are paired with A and p by their places in this
		// list, so reordering the elements means changing those indices too.
		MatxList l = new MatxList(new Object[] {
				A, p, rr, "this is a list" //$NON-NLS-1$
		});
		l.print("l"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.126")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tl.getMatrix(1).print(\"l(1)\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		l.getMatrix(1).print("l(1)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.132")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tl.getPolynomial(2).print(\"l(2)\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		l.getPolynomial(2).print("l(2)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		// A final pause keeps the last result visible before the menu returns.
		Pause.pause();

	}

	/**
	 * Walks through the product, quotient and roots of p = s^2 + 2s + 3 and q = 4s + 5, pausing
	 * before each step.
	 */
	private void runSymbolicDemonstration() throws IOException {
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.139")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.141")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.142")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tPolynomial s = new DoublePolynomial(\"s\");"); //$NON-NLS-1$
		System.out.println("\tPolynomial p = s.power(2).add(s.multiply(2)).add(3);"); //$NON-NLS-1$
		System.out.println("\tPolynomial q = s.multiply(4).add(5);"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		DoublePolynomial s = new DoublePolynomial("s"); //$NON-NLS-1$
		DoublePolynomial p = s.power(2).add(s.multiply(2)).add(3);
		DoublePolynomial q = s.multiply(4).add(5);
		p.print("p"); //$NON-NLS-1$
		q.print("q"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.152")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tPolynomial r = p.multiply(q);"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// Worked result: (s^2 + 2s + 3)(4s + 5) = 4s^3 + 13s^2 + 22s + 15.
		DoublePolynomial r = p.multiply(q);
		r.print("p * q"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.158")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tRationalPolynomial rr = p.divide(q);"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		DoubleRationalPolynomial rr = new DoubleRationalPolynomial(p, q);
		rr.print("p / q"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.164")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix ro1 = p.roots();"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// p = s^2 + 2s + 3 has the complex roots -1 ± i√2 (about -1 ± 1.414i), so the roots come
		// back as a complex matrix.
		DoubleComplexMatrix ro1 = p.getRoots();
		ro1.print("roots(p)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println("\tMatrix ro2 = q.roots();"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		// q = 4s + 5 has the single real root -1.25, still returned as a complex matrix.
		DoubleComplexMatrix ro2 = q.getRoots();
		ro2.print("roots(q)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

	}

}
