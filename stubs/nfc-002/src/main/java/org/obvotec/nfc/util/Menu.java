/*
 * Stand-in for the NFC numerical library (both generations): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.util;

import java.io.IOException;

/**
 * A numbered menu answered on standard input.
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
			final String line = Console.readLine();
			if (line == null) {
				System.out.println();
				return 0;
			}
			final String answer = line.trim();
			if (answer.isEmpty()) {
				return previousChoice;
			}
			try {
				final int choice = Integer.parseInt(answer);
				if (0 <= choice && choice <= options.length) {
					return choice;
				}
			} catch (NumberFormatException e) {
				// not a number: ask again
			}
		}
	}
}
