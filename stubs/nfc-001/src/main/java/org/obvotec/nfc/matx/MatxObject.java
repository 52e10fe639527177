/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matx;

/**
 * An object that can be written as MM text.
 */
public interface MatxObject {

	/**
	 * @param format the format of a number, as String.format takes, or null for the shortest form
	 * @return the object as MM text
	 */
	String toMmString(String format);
}
