/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Strings in MX and MM files (the forms are described in MatxFormat).
 */
public class MatxString {

	private MatxString() {
	}

	/** @param value the string @param output where it goes @param name its name in the file @throws IOException when it can't be written */
	public static void writeMxFormat(String value, OutputStream output, String name) throws IOException {
		MatxFormat.writeMx(value, output, name);
	}

	/** @param input where the next value is a string @return it @throws IOException when it is no string */
	public static String readMxFormat(InputStream input) throws IOException {
		return MatxFormat.readMx(input, String.class);
	}

	/** @param value the string @param output where it goes @param name its name in the file @throws IOException when it can't be written */
	public static void writeMmFormat(String value, Writer output, String name) throws IOException {
		MatxFormat.writeMm(value, output, name, true);
	}
}
