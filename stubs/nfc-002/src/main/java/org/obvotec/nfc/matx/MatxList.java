/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of values of any type. Indices start at 1.
 */
public class MatxList {

	private final List<Object> elements;

	/**
	 * A list of size elements, each the integer 0 until it is set.
	 * 
	 * @param size the number of elements
	 */
	public MatxList(int size) {
		this.elements = new ArrayList<>(Collections.nCopies(size, Integer.valueOf(0)));
	}

	/** @param index index @param value the new element */
	public void set(int index, Object value) {
		this.elements.set(index - 1, value);
	}

	/** @param index index @return the element */
	public Object getObject(int index) {
		return this.elements.get(index - 1);
	}

	/** @param index index @return the element, a string */
	public String getString(int index) {
		return (String)getObject(index);
	}

	/** @param index index @return the element, a list */
	public MatxList getList(int index) {
		return (MatxList)getObject(index);
	}

	// Members called by the utility demo (org.obvotec.tool.control.util.Demo).

	/** @param elements the elements */
	public MatxList(Object[] elements) {
		this.elements = new ArrayList<>(java.util.Arrays.asList(elements));
	}

	/** @param index index @return the element, a matrix */
	public org.obvotec.nfc.matrix.Matrix getMatrix(int index) {
		return (org.obvotec.nfc.matrix.Matrix)getObject(index);
	}

	/** @param index index @return the element, a polynomial */
	public org.obvotec.nfc.scalar.DoublePolynomial getPolynomial(int index) {
		return (org.obvotec.nfc.scalar.DoublePolynomial)getObject(index);
	}

	/**
	 * Prints the elements one after another, each under its index: matrices and scalars as they
	 * print themselves, strings in double quotes.
	 * 
	 * @param name the name shown
	 */
	public void print(String name) {
		System.out.println(name + " = {"); //$NON-NLS-1$
		for (int k = 1; k <= this.elements.size(); k++) {
			final Object element = getObject(k);
			final String label = "  (" + k + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			if (element instanceof org.obvotec.nfc.matrix.Matrix) {
				((org.obvotec.nfc.matrix.Matrix)element).print(label);
			} else if (element instanceof org.obvotec.nfc.scalar.Scalar) {
				((org.obvotec.nfc.scalar.Scalar)element).print(label);
			} else {
				System.out.println(label + " = " + (element instanceof String ? "\"" + element + "\"" : element)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		System.out.println("}"); //$NON-NLS-1$
	}
}
