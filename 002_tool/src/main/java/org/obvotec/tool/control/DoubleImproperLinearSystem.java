/*
 * Holds a descriptor system E dx/dt = Ax + Bu, y = Cx + Du in the inherited fields. The
 * constructor derives the sizes, marks each state as algebraic or differential, and sets the
 * properness flags from the transfer function matrix. That matrix is found element by element from
 * determinants of the pencil sE - A. Printing and the symbolic forms reuse a
 * DoubleProperLinearSystem built from A to D, then append E.
 */
package org.obvotec.tool.control;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoublePolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.tool.matrix.Simplify;

/**
 * 実数値のディスクリプタ形式(Eが正則でない) E dx/dt = Ax + Bu, y = Cx + Du の線形システムです。
 * 伝達関数行列はプロパーとは限りません。
 */
public class DoubleImproperLinearSystem extends DoubleAbstractLinearSystem {

	private static final long serialVersionUID = 4217609263805431735L;

	/**
	 * @param a A
	 * @param b B
	 * @param c C
	 * @param d D
	 * @param e E
	 */
	DoubleImproperLinearSystem(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d, DoubleMatrix e) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
		// The number of states is the row count of A, the number of inputs is the column count of
		// B, and the number of outputs is the row count of C.
		this.stateSize = a.getRowSize();
		this.inputSize = b.getColumnSize();
		this.outputSize = c.getRowSize();
		// A state whose row of E is zero has no derivative: it is algebraic.
		this.index = new IntMatrix(this.stateSize, 1);
		for (int i = 1; i <= this.stateSize; i++) {
			// For example, E = diag(1, 0) gives an index of (0, 1).
			this.index.setElement(i, 1, e.getRowVector(i).isZero() ? 1 : 0);
		}
		// Properness is taken from the unsimplified determinant form; the field G is left unset
		// here.
		final DoubleRationalPolynomialMatrix g = getTransferFunctionMatrix(false);
		setProperness(g);
	}

	/**
	 * @param transferFunctionMatrix 伝達関数行列
	 */
	DoubleImproperLinearSystem(DoubleRationalPolynomialMatrix transferFunctionMatrix) {
		// tfm2des returns A, B, C, D and E in that order, as the list constructor reads them. The
		// given matrix then replaces the derived one for G and for properness.
		this(Tfm2des.tfm2des(transferFunctionMatrix));
		this.G = transferFunctionMatrix.createClone();
		setProperness(this.G);
	}

	private DoubleImproperLinearSystem(List<DoubleMatrix> abcde) {
		this(abcde.get(0), abcde.get(1), abcde.get(2), abcde.get(3), abcde.get(4));
	}

	/**
	 * Zero elements are skipped, so an all-zero matrix counts as both proper and strictly proper.
	 * For example, (s+1)/(s+2) is proper but not strictly proper.
	 */
	private void setProperness(DoubleRationalPolynomialMatrix g) {
		this.proper = true;
		this.strictlyProper = true;
		for (int i = 1; i <= g.getRowSize(); i++) {
			for (int j = 1; j <= g.getColumnSize(); j++) {
				final DoubleRationalPolynomial element = g.getElement(i, j);
				if (element.getNumerator().isZero()) {
					continue;
				}
				this.proper &= element.getNumeratorDegree() <= element.getDenominatorDegree();
				this.strictlyProper &= element.getNumeratorDegree() < element.getDenominatorDegree();
			}
		}
	}

	/**
	 * G(s) = C (sE - A)^-1 B + D, element by element from det(sE - A + B_j C_i) = det(sE - A) (1 +
	 * C_i (sE - A)^-1 B_j).
	 */
	@Override
	public DoubleRationalPolynomialMatrix getTransferFunctionMatrix(boolean simplify) {
		final DoublePolynomial s = new DoublePolynomial(isDiscrete() ? "z" : "s"); //$NON-NLS-1$ //$NON-NLS-2$
		final DoublePolynomialMatrix pencil = new DoublePolynomialMatrix(this.e).multiply(s).subtract(new DoublePolynomialMatrix(this.a));
		// This determinant is the common denominator of every element.
		final DoublePolynomial det = pencil.determinant();
		final DoubleRationalPolynomialMatrix g = new DoubleRationalPolynomialMatrix(this.outputSize, this.inputSize);
		for (int i = 1; i <= this.outputSize; i++) {
			for (int j = 1; j <= this.inputSize; j++) {
				final DoubleMatrix bc = this.b.getColumnVector(j).multiply(this.c.getRowVector(i));
				// This builds sE - (A - B_j C_i), which is sE - A + B_j C_i.
				final DoublePolynomialMatrix withBC = new DoublePolynomialMatrix(this.e).multiply(s).subtract(new DoublePolynomialMatrix(this.a.subtract(bc)));
				// Subtracting det leaves det · C_i (sE - A)^-1 B_j, and D_ij · det is then added.
				// For example, with E = 1, A = -1, B = C = 1 and D = 0, this gives (s+2) - (s+1) =
				// 1 over s+1.
				final DoublePolynomial numerator = withBC.determinant().subtract(det).add(det.multiply(this.d.getDoubleElement(i, j)));
				final DoubleRationalPolynomial element = new DoubleRationalPolynomial(numerator.simplify(), det);
				g.setElement(i, j, simplify ? Simplify.simplify(element) : element);
			}
		}
		return g;
	}

	@Override
	public DoubleRationalPolynomialMatrix getTransferFunctionMatrix(boolean simplify, double tolerance) {
		final DoubleRationalPolynomialMatrix g = getTransferFunctionMatrix(false);
		return simplify ? Simplify.simplify(g, tolerance) : g;
	}

	/**
	 * E is dropped here; the result is used only to format A, B, C and D.
	 */
	private DoubleProperLinearSystem withoutE() {
		return new DoubleProperLinearSystem(this.a, this.b, this.c, this.d);
	}

	private String eText() {
		return "E =" + System.lineSeparator() + this.e.getPrintingElementsString(Integer.MAX_VALUE); //$NON-NLS-1$
	}

	/** Prints A, B, C and D as a proper system does, then E. */
	@Override
	public void print(Writer output) {
		// The writer is flushed so that the E text reaches output.
		withoutE().print(output);
		final PrintWriter pw = new PrintWriter(output);
		pw.print(eText());
		pw.flush();
	}

	/** The representation of A, B, C and D as a proper system gives it, then E. */
	@Override
	public String getSymbolicStateSpaceRepresentation(boolean withInputOutput) {
		return withoutE().getSymbolicStateSpaceRepresentation(withInputOutput) + eText();
	}

	@Override
	public String getSymbolicStateEquation(boolean withInputOutput) {
		return withoutE().getSymbolicStateEquation(withInputOutput) + eText();
	}

	@Override
	public String getSymbolicOutputEquation(boolean withInputOutput) {
		// The output equation has no E, so it is delegated unchanged.
		return withoutE().getSymbolicOutputEquation(withInputOutput);
	}

	@Override
	public Object clone() {
		// The constructor recomputes the index and properness from the copies, and the fields are
		// then overwritten with this object's values, including G.
		final DoubleImproperLinearSystem inst = new DoubleImproperLinearSystem(this.a.clone(), this.b.clone(), this.c.clone(), this.d.clone(), this.e.clone());
		inst.timeDomainType = this.timeDomainType;
		inst.inputPortTags = this.inputPortTags;
		inst.outputPortTags = this.outputPortTags;
		inst.G = this.G == null ? null : this.G.createClone();
		inst.proper = this.proper;
		inst.strictlyProper = this.strictlyProper;
		return inst;
	}

	@Override
	public String toString() {
		return "ImproperLinearSystem(" + this.inputSize + " inputs, " + this.outputSize + " outputs, " + this.stateSize + " states)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
