/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

/**
 * A list of values of any type (numbers, complex numbers, matrices, ...). Indices start at 1.
 */
public class MatxList {

	private final List<Object> elements;

	/**
	 * @param elements the elements, in order
	 */
	public MatxList(Object... elements) {
		this.elements = new ArrayList<>(Arrays.asList(elements));
	}

	/** @param index index @return the element, an integer */
	public int getInt(int index) {
		return ((Number)this.elements.get(index - 1)).intValue();
	}

	/** @param index index @return the element, a real number */
	public double getDouble(int index) {
		return ((Number)this.elements.get(index - 1)).doubleValue();
	}

	/** @param index index @return the element, a complex number */
	public DoubleComplexNumber getComplex(int index) {
		return (DoubleComplexNumber)this.elements.get(index - 1);
	}

	/** @param index index @return the element, a matrix */
	public Matrix getMatrix(int index) {
		return (Matrix)this.elements.get(index - 1);
	}

	/**
	 * Prints the list under a name, one element a line with its index.
	 * 
	 * @param name the name shown
	 */
	public void print(String name) {
		System.out.println(name + " = {"); //$NON-NLS-1$
		for (int k = 0; k < this.elements.size(); k++) {
			System.out.println("  (" + (k + 1) + ") " + this.elements.get(k)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		System.out.println("}"); //$NON-NLS-1$
	}
}
