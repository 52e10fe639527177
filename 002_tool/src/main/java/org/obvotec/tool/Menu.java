package org.obvotec.tool;

import java.io.IOException;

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
		return org.obvotec.nfc.util.Menu.menu(title, options, previousChoice);
	}
}
