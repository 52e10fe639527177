/*
 * A console walkthrough of a matrix library. run shows a menu through Menu.menu, and each of four
 * choices calls a section method. Each section prints an explanation looked up in Messages, echoes
 * a code snippet as plain text, waits on Pause.pause, then builds matrices and prints the result.
 * The sections share no fields: each builds its own matrices, so they can run in any order and be
 * repeated. The echoed snippets are never executed, so changing a call does not change the text
 * shown for it, and the two must be kept in step by hand.
 */
package org.obvotec.tool.matrix;

import java.io.IOException;

import org.obvotec.nfc.eig.EigenSolution;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.matrix.PolynomialMatrix;
import org.obvotec.nfc.matrix.misc.DiagonalMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.svd.SingularValueDecomposition;
import org.obvotec.nfc.util.Menu;
import org.obvotec.nfc.util.Pause;

/**
 * The demonstration for Matrix Library
 */
public class Demo {

	/**
	 * Nothing to set up, because every section method creates the matrices it needs as local
	 * variables.
	 */
	public Demo() {
	}

	/**
	 * Demonstration start from the command line
	 * 
	 * @param args not used
	 */
	public static void main(String[] args) {
		// The arguments are ignored; one menu session runs on a fresh instance and the program
		// ends when run returns.
		new Demo().run();
	}

	/**
	 * Demonstration start
	 */
	public void run() {

		// Title and option labels come from the message bundle by key. The count of options
		// matters, because the loop ends when the choice equals options.length, so with five
		// labels choice 5 is the exit; adding a label moves the exit to the new last number.
		final String title = Messages.getString("Demo.0"); //$NON-NLS-1$
		final String[] options = {
				Messages.getString("Demo.1"), //$NON-NLS-1$
				Messages.getString("Demo.2"), //$NON-NLS-1$
				Messages.getString("Demo.3"), //$NON-NLS-1$
				Messages.getString("Demo.4"), //$NON-NLS-1$
				Messages.getString("Demo.5")}; //$NON-NLS-1$
		// Starts at 1, the first section. The previous choice is passed back into Menu.menu as its
		// third argument on every round.
		int selected = 1;

		do {
			try {
				// Only an IOException is caught here. Any other exception from Menu.menu
				// propagates out of run.
				selected = Menu.menu(title, options, selected);
			} catch (final IOException e) {
				// Standard input can't be read, so no choice can come: the error is reported and
				// run() ends.
				System.err.println(e.getMessage());
				return;
			}
			// If any pause inside a section throws, the rest of that section is skipped. selected
			// keeps its last value, which is never 0 or 5 here, so the menu is shown again.
			try {
				// Choices 1 to 4 each run one section. Only InterruptedException and IOException
				// are caught below, so a runtime exception thrown by the library inside a section
				// is not caught in run and propagates out of it, ending the program.
				switch (selected) {
				case 1:
					this.showMatrixDescription();
					break;
				case 2:
					this.showMatrixElement();
					break;
				case 3:
					this.showMatrixOperation();
					break;
				case 4:
					this.showMatrixFunction();
					break;
				// Covers 0, 5 and any other number. Nothing is shown, and the loop condition alone
				// decides whether the menu appears again, so an unknown number simply redisplays
				// it.
				default:
					break;
				}
			} catch (final InterruptedException | IOException e) {
				// ignored; the menu is shown again
			}
		} while (selected != 0 && selected != options.length);

	}

	/**
	 * Introduces construction: from 1-D and 2-D arrays, complex entries, zero, unit, ones and
	 * diagonal matrices, integer and stepped series, and a block matrix joined from four parts.
	 * Every demo step waits on a pause before printing its result.
	 */
	private void showMatrixDescription() throws InterruptedException, IOException {

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.7")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.9")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.10")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.11")); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix A = new RealMatrix(new double[]{1,2,3});"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		// A is typed as the Matrix interface, so the same variable can later hold the two 3x3
		// matrices built further down.
		Matrix A = new DoubleMatrix(new double[] {1, 2, 3});
		A.print("A"); //$NON-NLS-1$

		Pause.pause();
		System.out.println(""); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.17")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.18")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.19")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.20")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA = new RealMatrix(new double[][]{{1,2,3},{4,5,6},{7,8,0}});"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// The matrix is built before its snippet is echoed but printed only after the next pause,
		// so the output still reads text first, then result.
		A = new DoubleMatrix(new double[][] {
				{1, 2, 3},
				{4, 5, 6},
				{7, 8, 0}});
		System.out.println(Messages.getString("Demo.24")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA = new RealMatrix(new double[][]{{1,2,3},"); //$NON-NLS-1$
		System.out.println("\t                                  {4,5,6},"); //$NON-NLS-1$
		System.out.println("\t                                  {7,8,0}});"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		A.print("A"); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.31")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tComplex i = new Complex(0,1);"); //$NON-NLS-1$
		System.out.println("\ti.print(\"i\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// The result is printed under the label i. The entries of F below are all built from i
		// with add and multiply; the echoed text pairs them so that each entry reads as a real
		// part plus a multiple of i.
		DoubleComplexNumber i = new DoubleComplexNumber(0, 1);
		i.print("i"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix F = new ComplexMatrix(new Complex[][]{{            i.add(1), i.multiply(3).add(2)},"); //$NON-NLS-1$
		System.out.println("\t                                             {i.multiply(2).add(3), i.multiply(4).add(4)}});"); //$NON-NLS-1$
		System.out.println("\tF.print(\"F\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// F holds the complex type but is used only through Matrix.print, which is enough for
		// display.
		Matrix F = new DoubleComplexMatrix(new DoubleComplexNumber[][] {
				{i.add(1), i.multiply(3).add(2)},
				{i.multiply(2).add(3), i.multiply(4).add(4)}});
		F.print("F"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.43")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tnew RealMatrix(2,3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Built from a row count and a column count alone, so no element values are supplied. It
		// is printed under the label Z(2,3).
		new DoubleMatrix(2, 3).print("Z(2,3)"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.48")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tRealMatrix.I(3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// unit takes only a size here; further down, an overload takes a matrix instead and uses
		// that matrix's size.
		DoubleMatrix.unit(3).print("I(3)"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.53")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tRealMatrix.ONE(3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		DoubleMatrix.ones(3).print("ONE(3)"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.58")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tRealMatrix.diag(new double[]{3, 7, 2})"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Built from the three given values. Elsewhere in this method it is held as a Matrix, so
		// it can be joined to other matrices in the block example.
		DiagonalMatrix.create(new double[] {3, 7, 2}).print("diag(3, 7, 2)"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.63")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tIntegerMatrix.series(1,3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// The label uses start:end notation. The next two steps show a fractional step, then a
		// start above the end.
		IntMatrix.series(1, 3).print("[1:3]"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.68")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tRealMatrix.series(1, 3, 0.5)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Three arguments: start 1, end 3, step 0.5. The label writes them in start:step:end
		// order, as in [1:0.5:3].
		DoubleMatrix.series(1, 3, 0.5).print("[1:0.5:3]"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.73")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tIntegerMatrix.series(3, 1)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Start is greater than end. Whatever series does in that case is what gets printed, with
		// no handling here.
		IntMatrix.series(3, 1).print("[3:1]"); //$NON-NLS-1$

		System.out.print(Messages.getString("Demo.78")); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.79")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA = new RealMatrix(new double[][]{{1,2,1},{3,4,0},{0,0,1}});"); //$NON-NLS-1$
		System.out.println("\tB = new RealMatrix(3,2);"); //$NON-NLS-1$
		System.out.println("\tC = RealMatrix.ONE(2,3);"); //$NON-NLS-1$
		System.out.println("\tD = Matrix.diag(new double[]{2,3});"); //$NON-NLS-1$
		System.out.println("\tE = A.appendRight(B).appendDown(C.appendRight(D));"); //$NON-NLS-1$
		System.out.println("\tE.print(\"[[A B][C D]]\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Block layout worked through: A is 3x3 and B is 3x2, so A.appendRight(B) is 3x5. C is 2x3
		// and D is 2x2, so C.appendRight(D) is 2x5. appendDown stacks them into a 5x5 matrix. Each
		// pair joined side by side needs equal row counts, and the two strips need equal column
		// counts (5 and 5).
		A = new DoubleMatrix(new double[][] {
				{1, 2, 1},
				{3, 4, 0},
				{0, 0, 1}});
		Matrix B = new DoubleMatrix(3, 2);
		Matrix C = DoubleMatrix.ones(2, 3);
		Matrix D = DiagonalMatrix.create(new double[] {2, 3});
		// appendRight is applied before appendDown; the opposite grouping would need the strips to
		// be built column-wise instead.
		Matrix E = A.appendRight(B).appendDown(C.appendRight(D));
		E.print("[[A B][C D]]"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		// A last pause keeps the block matrix on screen before control returns to the menu.
		Pause.pause();

	}

	/**
	 * Shows reading and writing single elements, rows, columns, index-selected rows and
	 * sub-blocks, on one fixed 3x3 matrix and one 3x4 matrix that is changed in place.
	 */
	private void showMatrixElement() throws InterruptedException, IOException {

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.91")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tRealMatrix A = new RealMatrix(new double[][]{{1,2,1},{3,4,0},{0,0,1}});"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Typed as DoubleMatrix rather than Matrix, so getDoubleElement can be called. The row and
		// column vectors it returns are cast back to DoubleMatrix before printing.
		DoubleMatrix A = new DoubleMatrix(new double[][] {
				{1, 2, 1},
				{3, 4, 0},
				{0, 0, 1}});

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.96")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.getElement(1,1)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Indices are 1-based: the first row and first column hold 1, and getRowVector(3) further
		// down addresses the last row of this 3x3 matrix.
		System.out.println("A(1,1) = " + A.getDoubleElement(1, 1)); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.102")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.getColumnVector(1)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		((DoubleMatrix) A.getColumnVector(1)).print("A(:,1)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.108")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.getRowVector(3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		((DoubleMatrix) A.getRowVector(3)).print("A(3,:)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.114")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.getSubMatrix(1,2,2,3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Arguments read as first row, last row, first column, last column, matching the label
		// A(1:2,2:3). On this A that gives [[2,1],[4,0]].
		A.getSubMatrix(1, 2, 2, 3).print("A(1:2,2:3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.120")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tIntegerMatrix idx = new IntegerMatrix(new int[]{1,3});"); //$NON-NLS-1$
		System.out.println("\tA.getRowVectors(idx)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// An index list of rows 1 and 3. getRowVectors then picks [[1,2,1],[0,0,1]], skipping the
		// middle row.
		final IntMatrix idx = new IntMatrix(new int[] {1, 3});
		((DoubleMatrix) A.getRowVectors(idx)).print("A(Index([1 3]),:)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.127")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.getSubMatrix(idx, 2, 3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Combines the index list for rows with a 2..3 column range, giving [[2,1],[0,1]].
		A.getSubMatrix(idx, 2, 3).print("A(Index([1 3]), 2:3"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.133")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix AA = new RealMatrix(3,4);"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// A 3x4 matrix built from counts. Every setter that follows writes into AA itself, so each
		// print shows all the changes made so far.
		final DoubleMatrix AA = new DoubleMatrix(3, 4);
		AA.print("AA"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.139")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tAA.setElement(1,1, 1.0);"); //$NON-NLS-1$
		System.out.println("\tprint AA;"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Writes 1.0 at row 1, column 1. Nothing else in AA changes.
		AA.setElement(1, 1, 1.0);
		AA.print("AA"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.146")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix m = new RealMatrix(new double[]{2,3});"); //$NON-NLS-1$
		System.out.println("\tAA.setSubMatrix(1, 1, 3, 4, m);"); //$NON-NLS-1$
		System.out.println("\tAA.print(\"AA\")"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		Matrix m = new DoubleMatrix(new double[] {2, 3});
		AA.setSubMatrix(1, 1, 3, 4, m);
		AA.print("AA"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.154")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tm = new RealMatrix(new double[]{4, 5, 6}).transpose();"); //$NON-NLS-1$
		System.out.println("\tAA.setColumnVector(2, m);"); //$NON-NLS-1$
		System.out.println("\tAA.print(\"AA\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// m has three entries to match AA's three rows. setColumnVector(2, m) then overwrites
		// column 2 of AA.
		m = new DoubleMatrix(new double[] {4, 5, 6}).transpose();
		AA.setColumnVector(2, m);
		AA.print("AA"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.162")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tm = new RealMatrix(new double[][]{{7,8},{9,10}});"); //$NON-NLS-1$
		System.out.println("\tAA.setSubMatrix(2,3,3,4,m);"); //$NON-NLS-1$
		System.out.println("\tAA.print(\"AA\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		m = new DoubleMatrix(new double[][] {
				{7, 8},
				{9, 10}});
		// The region is rows 2..3 and columns 3..4, a 2x2 block that matches m. Afterwards
		// AA(2,3)=7, AA(2,4)=8, AA(3,3)=9 and AA(3,4)=10, while all other cells keep their earlier
		// values.
		AA.setSubMatrix(2, 3, 3, 4, m);
		AA.print("AA"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();
	}

	/**
	 * Shows arithmetic on two fixed 3x3 matrices A and B, followed by a 2x3 by 3x3 product,
	 * inverse, division, transpose, a complex matrix and element-wise operations.
	 */
	private void showMatrixOperation() throws InterruptedException, IOException {

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.171")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.174")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix A = new RealMatrix(new double[][]{{1,2,3},{4,5,6},{7,8,0}});"); //$NON-NLS-1$
		System.out.println("\tMatrix B = new RealMatrix(new double[][]{{8,1,6},{3,5,7},{4,9,2}});"); //$NON-NLS-1$
		System.out.println("\tA.add(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// A and B are reused by every step below. Results are printed straight away and never
		// stored back into them.
		final DoubleMatrix A = new DoubleMatrix(new double[][] {
				{1, 2, 3},
				{4, 5, 6},
				{7, 8, 0}});
		final DoubleMatrix B = new DoubleMatrix(new double[][] {
				{8, 1, 6},
				{3, 5, 7},
				{4, 9, 2}});
		// Worked sum: [[9,3,9],[7,10,13],[11,17,2]].
		A.add(B).print("A + B"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.subtract(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Worked difference: [[-7,1,-3],[1,0,-1],[3,-1,-2]].
		A.subtract(B).print("A - B"); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.6")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.multiply(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Matrix product, not element-wise: row 1 of A times the columns of B gives 8+6+12=26,
		// 1+10+27=38 and 6+14+6=26. The full result is [[26,38,26],[71,83,71],[80,47,98]].
		A.multiply(B).print("A * B"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix C = new RealMatrix(new double[][]{{1,2,3},{3,2,5}});"); //$NON-NLS-1$
		System.out.println("\tMatrix D = new RealMatrix(new double[][]{{3,1,6},{3,5,7},{4,9,1}});"); //$NON-NLS-1$
		System.out.println("\tC.multiply(D)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		final DoubleMatrix C = new DoubleMatrix(new double[][] {
				{1, 2, 3},
				{3, 2, 5}});
		final DoubleMatrix D = new DoubleMatrix(new double[][] {
				{3, 1, 6},
				{3, 5, 7},
				{4, 9, 1}});
		// Inner sizes agree (C has 3 columns and D has 3 rows), so the result is 2x3:
		// [[21,38,23],[35,58,37]].
		C.multiply(D).print("C * D"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.197")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix Ai = A.inverse()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// det(A) = 1(0-48) - 2(0-42) + 3(32-35) = 27, which is nonzero. A therefore has an
		// inverse, and the product printed next should be the 3x3 identity up to rounding.
		final Matrix Ai = A.inverse();
		Ai.print("A~"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.multiply(Ai)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		A.multiply(Ai).print("A * Ai"); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.206")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.divide(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// det(B) = 8(10-63) - 1(6-28) + 6(27-20) = -360, so B is nonsingular as well. The division
		// here and the left division that follows work on a pair of invertible matrices.
		A.divide(B).print("A / B"); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.211")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tB.leftDivide(A)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		B.leftDivide(A).print("B \\ A"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.217")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix At = A.transpose()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		final Matrix At = A.transpose();
		At.print("A'"); //$NON-NLS-1$

		System.out.println(Messages.getString("Demo.222")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tC = new ComplexMatrix(A,B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Builds one complex matrix E from the two real 3x3 matrices. E is typed concretely so
		// that conjugateTranspose can be called on it.
		final DoubleComplexMatrix E = new DoubleComplexMatrix(A, B);
		E.print("(A,B)"); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.227")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix Ec = E.conjugateTranspose()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		final Matrix Ec = E.conjugateTranspose();
		Ec.print("E#"); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.232")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.234")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix AB = A.multiplyElementWise(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Entry by entry: [[8,2,18],[12,25,42],[28,72,0]].
		final Matrix AB = A.multiplyElementWise(B);
		AB.print("A .* B"); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.239")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.divideElementWise(B)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// No entry of B is zero, so every quotient is finite. For example, the first entry is 1/8
		// = 0.125.
		A.divideElementWise(B).print("A ./ B"); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.244")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.powerElementWise(0.3)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Every entry of A is zero or positive, so each power is real. The zero at (3,3) stays 0.
		A.powerElementWise(0.3).print("A .^ 0.3"); //$NON-NLS-1$

	}

	/**
	 * Shows scalar functions (determinant, trace, rank, condition number), then matrix and
	 * element-wise functions, eigenvalues, eigen and generalized eigen decomposition, SVD, and a
	 * characteristic polynomial whose roots are checked against the eigenvalues.
	 */
	private void showMatrixFunction() throws InterruptedException, IOException {

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.250")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.253")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tRealMatrix A = new RealMatrix(new double[][]{{1,2,3},{4,5,6},{7,8,0}});"); //$NON-NLS-1$
		System.out.println("\tA.determinant()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		DoubleMatrix A = new DoubleMatrix(new double[][] {
				{1, 2, 3},
				{4, 5, 6},
				{7, 8, 0}});

		// Same matrix as before, so this prints 27.
		System.out.println("det(A) = " + A.determinant()); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.260")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.trace()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Sum of the diagonal: 1 + 5 + 0 = 6.
		System.out.println("trace(A) = " + A.trace()); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.266")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\t((NumericalMatrix)A).rank()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Should be 3, because the determinant is nonzero.
		System.out.println("rank(A) = " + A.rank()); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.272")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.cond()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		System.out.println("cond(A) = " + A.conditionNumber()); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.278")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.exp()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Labelled exp(A), a function of the whole matrix. It differs from the per-entry
		// exponential two steps below, labelled exp(Array(A)).
		A.exp().print("exp(A)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.284")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.sinElementWise()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// Applies sin to each entry on its own; the (3,3) entry becomes sin 0 = 0.
		A.sinElementWise().print("sin(Array(A))"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.290")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tA.expElementWise()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		A.expElementWise().print("exp(Array(A))"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.296")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix d = A.eigenValue();"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// For this A the eigenvalues are about 12.12, -5.73 and -0.39. They sum to the trace 6,
		// and their product is the determinant 27.
		Matrix d = A.eigenValue();
		d.print("eigval(A)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.302")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix[] DV = A.eigenDecompose();"); //$NON-NLS-1$
		System.out.println("\tMatrix D = DV[0].getRealPart();"); //$NON-NLS-1$
		System.out.println("\tMatrix V = DV[1].getRealPart();"); //$NON-NLS-1$
		System.out.println("\tD.print(\"D\");"); //$NON-NLS-1$
		System.out.println("\tV.print(\"V\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// The decomposition comes back as an EigenSolution with value and vector parts. Only their
		// real parts are printed here, while the generalized case below prints the parts as
		// returned.
		EigenSolution<? extends NumericalMatrixOperator<?>> DV = A.eigenDecompose();
		Matrix D = DV.getValue().getRealPart();
		Matrix V = DV.getVector().getRealPart();
		D.print("D"); //$NON-NLS-1$
		V.print("V"); //$NON-NLS-1$

		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.313")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix A = new RealMatrix(new double[][]{{1,2,3},{4,5,6},{7,8,0}});"); //$NON-NLS-1$
		System.out.println("\tMatrix B = new RealMatrix(new double[][]{{8,1,6},{3,5,7},{4,9,2}});"); //$NON-NLS-1$
		System.out.println("\tDV = A.eigenDecompose(B);"); //$NON-NLS-1$
		System.out.println("\tD = DV[0];"); //$NON-NLS-1$
		System.out.println("\tV = DV[1];"); //$NON-NLS-1$
		System.out.println("\tD.print(\"D\");"); //$NON-NLS-1$
		System.out.println("\tV.print(\"V\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// B is declared without a value and assigned exactly once below, as a final local allows.
		// A is set again to the same entries it already holds.
		final DoubleMatrix B;
		A = new DoubleMatrix(new double[][] {
				{1, 2, 3},
				{4, 5, 6},
				{7, 8, 0}});
		B = new DoubleMatrix(new double[][] {
				{8, 1, 6},
				{3, 5, 7},
				{4, 9, 2}});

		// Generalized problem with the second matrix B. D and V are reassigned from the new
		// solution, replacing the earlier real-part matrices.
		DV = A.eigenDecompose(B);
		D = DV.getValue();
		V = DV.getVector();

		D.print("D"); //$NON-NLS-1$
		V.print("V"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.326")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tMatrix[] UDV = A.singularValueDecompose();"); //$NON-NLS-1$
		System.out.println("\tMatrix U = UDV[0];"); //$NON-NLS-1$
		System.out.println("\tD = UDV[1];"); //$NON-NLS-1$
		System.out.println("\tV = UDV[2];"); //$NON-NLS-1$
		System.out.println("\tU.print(\"U\");"); //$NON-NLS-1$
		System.out.println("\tD.print(\"D\");"); //$NON-NLS-1$
		System.out.println("\tV.print(\"V\");"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// The three factors are read from the result object by name. D and V are reused once more,
		// so only the latest results remain in them.
		final SingularValueDecomposition<DoubleMatrix> UDV = A.singularValueDecompose();
		final Matrix U = UDV.getU();
		D = UDV.getD();
		V = UDV.getV();
		U.print("U"); //$NON-NLS-1$
		D.print("D"); //$NON-NLS-1$
		V.print("V"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.340")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tPolynomial s = new Polynomial(\"s\");"); //$NON-NLS-1$
		System.out.println("\tPolynomial phi = ((PolynomialMatrix) (s.multiply(RealMatrix.I(A)).subtract(A))).determinant();"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// A polynomial in one variable, named s, used as a scalar inside matrix arithmetic.
		final Polynomial s = new Polynomial("s"); //$NON-NLS-1$

		// unit(A) gives an identity matrix the size of A. Multiplying it by s forms sI, and
		// subtracting A gives sI - A. The two casts take the determinant as a polynomial. Worked:
		// with trace 6, principal 2x2 minors -3, -21 and -48 (sum -72), and det 27, phi = s^3 -
		// 6s^2 - 72s - 27.
		final Polynomial phi = (Polynomial) ((PolynomialMatrix) DoubleMatrix.unit(A).multiply((Scalar) s).subtract(A)).determinant();
		phi.print("det(s*I(A) - A"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println(Messages.getString("Demo.348")); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$
		System.out.println("\tphi.roots()"); //$NON-NLS-1$
		System.out.println("\tA.eigenValue()"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		Pause.pause();

		// The roots of phi are printed next to eigenValue so the two lists can be compared. Both
		// should show about 12.12, -5.73 and -0.39.
		phi.getRoots().print("roots(phi)"); //$NON-NLS-1$
		A.eigenValue().print("eigval(A)"); //$NON-NLS-1$
		System.out.println(""); //$NON-NLS-1$

		// A last pause keeps the comparison on screen before the menu returns.
		Pause.pause();

	}

}
