/*
 * Continuous sink that shows each accepted input on a Display, then passes the input through as
 * the parent's clone. By default a ConsoleDisplay prints the input column as comma-separated
 * numbers, and setDisplay can swap in another. Nothing is shown while either solver reports a
 * trial evaluation, or when displayable is false. Equality and hashing cover name and displayable,
 * not the Display object.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 入力を表示するシンク.
 */
public class DisplaySink extends ContinuousSink implements StringExternalizable {

	@Parameter(name = "name", description = "DisplaySink.1", internationalization = true) //$NON-NLS-1$
	private String name = "ans"; //$NON-NLS-1$

	@Parameter(name = "display", description = "DisplaySink.4", internationalization = true) //$NON-NLS-1$
	private boolean displayable = true;

	/**
	 * Never null, since setDisplay throws on null, so outputEquation can call it without checking.
	 */
	private Display display = new ConsoleDisplay();

	/**
	 * 新しく生成します.
	 */
	public DisplaySink() {
		//
	}

	@Override
	public Matrix outputEquation(double t, Matrix u) throws SolverStopException {
		// Trial evaluations by the ODE or nonlinear-equation solver are not shown, so only
		// accepted time points reach the display.
		boolean solverTrial = EquationSolver.isTrial() || NonLinearEquationSolver.isTrial();
		if (!solverTrial && this.displayable) this.display.display(t, u);
		return super.outputEquation(t, u);
	}

	/**
	 * @return name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name セットする name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return display
	 */
	public boolean isDisplayable() {
		return this.displayable;
	}

	/**
	 * @param display セットする display
	 */
	public void setDisplayable(boolean display) {
		this.displayable = display;
	}

	/**
	 * @return display.
	 */
	public Display getDisplay() {
		return this.display;
	}

	/**
	 * Set Displayer.<br>
	 * 
	 * @param display セットする display
	 */
	public void setDisplay(Display display) {
		if (display == null) throw new NullPointerException();
		this.display = display;
	}

	@Override
	public String getString(String key) {
		return Messages.getString(key);
	}

	class ConsoleDisplay implements Display {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void display(double t, Matrix u) {
			// Expects u to be a DoubleMatrix. It prints column 1 of rows 1 to n in u's element
			// format, with a comma between entries and none after the last, so a 2-row input gives
			// two numbers on one line.
			for(int row=1; row<=u.getRowSize(); row++) {
				System.out.print(DoubleNumber.toString(((DoubleMatrix)u).getDoubleElement(row, 1), u.getElementFormat()));
				if(row != u.getRowSize()) System.out.print(", "); //$NON-NLS-1$
			}
			System.out.println(""); //$NON-NLS-1$
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(!super.equals(obj)) return false;
		if(obj == null) return false;
		if(this.getClass() != obj.getClass()) return false;

		DisplaySink target = (DisplaySink) obj;
		if(!(this.name == null ? target.name == null : this.name.equals(target.name))) return false;
		if(this.displayable != target.displayable) return false;

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();

		result = 31 * result + (name == null ? 0 : name.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = 31 * result + (displayable ? 1231 : 1237);

		return result;
	}
}
