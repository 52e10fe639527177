/*
 * Declares an operator around a LinearSystem that exposes the A, B, C and D matrices, flags
 * marking which of them are variable, and a text tag. It combines operators by sum, difference,
 * product, feedback, unity feedback and negation, and each of these returns a
 * LinearSystemOperator, so calls can be chained.
 */
package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.LinearSystem;

public interface LinearSystemOperator {

	public void setLinearSystem(LinearSystem sys);

	public Matrix getA();

	public Matrix getB();

	public Matrix getC();

	public Matrix getD();

	/**
	 * Each flag has a matching setter below. The getters for A to D take no time argument, so
	 * these flags are the only record of which matrices vary.
	 */
	public boolean hasVariableA();

	public boolean hasVariableB();

	public boolean hasVariableC();

	public boolean hasVariableD();

	public void setHasVariableA(boolean hasVariableA);

	public void setHasVariableB(boolean hasVariableB);

	public void setHasVariableC(boolean hasVariableC);

	public void setHasVariableD(boolean hasVariableD);

	public LinearSystem getLinearSystem();

	public LinearSystemOperator add(LinearSystemOperator rhs);

	public LinearSystemOperator add(LinearSystemOperator rhs, boolean isCopy);

	public LinearSystemOperator subtract(LinearSystemOperator rhs);

	public LinearSystemOperator subtract(LinearSystemOperator rhs, boolean isCopy);

	public LinearSystemOperator multiply(LinearSystemOperator rhs);

	public LinearSystemOperator multiply(LinearSystemOperator rhs, boolean isCopy);

	public LinearSystemOperator feedback(LinearSystemOperator rhs);

	public LinearSystemOperator feedback(LinearSystemOperator rhs, boolean isCopy);

	/**
	 * This fullest feedback form takes the degrees-of-freedom and sign choices as explicit
	 * arguments, while the shorter forms leave those choices to the implementation.
	 */
	public LinearSystemOperator feedback(LinearSystemOperator rhs, boolean takeDegreesOfFreedom, boolean isNegative);

	public LinearSystemOperator unityFeedback();

	public LinearSystemOperator unityFeedback(boolean isNegative);

	public LinearSystemOperator unityFeedback(boolean takeDegreesOfFreedom, boolean isNegative);

	public LinearSystemOperator unaryMinus();

	public String getTag();

	public void setTag(String tag);

}
