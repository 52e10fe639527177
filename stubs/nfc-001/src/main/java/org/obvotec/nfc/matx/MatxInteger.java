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
 * Integers in MX and MM files (the forms are described in MatxFormat).
 */
public class MatxInteger {

	private MatxInteger() {
	}

	/** @param value the integer @param output where it goes @param name its name in the file @throws IOException when it can't be written */
	public static void writeMxFormat(int value, OutputStream output, String name) throws IOException {
		MatxFormat.writeMx(Integer.valueOf(value), output, name);
	}

	/** @param input where the next value is an integer @return it @throws IOException when it is no integer */
	public static int readMxFormat(InputStream input) throws IOException {
		return MatxFormat.readMx(input, Integer.class).intValue();
	}

	/** @param value the integer @param output where it goes @param name its name in the file @throws IOException when it can't be written */
	public static void writeMmFormat(int value, Writer output, String name) throws IOException {
		MatxFormat.writeMm(Integer.valueOf(value), output, name, true);
	}
}
