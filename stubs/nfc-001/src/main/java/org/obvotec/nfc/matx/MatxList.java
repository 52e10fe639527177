/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.BooleanMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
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
	 * Prints the list under a name, one element a line with its index, strings in quotes.
	 * 
	 * @param name the name shown
	 */
	public void print(String name) {
		System.out.println(name + " = {"); //$NON-NLS-1$
		for (int k = 0; k < this.elements.size(); k++) {
			final Object element = this.elements.get(k);
			System.out.println("  (" + (k + 1) + ") " + (element instanceof String ? "\"" + element + "\"" : element)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		System.out.println("}"); //$NON-NLS-1$
	}

	// --- sizes, elements and sub lists, comparison, equality, MX and MM files ---

	/**
	 * A list of empty slots, each the integer 0 until it is set.
	 * 
	 * @param size how many
	 */
	public MatxList(int size) {
		this(java.util.Collections.nCopies(size, Integer.valueOf(0)).toArray());
	}

	/** @return the number of elements */
	public int size() {
		return this.elements.size();
	}

	/** @param index index @return the element */
	public Object getObject(int index) {
		return this.elements.get(index - 1);
	}

	/** @param index index @return the element, a string */
	public String getString(int index) {
		return (String)this.elements.get(index - 1);
	}

	/** @param index index @param value the new element, of any type */
	public void set(int index, Object value) {
		this.elements.set(index - 1, value);
	}

	/** @param value a list @return this list's elements followed by value's */
	public MatxList append(MatxList value) {
		final MatxList list = new MatxList(this.elements.toArray());
		list.elements.addAll(value.elements);
		return list;
	}

	/** @param times how often @return this list's elements, repeated */
	public MatxList multiply(int times) {
		final MatxList list = new MatxList();
		for (int k = 0; k < times; k++) {
			list.elements.addAll(this.elements);
		}
		return list;
	}

	/** @param from first index @param to last index @return the elements from first to last */
	public MatxList getSubList(int from, int to) {
		return new MatxList(this.elements.subList(from - 1, to).toArray());
	}

	/** @param indices indices @return the elements at them, in their order */
	public MatxList getSubList(IntMatrix indices) {
		final Object[] list = new Object[indices.length()];
		for (int k = 1; k <= list.length; k++) {
			list[k - 1] = getObject(indices.getElement(k));
		}
		return new MatxList(list);
	}

	/** @param from first index @param to last index @param value the new elements, in order */
	public void setSubList(int from, int to, MatxList value) {
		for (int index = from; index <= to; index++) {
			set(index, value.getObject(index - from + 1));
		}
	}

	/** @param indices indices @param value the new elements, in the indices' order */
	public void setSubList(IntMatrix indices, MatxList value) {
		for (int k = 1; k <= indices.length(); k++) {
			set(indices.getElement(k), value.getObject(k));
		}
	}

	/**
	 * @param value a list of this size
	 * @param operator .== .!= (numbers by value, other elements by equals), .&lt; .&lt;= .&gt; .&gt;= (numbers
	 *        only; false for others)
	 * @return the comparison of each element with value's element in its place
	 */
	public BooleanMatrix compareElementWise(MatxList value, String operator) {
		final boolean[] truth = new boolean[size()];
		for (int k = 0; k < truth.length; k++) {
			truth[k] = compare(this.elements.get(k), value.elements.get(k), operator);
		}
		return new BooleanMatrix(truth);
	}

	/**
	 * @param value a value
	 * @param operator as in {@link #compareElementWise(MatxList, String)}
	 * @return the comparison of each element with value
	 */
	public BooleanMatrix compareElementWise(Object value, String operator) {
		return compareElementWise(new MatxList(value).multiply(size()), operator);
	}

	private static boolean compare(Object a, Object b, String operator) {
		final boolean numbers = a instanceof Number && b instanceof Number;
		final double order = numbers ? Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue()) : Double.NaN;
		switch (operator) {
			case ".==": //$NON-NLS-1$
				return numbers ? order == 0 : java.util.Objects.equals(a, b);
			case ".!=": //$NON-NLS-1$
				return !compare(a, b, ".=="); //$NON-NLS-1$
			case ".<": //$NON-NLS-1$
				return order < 0;
			case ".<=": //$NON-NLS-1$
				return order <= 0;
			case ".>": //$NON-NLS-1$
				return order > 0;
			case ".>=": //$NON-NLS-1$
				return order >= 0;
			default:
				throw new IllegalArgumentException(operator);
		}
	}

	/** @param type a class @return for each element, whether it is of exactly that class */
	public BooleanMatrix isSameClass(Class<?> type) {
		final boolean[] same = new boolean[size()];
		for (int k = 0; k < same.length; k++) {
			same[k] = this.elements.get(k) != null && this.elements.get(k).getClass() == type;
		}
		return new BooleanMatrix(same);
	}

	/** @return whether value is a list with equal elements in the same order */
	@Override
	public boolean equals(Object value) {
		return value instanceof MatxList && this.elements.equals(((MatxList)value).elements);
	}

	@Override
	public int hashCode() {
		return this.elements.hashCode();
	}

	/** @param output where the list goes, in MX form @param name its name in the file @throws IOException when an element has no MX form */
	public void writeMxFormat(OutputStream output, String name) throws IOException {
		MatxFormat.writeMx(this, output, name);
	}

	/** @param input where the next value is a list @return it @throws IOException when it is no list */
	public static MatxList readMxFormat(InputStream input) throws IOException {
		return MatxFormat.readMx(input, MatxList.class);
	}

	/** @param output where the list goes, in MM form @param name its name @param precise whether numbers keep every digit @throws IOException when an element has no MM form */
	public void writeMmFormat(Writer output, String name, boolean precise) throws IOException {
		MatxFormat.writeMm(this, output, name, precise);
	}

	/** @param index index @return the element, a list */
	public MatxList getList(int index) {
		return (MatxList)getObject(index);
	}
}
