/*
 * Runs an interactive console tour of the matrix library. run() repeats a menu, and each choice
 * calls one of four sections. Each section prints a heading from Messages, echoes a code snippet,
 * pauses, and then runs the matching call on DoubleMatrix, IntMatrix, DoubleComplexMatrix or
 * DoublePolynomialMatrix and prints the result. The sections share no fields; each builds its own
 * matrices, so they can run in any order and any number of times. An IOException inside a section
 * ends that section where it stands and returns to the menu, while one from the menu itself ends
 * the program.
 */
package org.obvotec.tool.matrix;

import java.io.IOException;

import org.obvotec.nfc.eig.DoubleEigenSolution;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoublePolynomialMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.svd.SingularValueDecomposition;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.Menu;

/**
 * 行列クラスのデモ
 */
public class Demo {

	/**
	 * デモを起動する．
	 * 
	 * @param args 使わない
	 */
	public static void main(String[] args) {
		// The arguments are ignored; all work happens in run() on a fresh instance, which holds no
		// state between sections.
		new Demo().run();
	}

	/**
	 * デモの表示を行う．
	 */
	public void run() {
		// The switch below treats the returned values 1 to 4 as the first four entries and 0 or
		// options.length (5) as a request to stop. Adding or removing an entry here therefore
		// moves the stop value and needs a matching case.
		final String title = Messages.getString("Demo.0"); //$NON-NLS-1$

		final String[] options = {
				Messages.getString("Demo.1"), //$NON-NLS-1$
				Messages.getString("Demo.2"), //$NON-NLS-1$
				Messages.getString("Demo.3"), //$NON-NLS-1$
				Messages.getString("Demo.4"), //$NON-NLS-1$
				Messages.getString("Demo.5") //$NON-NLS-1$
		};

		// Passed to Menu.menu as its third argument, so the first round receives 1 and each later
		// round receives the previous choice.
		int option = 1;
		// An IOException from a section ends only the current round. Option keeps its previous
		// value, and the loop test decides whether the menu is shown again.
		do {
			try {
				option = Menu.menu(title, options, option);
			} catch (final IOException e) {
				// Standard input can't be read, so no choice can come: the error is reported and
				// run() ends.
				System.err.println(e.getMessage());
				return;
			}
			try {
				switch (option) {
					case 1:
						showMatrixDescription();
						break;
					case 2:
						showMatrixElement();
						break;
					case 3:
						showMatrixOperation();
						break;
					case 4:
						showMatrixFunction();
						break;
					default:
						// Any value other than 0 or 5 that has no case throws
						// IllegalArgumentException. Only IOException is caught below, so this
						// leaves run() and main.
						if (option != 0 && option != options.length) throw new IllegalArgumentException();
				}
			} catch (final IOException e) {
				// 何もしない．
			}
		} while (option != 0 && option != options.length);
	}

	/**
	 * Shows the ways to build matrices. Echoed snippets use names such as RealMatrix and Complex
	 * while the executed lines use DoubleMatrix and DoubleComplexNumber; the echo is plain text
	 * and is never compared with the real calls. The local A is reassigned twice, so each print
	 * shows the value built just before it.
	 */
	private void showMatrixDescription() throws IOException {
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.7")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.9")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.10")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.11")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix A = new RealMatrix(new double[]{1,2,3});"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		// Built from a one-dimensional array. How those three values are laid out (row or column)
		// is decided by the DoubleMatrix constructor, and the print shows it.
		DoubleMatrix A = new DoubleMatrix(new double[] {1, 2, 3});
		A.print("A"); //$NON-NLS-1$
		Pause.pause();

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.17")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.18")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.19")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.20")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A = new RealMatrix(new double[][]{{1,2,3},{4,5,6},{7,8,0}});"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// The matrix is built before the next heading but printed only after it. The second echo
		// shows the same nested array laid out row by row, so the reader sees that each inner
		// array is one row.
		A = new DoubleMatrix(new double[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 0}});

		System.out.println(Messages.getString("Demo.24")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A = new RealMatrix(new double[][]{{1,2,3},"); //$NON-NLS-1$
		System.out.println("	                                  {4,5,6},"); //$NON-NLS-1$
		System.out.println("	                                  {7,8,0}});"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		A.print("A"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.31")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Complex i = new Complex(0,1);"); //$NON-NLS-1$
		System.out.println("	i.print(\"i\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// i is 0 + 1i. With it, the F entries below are i+1 = 1+1i, 3i+2 = 2+3i, 2i+3 = 3+2i and
		// 4i+4 = 4+4i.
		final DoubleComplexNumber i = new DoubleComplexNumber(0, 1);
		i.print("i"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix F = new ComplexMatrix(new Complex[][]{{            i.add(1), i.multiply(3).add(2)},"); //$NON-NLS-1$
		System.out.println("	                                             {i.multiply(2).add(3), i.multiply(4).add(4)}});"); //$NON-NLS-1$
		System.out.println("	F.print(\"F\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		final DoubleComplexMatrix F = new DoubleComplexMatrix(new DoubleComplexNumber[][] {{i.add(1), i.multiply(3).add(2)}, {i.multiply(2).add(3), i.multiply(4).add(4)}});
		F.print("F"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.43")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	new RealMatrix(2,3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// Only two sizes are given, so the contents come from the constructor's defaults; the
		// label calls it Z(2,3).
		new DoubleMatrix(2, 3).print("Z(2,3)"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.48")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	RealMatrix.I(3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		DoubleMatrix.unit(3).print("I(3)"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.53")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	RealMatrix.ONE(3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		DoubleMatrix.ones(3).print("ONE(3)"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.58")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	RealMatrix.diag(new double[]{3, 7, 2})"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		DiagonalMatrix.create(new double[] {3, 7, 2}).print("diag(3, 7, 2)"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.63")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	IntegerMatrix.series(1,3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		IntMatrix.series(1, 3).print("[1:3]"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.68")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	RealMatrix.series(1, 3, 0.5)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// With step 0.5, the span from 1 to 3 covers at most the five values 1, 1.5, 2, 2.5 and 3.
		DoubleMatrix.series(1.0, 3.0, 0.5).print("[1:0.5:3]"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.73")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	IntegerMatrix.series(3, 1)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// The bounds are reversed relative to the earlier series(1, 3) call, so this printout
		// shows how a start above the end is handled.
		IntMatrix.series(3, 1).print("[3:1]"); //$NON-NLS-1$

		System.out.print(Messages.getString("Demo.78")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.79")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A = new RealMatrix(new double[][]{{1,2,1},{3,4,0},{0,0,1}});"); //$NON-NLS-1$
		System.out.println("	B = new RealMatrix(3,2);"); //$NON-NLS-1$
		System.out.println("	C = RealMatrix.ONE(2,3);"); //$NON-NLS-1$
		System.out.println("	D = Matrix.diag(new double[]{2,3});"); //$NON-NLS-1$
		System.out.println("	E = A.appendRight(B).appendDown(C.appendRight(D));"); //$NON-NLS-1$
		System.out.println("	E.print(\"[[A B][C D]]\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// The blocks are sized so the strips line up. A (3x3) beside B (3x2) and C (2x3) beside D
		// (2x2) each give five columns, and stacking the two strips gives a 5x5 result. Changing
		// any one block's size breaks this fit.
		A = new DoubleMatrix(new double[][] {{1, 2, 1}, {3, 4, 0}, {0, 0, 1}});
		final DoubleMatrix B = new DoubleMatrix(3, 2);
		final DoubleMatrix C = DoubleMatrix.ones(2, 3);
		final DoubleMatrix D = DiagonalMatrix.create(new double[] {2, 3});
		final DoubleMatrix E = A.appendRight(B).appendDown(C.appendRight(D));
		E.print("[[A B][C D]]"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
	}

	/**
	 * Reads parts of A, then writes into AA step by step. AA is changed in place by setElement,
	 * setSubMatrix and setColumnVector, so each print shows every earlier write, and reordering
	 * the steps changes the output. The results of getColumnVector, getRowVector and getRowVectors
	 * are cast to DoubleMatrix before printing; any other runtime type would throw
	 * ClassCastException, which run() doesn't catch.
	 */
	private void showMatrixElement() throws IOException {
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.91")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	RealMatrix A = new RealMatrix(new double[][]{{1,2,1},{3,4,0},{0,0,1}});"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		DoubleMatrix A = new DoubleMatrix(new double[][] {{1, 2, 1}, {3, 4, 0}, {0, 0, 1}});

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.96")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.getElement(1,1)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// Indices here start at 1, so A(1,1) is the top-left entry, 1.0.
		System.out.println("A(1,1) = " + A.getDoubleElement(1, 1)); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.102")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.getColumnVector(1)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		((DoubleMatrix) A.getColumnVector(1)).print("A(:,1)"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.108")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		// Row 3 of a three-row matrix is asked for, which again relies on indices starting at 1;
		// that row is {0, 0, 1}.
		System.out.println("	A.getRowVector(3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		((DoubleMatrix) A.getRowVector(3)).print("A(3,:)"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.114")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.getSubMatrix(1,2,2,3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// Read in the order of its label A(1:2,2:3), this takes rows 1–2 and columns 2–3 of A,
		// that is {{2,1},{4,0}}.
		A.getSubMatrix(1, 2, 2, 3).print("A(1:2,2:3)"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.120")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	IntegerMatrix idx = new IntegerMatrix(new int[]{1,3});"); //$NON-NLS-1$
		System.out.println("	A.getRowVectors(idx)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// idx lists the rows 1 and 3, so getRowVectors gives {{1,2,1},{0,0,1}}. Rows need not be
		// next to each other.
		final IntMatrix idx = new IntMatrix(new int[] {1, 3});
		((DoubleMatrix) A.getRowVectors(idx)).print("A(Index([1 3]),:)"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.127")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.getSubMatrix(idx, 2, 3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// This mixes an index list for rows with a range for columns: rows 1 and 3 with columns
		// 2–3 give {{2,1},{0,1}}.
		A.getSubMatrix(idx, 2, 3).print("A(Index([1 3]), 2:3"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.133")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix AA = new RealMatrix(3,4);"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// AA starts from the constructor's defaults, and all later writes in this method go into
		// this one object.
		final DoubleMatrix AA = new DoubleMatrix(3, 4);
		AA.print("AA"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.139")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	AA.setElement(1,1, 1.0);"); //$NON-NLS-1$
		System.out.println("	print AA;"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// Only entry (1,1) changes to 1.0; the rest keep their earlier values.
		AA.setElement(1, 1, 1.0);
		AA.print("AA"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.146")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix m = new RealMatrix(new double[]{2,3});"); //$NON-NLS-1$
		System.out.println("	AA.setSubMatrix(1, 1, 3, 4, m);"); //$NON-NLS-1$
		System.out.println("	AA.print(\"AA\")"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		DoubleMatrix m = new DoubleMatrix(new double[] {2, 3});
		AA.setSubMatrix(1, 1, 3, 4, m);
		AA.print("AA"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.154")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	m = new RealMatrix(new double[]{4, 5, 6}).transpose();"); //$NON-NLS-1$
		System.out.println("	AA.setColumnVector(2, m);"); //$NON-NLS-1$
		System.out.println("	AA.print(\"AA\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// Transposing the three-value vector turns it the other way, so it can serve as one column
		// of AA's three rows.
		m = new DoubleMatrix(new double[] {4, 5, 6}).transpose();
		// The cast changes only the static type, which decides which setColumnVector overload the
		// compiler picks.
		AA.setColumnVector(2, (Matrix) m);
		AA.print("AA"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.162")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	m = new RealMatrix(new double[][]{{7,8},{9,10}});"); //$NON-NLS-1$
		System.out.println("	AA.setSubMatrix(2,3,3,4,m);"); //$NON-NLS-1$
		System.out.println("	AA.print(\"AA\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		m = new DoubleMatrix(new double[][] {{7, 8}, {9, 10}});
		// The target block is rows 2–3 and columns 3–4, which is 2x2 and matches m. Afterwards
		// AA(2,3)=7, AA(2,4)=8, AA(3,3)=9 and AA(3,4)=10, with column 2 elsewhere unchanged.
		AA.setSubMatrix(2, 3, 3, 4, m);
		AA.print("AA"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
	}

	/**
	 * Shows the arithmetic operations. The same A and B are used by every step, so their values
	 * decide every result shown.
	 */
	private void showMatrixOperation() throws IOException {
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.171")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.174")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix A = new RealMatrix(new double[][]{{1,2,3},{4,5,6},{7,8,0}});"); //$NON-NLS-1$
		System.out.println("	Matrix B = new RealMatrix(new double[][]{{8,1,6},{3,5,7},{4,9,2}});"); //$NON-NLS-1$
		System.out.println("	A.add(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// det(A) = 27 and det(B) = −360. Both are nonzero, so the inverse and the two divisions
		// below work on nonsingular operands.
		final DoubleMatrix A = new DoubleMatrix(new double[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 0}});
		final DoubleMatrix B = new DoubleMatrix(new double[][] {{8, 1, 6}, {3, 5, 7}, {4, 9, 2}});
		A.add(B).print("A + B"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.subtract(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		A.subtract(B).print("A - B"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.6")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.multiply(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// This is a matrix product, not an element-wise one. Entry (1,1) is 1·8 + 2·3 + 3·4 = 26.
		A.multiply(B).print("A * B"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix C = new RealMatrix(new double[][]{{1,2,3},{3,2,5}});"); //$NON-NLS-1$
		System.out.println("	Matrix D = new RealMatrix(new double[][]{{3,1,6},{3,5,7},{4,9,1}});"); //$NON-NLS-1$
		System.out.println("	C.multiply(D)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// C is 2x3 and D is 3x3; the inner sizes (3) agree, so C·D is 2x3. Its entry (1,1) is 1·3
		// + 2·3 + 3·4 = 21.
		final DoubleMatrix C = new DoubleMatrix(new double[][] {{1, 2, 3}, {3, 2, 5}});
		final DoubleMatrix D = new DoubleMatrix(new double[][] {{3, 1, 6}, {3, 5, 7}, {4, 9, 1}});
		C.multiply(D).print("C * D"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.197")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix Ai = A.inverse()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		final DoubleMatrix Ai = A.inverse();
		Ai.print("A~"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.multiply(Ai)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// The entries of Ai are fractions over det(A) = 27, which binary floating point can't hold
		// exactly. So this product is the identity only up to rounding, and tiny nonzero values
		// may show off the diagonal.
		A.multiply(Ai).print("A * Ai"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.206")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.divide(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		A.divide(B).print("A / B"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.211")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	B.leftDivide(A)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		B.leftDivide(A).print("B \\ A"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.217")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix At = A.transpose()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		final DoubleMatrix At = A.transpose();
		At.print("A'"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.222")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	C = new ComplexMatrix(A,B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// A and B are paired as real and imaginary parts, as in the (real, imaginary) constructor
		// calls of showMatrixFunction, so E(1,1) = 1+8i and E(2,1) = 4+3i.
		final DoubleComplexMatrix E = new DoubleComplexMatrix(A, B);
		E.print("(A,B)"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.227")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix Ec = E.conjugateTranspose()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// The cast gives the result the declared type; another runtime type would throw
		// ClassCastException. Conjugating and transposing puts conj(E(2,1)) = 4−3i at position
		// (1,2).
		final DoubleComplexMatrix Ec = (DoubleComplexMatrix) E.conjugateTranspose();
		Ec.print("E#"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.232")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.234")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix AB = A.multiplyElementWise(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// Entries are multiplied pair by pair, so entry (1,1) is 1·8 = 8, against 26 from multiply
		// above.
		final DoubleMatrix AB = A.multiplyElementWise(B);
		AB.print("A .* B"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.239")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.divideElementWise(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// B has no zero entry, so no element divides by zero; entry (1,1) is 1/8 = 0.125.
		A.divideElementWise(B).print("A ./ B"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.244")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.powerElementWise(0.3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// Every entry of A is at least 0, so raising it to 0.3 stays real; the zero at (3,3) stays
		// 0.
		A.powerElementWise(0.3).print("A .^ 0.3"); //$NON-NLS-1$
	}

	/**
	 * Shows scalar measures, matrix functions and decompositions of the same A, then builds its
	 * characteristic polynomial. The last step prints that polynomial's roots next to the
	 * eigenvalues so the two can be compared.
	 */
	private void showMatrixFunction() throws IOException {
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.250")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.253")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	RealMatrix A = new RealMatrix(new double[][]{{1,2,3},{4,5,6},{7,8,0}});"); //$NON-NLS-1$
		System.out.println("	A.determinant()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		DoubleMatrix A = new DoubleMatrix(new double[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 0}});
		// By cofactor expansion along row 1: 1·(0−48) − 2·(0−42) + 3·(32−35) = −48 + 84 − 9 = 27.
		System.out.println("det(A) = " + A.determinant()); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.260")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.trace()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// Sum of the diagonal: 1 + 5 + 0 = 6.
		System.out.println("trace(A) = " + A.trace()); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.266")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	((NumericalMatrix)A).rank()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// Since det(A) = 27 is nonzero, the expected rank is the full 3.
		System.out.println("rank(A) = " + A.rank()); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.272")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.cond()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// cond(A) is printed alongside rank(A) from the same matrix.
		System.out.println("cond(A) = " + A.conditionNumber()); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.278")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.exp()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// This is the matrix exponential applied to A as a whole, which differs from
		// expElementWise below, where each entry is raised on its own.
		A.exp().print("exp(A)"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.284")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.sinElementWise()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		A.sinElementWise().print("sin(Array(A))"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.290")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	A.expElementWise()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		A.expElementWise().print("exp(Array(A))"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.296")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix d = A.eigenValue();"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// The result is a complex matrix because a real matrix can have complex eigenvalues. For
		// this A they are the roots of s³ − 6s² − 72s − 27, the polynomial built at the end of
		// this method.
		final DoubleComplexMatrix d = A.eigenValue();
		d.print("eigval(A)"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.302")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix[] DV = A.eigenDecompose();"); //$NON-NLS-1$
		System.out.println("	Matrix D = DV[0].getRealPart();"); //$NON-NLS-1$
		System.out.println("	Matrix V = DV[1].getRealPart();"); //$NON-NLS-1$
		System.out.println("	D.print(\"D\");"); //$NON-NLS-1$
		System.out.println("	V.print(\"V\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// DoubleEigenSolution keeps the real and imaginary parts of the eigenvalues and
		// eigenvectors apart. Each pair is cast to DoubleMatrix and joined back into a
		// DoubleComplexMatrix for printing.
		DoubleEigenSolution DV = A.eigenDecompose();
		DoubleComplexMatrix D = new DoubleComplexMatrix((DoubleMatrix) DV.getRealValue(), (DoubleMatrix) DV.getImagValue());
		DoubleComplexMatrix V = new DoubleComplexMatrix((DoubleMatrix) DV.getRealVector(), (DoubleMatrix) DV.getImagVector());
		D.print("D"); //$NON-NLS-1$
		V.print("V"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.313")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix A = new RealMatrix(new double[][]{{1,2,3},{4,5,6},{7,8,0}});"); //$NON-NLS-1$
		System.out.println("	Matrix B = new RealMatrix(new double[][]{{8,1,6},{3,5,7},{4,9,2}});"); //$NON-NLS-1$
		System.out.println("	DV = A.eigenDecompose(B);"); //$NON-NLS-1$
		System.out.println("	D = DV[0];"); //$NON-NLS-1$
		System.out.println("	V = DV[1];"); //$NON-NLS-1$
		System.out.println("	D.print(\"D\");"); //$NON-NLS-1$
		System.out.println("	V.print(\"V\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// A gets the same values again, so the generalized problem below uses exactly the A shown
		// in its echo.
		A = new DoubleMatrix(new double[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 0}});
		final DoubleMatrix B = new DoubleMatrix(new double[][] {{8, 1, 6}, {3, 5, 7}, {4, 9, 2}});
		// Solves the generalized problem for the pair (A, B). The DV[0]/DV[1] form in the echo is
		// display only; the parts are taken through the getters, as before.
		DV = A.eigenDecompose(B);
		D = new DoubleComplexMatrix((DoubleMatrix) DV.getRealValue(), (DoubleMatrix) DV.getImagValue());
		V = new DoubleComplexMatrix((DoubleMatrix) DV.getRealVector(), (DoubleMatrix) DV.getImagVector());
		D.print("D"); //$NON-NLS-1$
		V.print("V"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.326")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Matrix[] UDV = A.singularValueDecompose();"); //$NON-NLS-1$
		System.out.println("	Matrix U = UDV[0];"); //$NON-NLS-1$
		System.out.println("	D = UDV[1];"); //$NON-NLS-1$
		System.out.println("	V = UDV[2];"); //$NON-NLS-1$
		System.out.println("	U.print(\"U\");"); //$NON-NLS-1$
		System.out.println("	D.print(\"D\");"); //$NON-NLS-1$
		System.out.println("	V.print(\"V\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// The raw cast lets the result be assigned to the parameterized type. Its type arguments
		// aren't checked at runtime, so each of getU, getD and getV is cast to DoubleMatrix on its
		// own below.
		final SingularValueDecomposition<DoubleNumber, DoubleMatrix> UDV = (SingularValueDecomposition) A.singularValueDecompose();
		final DoubleMatrix U = (DoubleMatrix) UDV.getU();
		final DoubleMatrix Dre = (DoubleMatrix) UDV.getD();
		final DoubleMatrix Vre = (DoubleMatrix) UDV.getV();
		U.print("U"); //$NON-NLS-1$
		Dre.print("D"); //$NON-NLS-1$
		Vre.print("V"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.340")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	Polynomial s = new DoublePolynomial(\"s\");"); //$NON-NLS-1$
		System.out.println("	Polynomial phi = ((DoublePolynomialMatrix) (s.multiply(RealMatrix.I(A)).subtract(A))).determinant();"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// s is a one-variable polynomial named "s" and serves as the unknown in sI − A.
		final DoublePolynomial s = new DoublePolynomial("s"); //$NON-NLS-1$

		// Builds the identity of A's size, lifts it and A into polynomial matrices, forms s·I − A,
		// and takes its determinant; the casts are needed because each call returns a wider type.
		// For this A the result is s³ − 6s² − 72s − 27: trace 6, principal 2x2 minors −3, −21 and
		// −48 summing to −72, and det 27.
		final DoublePolynomial phi = (DoublePolynomial) ((DoublePolynomialMatrix) ((DoublePolynomialMatrix) new DoublePolynomialMatrix(DoubleMatrix.unit(A)).multiply((Scalar) s)).subtract(new DoublePolynomialMatrix(A))).determinant();
		phi.print("det(s*I(A) - A"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.348")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("	phi.roots()"); //$NON-NLS-1$
		System.out.println("	A.eigenValue()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
		// phi is the characteristic polynomial of A, so its roots and A.eigenValue() should agree
		// up to rounding and order.
		phi.getRoots().print("roots(phi)"); //$NON-NLS-1$
		A.eigenValue().print("eigval(A)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		Pause.pause();
	}
}
