package org.obvotec.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 番号付きのメニューを表示し、標準入力から選択を読み込みます。
 */
public class Menu {

	private Menu() {
	}

	/**
	 * Shows the title and the numbered options, and reads the chosen number from standard input.
	 * An empty line takes the previous choice; the end of the input chooses 0.
	 * 
	 * @param title title
	 * @param options options, numbered from 1
	 * @param previousChoice the choice offered as the default
	 * @return the chosen number, from 0 to the number of options
	 * @throws IOException when standard input can't be read
	 */
	public static int menu(String title, String[] options, int previousChoice) throws IOException {
		while (true) {
			System.out.println();
			System.out.println("=== " + title + " ==="); //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 0; i < options.length; i++) {
				System.out.println(String.format("%3d: %s", Integer.valueOf(i + 1), options[i])); //$NON-NLS-1$
			}
			System.out.print("[1-" + options.length + "] (" + previousChoice + ") ? "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			System.out.flush();
			final String line = readLine();
			if (line == null) {
				System.out.println();
				return 0;
			}
			if (line.trim().isEmpty()) {
				return previousChoice;
			}
			try {
				final int choice = Integer.parseInt(line.trim());
				if (0 <= choice && choice <= options.length) {
					return choice;
				}
			} catch (NumberFormatException e) {
				// 番号でなければもう一度尋ねる
			}
		}
	}

	/**
	 * Reads one line without reading ahead, so that later readers of standard input get the rest.
	 */
	private static String readLine() throws IOException {
		final ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c = System.in.read();
		if (c == -1) {
			return null;
		}
		while (c != -1 && c != '\n') {
			line.write(c);
			c = System.in.read();
		}
		return line.toString(Charset.defaultCharset()).replace("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
