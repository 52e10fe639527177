/*
 * Models a proper linear state-space system with matrices A, B, C, D and E, built from those
 * matrices or from a transfer function. A transfer function is first checked for properness and
 * then realised into A, B, C, D. The same matrices are used to print an aligned ABCD block, to
 * build symbolic state and output equations, and to recover the transfer function matrix. The
 * symbolic builders share one column-width table, so A and C columns line up, and so do B and D
 * columns.
 */
package org.obvotec.tool.control;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;

/**
 * 実数値のproper線形システムです。
 */
public class DoubleProperLinearSystem extends DoubleAbstractLinearSystem {

	private static final long serialVersionUID = 1002207140697213466L;

	/**
	 * テスト用メソッドです。
	 * 
	 * @param args 引数は使いません
	 * @throws IOException IO例外
	 * @throws ClassNotFoundException クラスが見つからない
	 */
	public static void main(String[] args) throws IOException, ClassNotFoundException {
		// Demo system with two states, two inputs and two outputs; D is nonzero, so the result is
		// proper but not strictly proper.
		DoubleMatrix a = new DoubleMatrix(new double[][]{{0, 1}, {-3, -2}});
		DoubleMatrix b = new DoubleMatrix(new double[][]{{1, 0}, {0, 1}});
		DoubleMatrix c = new DoubleMatrix(new double[][]{{1, 0}, {0, 1}});
		DoubleMatrix d = new DoubleMatrix(new double[][]{{1, 1}, {1, 1}});

		DoubleProperLinearSystem system = DoubleLinearSystemFactory.createLinearSystem(a, b, c, d);

		system.print(new OutputStreamWriter(System.out));

		// Writes the system to "abcd.sys" and reads it back, then prints both so the serialized
		// round trip can be compared by eye.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("abcd.sys"))) {
			out.writeObject(system);
			System.out.println("");
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("abcd.sys"))) {
				DoubleProperLinearSystem system2;
				system2 = (DoubleProperLinearSystem) in.readObject();

				system2.print(new OutputStreamWriter(System.out));
			}
		}
	}

	/**
	 * プライベートコンストラクタです。
	 */
	private DoubleProperLinearSystem() {
	}

	/**
	 * 時不変の場合のコンストラクタです。
	 * 
	 * @param a AのDoubleMatrix
	 * @param b BのDoubleMatrix
	 * @param c CのDoubleMatrix
	 * @param d DのDoubleMatrix
	 */
	DoubleProperLinearSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d) {
		// E defaults to a unit matrix shaped like A.
		this(a, b, c, d, (DoubleMatrix) a.createUnit());
	}

	/**
	 * 時不変の場合のコンストラクタです。
	 * 
	 * @param a AのDoubleMatrix
	 * @param b BのDoubleMatrix
	 * @param c CのDoubleMatrix
	 * @param d DのDoubleMatrix
	 * @param e EのDoubleMatrix
	 */
	DoubleProperLinearSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d, DoubleMatrix e) {
		// A zero D leaves strictlyProper unchanged here; any nonzero entry means direct
		// feedthrough, so the system is not strictly proper.
		this.proper = true;
		if(!d.isZero()) {
			this.strictlyProper = false;
		}

		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;

		// The sizes come from the matrix shapes: the state count is the rows of A, the input count
		// is the columns of B, and the output count is the rows of C.
		this.stateSize = a.getRowSize();
		this.inputSize = b.getColumnSize();
		this.outputSize = c.getRowSize();
		this.index = new IntMatrix(this.stateSize, 1);
	}

	/**
	 * Create from DoubleRationalPolynomialMatrix.
	 * 
	 * @param transferFunctionMatrix 伝達関数DoubleRationalPolynomialMatrix
	 */
	DoubleProperLinearSystem(DoubleRationalPolynomialMatrix transferFunctionMatrix) {
		this.proper = true;

		// check properness
		final int rowSize = transferFunctionMatrix.getRowSize();
		final int columnSize = transferFunctionMatrix.getColumnSize();
		// getElement is 1-based, so both loops run from 1 to the size inclusive.
		for(int i = 1; i <= rowSize; i++) {
			for(int j = 1; j <= columnSize; j++) {
				DoubleRationalPolynomial g = (DoubleRationalPolynomial) transferFunctionMatrix.getElement(i, j);
				// A numerator of higher degree than its denominator, e.g. s^2/(s+1), cannot be
				// realised as a proper system and is rejected. An equal degree, e.g. (s+1)/(s+2),
				// is accepted but clears strictlyProper.
				if(g.getNumeratorDegree() > g.getDenominatorDegree()) {
					throw new IllegalArgumentException("Not a proper system");
				}
				if(g.getNumeratorDegree() == g.getDenominatorDegree()) { // System is proper
					this.strictlyProper = false;
				}
			}
		}

		// Tfm2ss returns the realisation in the order A, B, C, D, which the indexes below rely on.
		final List<DoubleMatrix> abcd = Tfm2ss.tfm2ss(transferFunctionMatrix);
		this.a = abcd.get(0);
		this.b = abcd.get(1);
		this.c = abcd.get(2);
		this.d = abcd.get(3);
		this.e = (DoubleMatrix) this.a.createUnit();
		this.G = (DoubleRationalPolynomialMatrix) transferFunctionMatrix.createClone();

		this.stateSize = this.a.getRowSize();
		this.inputSize = this.b.getColumnSize();
		this.outputSize = this.c.getRowSize();
		this.index = new IntMatrix(this.stateSize, 1);
	}

	/**
	 * Create from DoubleRationalPolynomial.
	 * 
	 * @param transferFunction 伝達関数DoubleRationalPolynomial
	 */
	DoubleProperLinearSystem(DoubleRationalPolynomial transferFunction) {
		this.proper = true;

		// check properness
		if(transferFunction.getNumeratorDegree() > transferFunction.getDenominatorDegree()) {
			throw new IllegalArgumentException("Not a proper system");
		}
		if(transferFunction.getNumeratorDegree() == transferFunction.getDenominatorDegree()) { // System is proper
			this.strictlyProper = false;
		}

		// This is the same properness check and realisation as the matrix constructor, for a
		// single-input, single-output transfer function.
		final List<DoubleMatrix> abcd = Tfn2ss.tfn2ss(transferFunction);
		this.a = abcd.get(0);
		this.b = abcd.get(1);
		this.c = abcd.get(2);
		this.d = abcd.get(3);
		this.e = (DoubleMatrix) this.a.createUnit();
		// G stores the scalar as a 1x1 transfer function matrix, so both constructors keep G in
		// the same shape.
		this.G = new DoubleRationalPolynomialMatrix(new DoubleRationalPolynomial[][] {{transferFunction.clone()}});

		this.stateSize = this.a.getRowSize();
		this.inputSize = this.b.getColumnSize();
		this.outputSize = this.c.getRowSize();
		this.index = new IntMatrix(this.stateSize, 1);
	}

	@Override
	public String toString() {
		return "ProperLinearSystem(" + this.inputSize + " inputs, " + this.outputSize + " outputs, " + this.stateSize + " states)";
	}

	@Override
	public void print(Writer output) {
		printABCD(output);
	}

	/**
	 * This method prints out the state space matrix forms.
	 * 
	 * @param output Output writer to print matrix representation
	 */
	private void printABCD(Writer output) {
		// A is stacked over C, and B over D, so each printed column gets one width shared by both
		// blocks and the halves line up when printed side by side.
		final DoubleMatrix ac = this.a.appendDown(this.c);
		final DoubleMatrix bd = this.b.appendDown(this.d);
		ac.setElementFormat(this.a.getElementFormat());
		bd.setElementFormat(this.a.getElementFormat());

		final String[] acString = ac.getPrintingElementsString(Integer.MAX_VALUE).split("[\\r\\n]+");
		final String[] bdString = bd.getPrintingElementsString(Integer.MAX_VALUE).split("[\\r\\n]+");

		final String[] aString = new String[this.stateSize + 1];
		// With no states, A and C have no columns, so aString and cString are left unfilled and
		// only D is printed below.
		if(this.stateSize != 0) {
			System.arraycopy(acString, 0, aString, 0, this.stateSize + 1); // split acString into aString
		}

		final String[] cString = new String[this.outputSize + 1];
		if(this.stateSize != 0) {
			cString[0] = aString[0];
			System.arraycopy(acString, this.stateSize + 1, cString, 1, this.outputSize); // split acString into cString
			resetRowNumber(cString); // Reset row number
		}

		final String[] bString = new String[this.stateSize + 1];
		// bString is copied even without states, because its header line supplies the header for
		// dString.
		System.arraycopy(bdString, 0, bString, 0, this.stateSize + 1); // split bdString into bString

		final String[] dString = new String[this.outputSize + 1];
		dString[0] = bString[0];
		System.arraycopy(bdString, this.stateSize + 1, dString, 1, this.outputSize); // split bdString into dString
		resetRowNumber(dString); // Reset row number

		final PrintWriter pw = new PrintWriter(output);
		// With no states, only the D block and its header are printed.
		if(this.stateSize == 0) { // System has no state
			for(int i = 0; i < this.outputSize + 1; i++) {
				pw.println(dString[i]);
			}
			pw.flush();
			return;
		}
		for(int i = 0; i < this.stateSize + 1; i++) {
			pw.print(aString[i]);
			pw.print("|");
			pw.println(bString[i]);
		}
		// The dash runs take the widths of the A and B header lines, so the "+" sits under the "|"
		// drawn between the columns above.
		for(int i = 0; i < aString[0].length(); i++) {
			pw.print("-");
		}
		pw.print("+");
		for(int i = 0; i < bString[0].length(); i++) {
			pw.print("-");
		}
		pw.println("");
		for(int i = 0; i < this.outputSize + 1; i++) {
			pw.print(cString[i]);
			pw.print("|");
			pw.println(dString[i]);
		}
		pw.flush();
	}

	@Override
	public Object clone() {
		DoubleProperLinearSystem inst;

		// The private constructor starts an empty instance, and each field is then copied.
		// Matrices are cloned when non-null, while the port tag fields are assigned by reference
		// and so are shared with the original.
		inst = new DoubleProperLinearSystem();
		inst.proper = this.proper;
		inst.strictlyProper = this.strictlyProper;
		inst.inputSize = this.inputSize;
		inst.stateSize = this.stateSize;
		inst.outputSize = this.outputSize;
		inst.timeDomainType = this.timeDomainType;
		inst.inputPortTags = this.inputPortTags;
		inst.outputPortTags = this.outputPortTags;
		inst.a = this.a == null ? null : (DoubleMatrix) this.a.clone();
		inst.b = this.b == null ? null : (DoubleMatrix) this.b.clone();
		inst.c = this.c == null ? null : (DoubleMatrix) this.c.clone();
		inst.d = this.d == null ? null : (DoubleMatrix) this.d.clone();
		inst.e = this.e == null ? null : (DoubleMatrix) this.e.clone();
		inst.G = this.G == null ? null : (DoubleRationalPolynomialMatrix) this.G.clone();

		return inst;
	}

	@Override
	public String getSymbolicStateSpaceRepresentation(boolean withInputOutput) {
		final StringBuffer string = new StringBuffer();

		// With no states, only the output equation is produced.
		if(0 < getStateSize()) {
			final int[] columnLengthes = getColumnLengthesOfABCD();

			// 状態
			final String[] symbolicState = getSymbolicState();
			// 状態方程式
			string.append(getSymbolicStateEquation(withInputOutput));
			// The padding repeats the prefix width that getSymbolicStateEquation writes before
			// "[", so the rule lines up with the matrix. For a continuous system with one state
			// and state label length L, that width is 7 + (L+3) = L+10, the same as "d/dt" + "[L]"
			// + "(t)=".
			if(withInputOutput) {
				if(isContinuous()) {
					if(getSubSystemSize() == 1) {
						string.append("       ");
					} else {
						string.append("     ");
					}
				}
				if(isDiscrete()) {
					string.append("     ");
				}
				final String format = "%" + (symbolicState[0].length() + 1 + 1 + 1) + "s";
				string.append(String.format(format, ""));
			}
			string.append("[");
			drawHorizontalLine(string, columnLengthes);
			string.append("]" + System.getProperty("line.separator"));
		}
		// 出力方程式
		string.append(getSymbolicOutputEquation(withInputOutput));
		return string.toString();
	}

	@Override
	public String getSymbolicStateEquation(boolean withInputOutput) {
		final StringBuffer string = new StringBuffer();

		final String[] symbolicState = getSymbolicState();
		final int[] columnLengthes = getColumnLengthesOfABCD();
		final String lineSeparator = System.getProperty("line.separator");
		// For continuous time, the d/dt label is drawn down the rows. One row gets "d/dt"; two
		// rows get "d/" over "dt"; more rows get "d ", "--" and "dt" centred on row size/2. For
		// example, with 4 rows, rows 1, 2 and 3 carry the label and row 0 gets blanks.
		for(int row = 0; row < getSubSystemSize(); row++) {
			if(withInputOutput) {
				if(isContinuous()) {
					if(getSubSystemSize() == 1) {
						string.append("d/dt");
					} else if(getSubSystemSize() == 2) {
						if(row == 0) {
							string.append("d/");
						} else {
							string.append("dt");
						}
					} else if(row == (getSubSystemSize() / 2 - 1)) {
						string.append("d ");
					} else if(row == (getSubSystemSize() / 2)) {
						string.append("--");
					} else if(row == (getSubSystemSize() / 2 + 1)) {
						string.append("dt");
					} else {
						string.append("  ");
					}
				}
				string.append("[" + symbolicState[row] + "]");
				// Only the middle row carries the "(t)=" or "(k+1)=" label. The other rows get the
				// same number of spaces, so the brackets stay aligned.
				if(row == (getSubSystemSize() / 2)) {
					if(isContinuous()) {
						string.append("(t)=");
					} else {
						string.append("(k+1)=");
					}
				} else {
					if(isContinuous()) {
						string.append("    ");
					} else {
						string.append("      ");
					}
				}
			}
			string.append("[");
			// A
			for(int column = 0; column < getSubSystemSize(); column++) {
				// columnLengthes is indexed by the A columns first, then the B columns offset by
				// the state count. C and D use the same indexes, so their columns align with the
				// state equation.
				final String format = "%" + columnLengthes[column] + "s";
				string.append(String.format(format, getSymbolicAMatrix()[row][column]));
				if(column != getSubSystemSize() - 1) {
					string.append("  ");
				}
			}
			string.append("|");
			// B
			for(int column = 0; column < getInputPortSize(); column++) {
				final String format = "%" + columnLengthes[column + getSubSystemSize()] + "s";
				string.append(String.format(format, getSymbolicBMatrix()[row][column]));
				if(column != getInputPortSize() - 1) {
					string.append("  ");
				}
			}
			string.append("]");
			if(withInputOutput) {
				string.append("[" + symbolicState[row] + "]");
				if(row == (getSubSystemSize() / 2)) {
					if(isContinuous()) {
						string.append("(t)");
					} else {
						string.append("(k)");
					}
				}
			}
			string.append(lineSeparator);
		}
		return string.toString();
	}

	@Override
	public String getSymbolicOutputEquation(boolean withInputOutput) {
		final StringBuffer string = new StringBuffer();

		final String[] symbolicInput = getSymbolicInput();
		final String[] symbolicOutput = getSymbolicOutput();
		final int[] columnLengthes = getColumnLengthesOfABCD();
		final String lineSeparator = System.getProperty("line.separator");
		for(int row = 0; row < getOutputPortSize(); row++) {
			if(withInputOutput) {
				// The leading spaces match the state-equation prefix. For example, a continuous
				// system with one state has 4 + "[y]" + 4 against "d/dt" + "[x]" + "(t)=", which
				// gives equal widths for equal label lengths.
				if(isContinuous()) {
					if(getSubSystemSize() == 1) {
						string.append("    ");
					} else {
						string.append("  ");
					}
				}

				string.append("[" + symbolicOutput[row] + "]");
				if(row == (getOutputPortSize() / 2)) {
					if(isContinuous()) {
						string.append("(t)=");
					} else {
						// "(k)  =" is padded to the six characters of "(k+1)=", so the discrete
						// output rows line up with the state rows.
						string.append("(k)  =");
					}
				} else {
					if(isContinuous()) {
						string.append("    ");
					} else {
						string.append("      ");
					}
				}
			}
			string.append("[");
			// C
			for(int column = 0; column < getSubSystemSize(); column++) {
				final String format = "%" + columnLengthes[column] + "s";
				string.append(String.format(format, getSymbolicCMatrix()[row][column]));
				if(column != getSubSystemSize() - 1) {
					string.append("  ");
				}
			}
			// D
			if(0 < getStateSize()) {
				string.append("|");
			}
			for(int column = 0; column < getInputPortSize(); column++) {
				final String format = "%" + columnLengthes[column + getSubSystemSize()] + "s";
				string.append(String.format(format, getSymbolicDMatrix()[row][column]));
				if(column != getInputPortSize() - 1) {
					string.append("  ");
				}
			}
			string.append("]");
			if(withInputOutput) {
				// The input vector is written beside the output rows, one entry per row, while
				// inputs remain.
				if(row < symbolicInput.length) {
					string.append("[" + symbolicInput[row] + "]");
					if(row == (getInputPortSize() / 2)) {
						if(isContinuous()) {
							string.append("(t)");
						} else {
							string.append("(k)");
						}
					}
				}
			}
			string.append(lineSeparator);
		}
		if(withInputOutput) {
			// When there are more inputs than outputs, the extra input entries go on their own
			// lines. Their padding is the width of the last line written, minus the width of the
			// input vector entry. When that last line also carried the 3-character "(t)" or "(k)"
			// label, the padding is 3 shorter.
			if(symbolicOutput.length < symbolicInput.length) {
				final int lengthTolastLineSeparator = string.lastIndexOf(lineSeparator, string.length() - lineSeparator.length() - 1) + lineSeparator.length();
				final int widthOfInputVector = 1 + symbolicInput[0].length() + 1;
				final int spaceLength = string.length() - lengthTolastLineSeparator - 2 - widthOfInputVector;
				String format = "%" + (getOutputPortSize() - 1 == getInputPortSize() / 2 ? spaceLength - (3) : spaceLength) + "s";
				for(int i = 0; i < symbolicInput.length - symbolicOutput.length; i++) {
					string.append(String.format(format, ""));
					final int row = symbolicOutput.length + i;
					string.append("[" + symbolicInput[row] + "]");
					if(row == getInputPortSize() / 2) {
						if(isContinuous()) {
							string.append("(t)");
						} else {
							string.append("(k)");
						}
					}
					string.append(lineSeparator);
				}
			}
		}
		return string.toString();
	}

	@Override
	public DoubleRationalPolynomialMatrix getTransferFunctionMatrix(boolean simplify, double tolerance) {
		// The transfer function is computed from A, B, C and D only. Its variable is named "s" for
		// continuous time and "z" for discrete time, and is left as returned when the time domain
		// is neither.
		final DoubleRationalPolynomialMatrix g = Ss2tfm.ss2tfm(this.a, this.b, this.c, this.d, simplify, tolerance);
		if(isContinuous()) {
			g.setVariable("s");
		} else if(isDiscrete()) {
			g.setVariable("z");
		}
		return g;
	}

	@Override
	public DoubleRationalPolynomialMatrix getTransferFunctionMatrix(boolean simplify) {
		final DoubleRationalPolynomialMatrix g = Ss2tfm.ss2tfm(this.a, this.b, this.c, this.d, simplify);
		if(isContinuous()) {
			g.setVariable("s");
		} else if(isDiscrete()) {
			g.setVariable("z");
		}
		return g;
	}
}
