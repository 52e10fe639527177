/*
 * Stand-in for the NFC numerical library (older generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.matrix;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Helps with two-dimensional arrays of objects. Indices here start at 0 and ranges include both
 * ends.
 */
public class GridUtil {

	private GridUtil() {
	}

	/**
	 * @param <T> the element type
	 * @param rowSize rows
	 * @param columnSize columns
	 * @param like an array of the element type
	 * @return a new array of nulls
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[][] createArray(int rowSize, int columnSize, T[][] like) {
		return (T[][])Array.newInstance(like.getClass().getComponentType().getComponentType(), Math.max(0, rowSize), Math.max(0, columnSize));
	}

	/**
	 * Copies a part into an array.
	 * 
	 * @param <T> the element type
	 * @param grid the array written
	 * @param rowFrom first row
	 * @param rowTo last row
	 * @param columnFrom first column
	 * @param columnTo last column
	 * @param part the elements, of the range's size
	 */
	public static <T> void setSubMatrix(T[][] grid, int rowFrom, int rowTo, int columnFrom, int columnTo, T[][] part) {
		for (int i = rowFrom; i <= rowTo; i++) {
			System.arraycopy(part[i - rowFrom], 0, grid[i], columnFrom, columnTo - columnFrom + 1);
		}
	}

	/**
	 * @param <T> the element type
	 * @param grid an array
	 * @param rows the rows to leave out
	 * @return the other rows
	 */
	public static <T> T[][] removeRowVectors(T[][] grid, int[] rows) {
		return keep(grid, rows, true);
	}

	/**
	 * @param <T> the element type
	 * @param grid an array
	 * @param columns the columns to leave out
	 * @return the other columns
	 */
	public static <T> T[][] removeColumnVectors(T[][] grid, int[] columns) {
		return keep(grid, columns, false);
	}

	private static <T> T[][] keep(T[][] grid, int[] removed, boolean rows) {
		final int rowSize = grid.length;
		final int columnSize = rowSize == 0 ? 0 : grid[0].length;
		final int[] kept = java.util.stream.IntStream.range(0, rows ? rowSize : columnSize).filter(k -> Arrays.stream(removed).noneMatch(r -> r == k)).toArray();
		final T[][] result = createArray(rows ? kept.length : rowSize, rows ? columnSize : kept.length, grid);
		for (int i = 0; i < result.length; i++) {
			for (int j = 0; j < (result.length == 0 ? 0 : result[0].length); j++) {
				result[i][j] = grid[rows ? kept[i] : i][rows ? j : kept[j]];
			}
		}
		return result;
	}
}
