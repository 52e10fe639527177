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
}
