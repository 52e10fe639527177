package org.obvotec.tool.control.system.graph;

import java.util.HashMap;
import java.util.Map;

/**
 * 疎な文字列の行列です。値を設定していない要素は空文字列です。添字は1から始まります。
 */
public class SparceStringMatrix {

	private final int rowSize;
	private final int columnSize;
	private final Map<Long, String> elements = new HashMap<>();

	/**
	 * 空文字列の行列を生成します。
	 * 
	 * @param rowSize 行数
	 * @param columnSize 列数
	 */
	public SparceStringMatrix(int rowSize, int columnSize) {
		this.rowSize = rowSize;
		this.columnSize = columnSize;
	}

	private Long key(int row, int column) {
		if (row < 1 || row > this.rowSize || column < 1 || column > this.columnSize) {
			throw new IndexOutOfBoundsException("(" + row + ", " + column + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return Long.valueOf((long)(row - 1) * this.columnSize + column - 1);
	}

	/**
	 * @return 行数
	 */
	public int getRowSize() {
		return this.rowSize;
	}

	/**
	 * @return 列数
	 */
	public int getColumnSize() {
		return this.columnSize;
	}

	/**
	 * @param row 行
	 * @param column 列
	 * @return 要素(設定していなければ空文字列)
	 */
	public String getElement(int row, int column) {
		final String element = this.elements.get(key(row, column));
		return element == null ? "" : element; //$NON-NLS-1$
	}

	/**
	 * @param row 行
	 * @param column 列
	 * @param value 値(空文字列は要素を消す)
	 */
	public void setElement(int row, int column, String value) {
		if (value == null || value.isEmpty()) {
			this.elements.remove(key(row, column));
		} else {
			this.elements.put(key(row, column), value);
		}
	}

	/**
	 * @param row 行
	 * @param column 列
	 * @return 空でない要素があればtrue
	 */
	public boolean hasElement(int row, int column) {
		return this.elements.containsKey(key(row, column));
	}

	@Override
	public String toString() {
		int width = 1;
		for (String element : this.elements.values()) {
			width = Math.max(width, element.length());
		}
		final StringBuilder text = new StringBuilder();
		for (int row = 1; row <= this.rowSize; row++) {
			for (int column = 1; column <= this.columnSize; column++) {
				final String element = getElement(row, column);
				text.append(String.format("%" + width + "s", element.isEmpty() ? "0" : element)).append(column < this.columnSize ? " " : System.lineSeparator()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
		}
		return text.toString();
	}

	/**
	 * コンソールに表示します。
	 */
	public void print() {
		System.out.print(this);
	}
}
