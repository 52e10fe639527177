/*
 * Static helpers for grids of SystemOperator elements used as adjacency matrices, where element
 * [i][j] is the edge from node i to node j and an absent edge is the shared ZeroSystem instance,
 * compared by reference. Query methods scan one row or column for integrators, unit delays,
 * constants, linear elements or zeros, and editing methods swap, insert or clone rows and columns.
 * Conversion methods expand each linear dynamic element into a block grid wrapped in a
 * BlockContinuousDynamicSystem. Every freshly allocated grid is first filled with ZeroSystem
 * through setZeroSystemToNullElement, so the identity checks elsewhere stay valid. Most methods
 * take the column count from row 0, so they assume rows of equal length.
 */
package org.obvotec.tool.control.system;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.GridUtil;
import org.obvotec.nfc.matrix.IntUtil;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.matx.MatxObject;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.tool.control.AbstractLinearSystem;
import org.obvotec.tool.control.ImproperLinearSystem;
import org.obvotec.tool.control.system.continuous.BlockContinuousDynamicSystem;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.continuous.IntegratorSystem;
import org.obvotec.tool.control.system.discrete.DiscreteLinearDynamicSystem;
import org.obvotec.tool.control.system.discrete.UnitDelaySystem;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

/**
 * 行列のユーティリティクラス
 * 
 */
public class AdjacencyMatrixUtil {
	/**
	 * Mutable result holder filled only by findSystemInLeftUpper; both counters start at zero and
	 * count rows, not matching elements.
	 */
	static class NumberOfLeftUpperSystem {
		/**
		 * Number of rows, over the whole matrix, that have at least one matching element in
		 * columns 0 through the given column.
		 */
		public int numberInLeft = 0;
		/**
		 * Number of rows 0 through the given row that have a matching element inside the square
		 * block of columns 0 through that same row.
		 */
		public int numberInUpper = 0;
	}

	/**
	 * 隣接行列の Row (number1 と number2) と Column (number1 と number2) を交換する
	 * 
	 * @param matrix
	 *            隣接行列
	 * @param number1
	 *            交換する Row と Column の番号その1
	 * @param number2
	 *            交換する Row と Column の番号その2
	 */
	static void exchangeRowAndColumn(SystemOperator[][] matrix, int number1, int number2) {
		// Swapping an index with itself would leave the matrix unchanged, so it returns early.
		if (number1 == number2) {
			return;
		}
		// The column loop also runs to matrix.length, so the matrix must be square.
		int size = matrix.length;

		// Row の交換
		for (int column = 0; column < size; column++) {
			// Rows are swapped first and columns second, which renumbers the two nodes
			// consistently. For example, swapping 0 and 2 moves the edge at (0,2) to (2,2) in the
			// row pass and then to (2,0) in the column pass, so the edge still joins the same two
			// nodes.
			SystemOperator tmp = matrix[number1][column];
			matrix[number1][column] = matrix[number2][column];
			matrix[number2][column] = tmp;
		}

		// Column の交換
		for (int row = 0; row < size; row++) {
			SystemOperator tmp = matrix[row][number1];
			matrix[row][number1] = matrix[row][number2];
			matrix[row][number2] = tmp;
		}
	}

	/**
	 * 指定した Column に積分要素または単位遅れ要素があるかどうか判断する
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param column
	 *            Column
	 * @return 積分要素または単位遅れ要素があれば true
	 */
	static boolean hasIntegratorOrUnitDelayInColumn(SystemOperator[][] matrix, int column) {
		int rowSize = matrix.length;
		for (int row = 0; row < rowSize; row++) {
			SystemOperator system = matrix[row][column];
			// Integrators and unit delays are treated alike; the first one found in any row makes
			// the result true, and an empty matrix gives false.
			if (system instanceof IntegratorSystem) {
				return true;
			}
			if (system instanceof UnitDelaySystem) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 指定した Column が積分要素または単位遅れ要素が該当する Row を取得する
	 * 
	 * @param matrix
	 *            隣接行列
	 * @param column
	 *            Column
	 * @return 積分要素があれば該当する Row番号、そうでなければ -1
	 */
	static int findIntegratorOrUnitDelayInColumn(SystemOperator[][] matrix, int column) {
		int rowSize = matrix.length;
		// Scans top to bottom, so when several rows match, the smallest row index is returned.
		for (int row = 0; row < rowSize; row++) {
			SystemOperator system = matrix[row][column];
			if (system instanceof IntegratorSystem) {
				return row;
			}
			if (system instanceof UnitDelaySystem) {
				return row;
			}
		}
		return -1;
	}

	/**
	 * 指定した Row に積分要素が登場する Column を取得する
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param row
	 *            Row
	 * @return 積分要素があれば該当する Column番号、そうでなければ -1
	 */
	static int findIntegratorOrUnitDelayInRow(SystemOperator[][] matrix, int row) {
		int rowSize = matrix.length;
		// An empty matrix gives zero columns, so the result is -1 without indexing row 0.
		int columnSize = (rowSize == 0) ? 0 : matrix[0].length;
		for (int column = 0; column < columnSize; column++) {
			SystemOperator system = matrix[row][column];
			if (system instanceof IntegratorSystem) {
				// Scans left to right and returns the leftmost matching column.
				return column;
			}
			if (system instanceof UnitDelaySystem) {
				return column;
			}
		}
		return -1;
	}

	/**
	 * 指定した Row に積分要素または単位遅れ要素が登場するかどうか判断する
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param row
	 *            Row番号
	 * @return 積分要素または単位遅れ要素が登場すれば true
	 */
	static boolean hasIntegratorOrUnitDelayInRow(SystemOperator[][] matrix, int row) {
		int rowSize = matrix.length;
		// The column count comes from row 0; only the requested row is scanned.
		int columnSize = (rowSize == 0) ? 0 : matrix[0].length;
		for (int column = 0; column < columnSize; column++) {
			SystemOperator system = matrix[row][column];
			if (system instanceof IntegratorSystem) {
				return true;
			}
			if (system instanceof UnitDelaySystem) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 積分要素および単位遅れ要素を含まない Row を見つける
	 * 
	 * @param matrix
	 *            隣接行列
	 * @param numberOfIntegrator
	 *            含まれている積分要素の数
	 * @param outputNodeSize
	 *            出力節点数
	 * @return 積分要素を含まない Row番号、無ければ -1
	 */
	static int findRowWithoutIntegrator(SystemOperator[][] matrix, int numberOfIntegrator, int outputNodeSize) {
		int rowSize = matrix.length;
		for (int i = 0; i < numberOfIntegrator; i++) {
			// The candidates are the numberOfIntegrator rows just above the last outputNodeSize
			// rows. For example, with 10 rows, 2 output nodes and 3 integrators, rows 5, 6 and 7
			// are tried in that order. A count of zero returns -1 at once.
			int row = rowSize - outputNodeSize - numberOfIntegrator + i;
			if (!hasIntegratorOrUnitDelayInRow(matrix, row)) {
				return row;
			}
		}
		return -1;
	}

	/**
	 * 積分要素または単位遅れ要素を含まない Column を見つける
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param numberOfIntegrator
	 *            含まれている積分要素の数
	 * @param inputNodeSize
	 *            入力節点数
	 * @return 積分要素を含まない Column番号、無ければ -1
	 */
	static int findColumnWithoutIntegrator(SystemOperator[][] matrix, int numberOfIntegrator, int inputNodeSize) {
		for (int i = 0; i < numberOfIntegrator; i++) {
			// The candidates are the numberOfIntegrator columns right after the input nodes. For
			// example, 1 input node and 3 integrators try columns 1, 2 and 3.
			int column = inputNodeSize + i;
			if (!hasIntegratorOrUnitDelayInColumn(matrix, column)) {
				return column;
			}
		}
		return -1;
	}

	/**
	 * Column 全体がゼロかどうか判断する
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param row
	 *            すでに Column として登場している Row
	 * @param column
	 *            Column
	 * @return Column 全体がゼロなら true
	 */
	static boolean isAllZeroInColumn(SystemOperator[][] matrix, int row, int column) {
		int rowSize = matrix.length;
		// The given row is skipped, so an element at (row, column) itself never makes the result
		// false. A column whose only nonzero entry sits at that row still counts as all zero.
		for (int k = 0; k < row; k++) {
			// Only the ZeroSystem singleton counts as zero, because the comparison is by
			// reference.
			if (matrix[k][column] != ZeroSystem.getInstance()) {
				return false;
			}
		}
		for (int k = row + 1; k < rowSize; k++) {
			if (matrix[k][column] != ZeroSystem.getInstance()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Column 全体が定数またはゼロかどうか判断する
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param column
	 *            Column
	 * @param onlyConstant
	 *            定数要素のみか、可変定数要素も含むか
	 * @return Column 全体が定数またはゼロなら true
	 */
	static boolean isAllConstantOrZeroInColumn(SystemOperator[][] matrix, int column, boolean onlyConstant) {
		int rowSize = matrix.length;
		for (int k = 0; k < rowSize; k++) {
			// ConstantSystem entries pass; with onlyConstant set, a variable constant makes the
			// result false, and any other non-zero type always does.
			if (matrix[k][column] != ZeroSystem.getInstance()) {
				if (matrix[k][column] instanceof ConstantSystem) {
					if (onlyConstant) {
						if (((ConstantSystem) matrix[k][column]).isVariable()) {
							return false;
						}
					}
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Row 全体がゼロかどうか判断する
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param row
	 *            Row
	 * @param column
	 *            すでに Row として登場している Column番号
	 * @return Row 全体がゼロなら true
	 */
	static boolean isAllZeroInRow(SystemOperator[][] matrix, int row, int column) {
		int rowSize = matrix.length;
		int columnSize = (rowSize == 0) ? 0 : matrix[0].length;
		// The given column is excluded from the check, mirroring isAllZeroInColumn for rows.
		for (int k = 0; k < column; k++) {
			if (matrix[row][k] != ZeroSystem.getInstance()) {
				return false;
			}
		}
		for (int k = column + 1; k < columnSize; k++) {
			if (matrix[row][k] != ZeroSystem.getInstance()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Row 全体が線形要素か定数またはゼロかどうか判断する
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param row
	 *            Row
	 * @param onlyConstant
	 *            定数要素のみか、可変定数要素も含むか
	 * @return Row 全体がゼロか線形要素なら true
	 */
	static boolean isAllLinearOrConstnatOrZeroInRow(SystemOperator[][] matrix, int row, boolean onlyConstant) {
		int rowSize = matrix.length;
		int columnSize = (rowSize == 0) ? 0 : matrix[0].length;
		for (int column = 0; column < columnSize; column++) {
			SystemOperator system = matrix[row][column];
			// Any LinearSystemOperator passes here whatever onlyConstant says. Only a
			// ConstantSystem that is not a LinearSystemOperator reaches the variable check below.
			if (system != ZeroSystem.getInstance() && !(system instanceof LinearSystemOperator)) {
				if (!(system instanceof ConstantSystem)) {
					return false;
				}
				if (onlyConstant) {
					if (((ConstantSystem) system).isVariable()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Row 全体が定数またはゼロかどうか判断する
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param row
	 *            Row
	 * @param onlyConstant
	 *            定数要素のみか、可変定数要素を含むか
	 * @return Row 全体がゼロか定数なら true
	 */
	static boolean isAllConstantOrZeroInRow(SystemOperator[][] matrix, int row, boolean onlyConstant) {
		int rowSize = matrix.length;
		int columnSize = (rowSize == 0) ? 0 : matrix[0].length;
		for (int column = 0; column < columnSize; column++) {
			// Same rule as the column version: zero or ConstantSystem, and with onlyConstant set
			// the constant must not be variable.
			if (matrix[row][column] != ZeroSystem.getInstance()) {
				if (!(matrix[row][column] instanceof ConstantSystem)) {
					return false;
				}
				if (onlyConstant) {
					if (((ConstantSystem) matrix[row][column]).isVariable()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Column 全体がゼロか線形要素か定数かどうか判断する
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param column
	 *            Column
	 * @return Column 全体がゼロか線形要素か定数なら true
	 */
	static boolean isAllLinearOrConstantOrZeroInColumn(SystemOperator[][] matrix, int column) {
		int rowSize = matrix.length;

		for (int row = 0; row < rowSize; row++) {
			SystemOperator system = matrix[row][column];
			// No onlyConstant flag here, so variable constants are accepted like any other
			// ConstantSystem.
			if (system != ZeroSystem.getInstance() && !(system instanceof LinearSystemOperator)) {
				if (!(system instanceof ConstantSystem)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * (row, column) より左上にある指定したタイプの数
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param row
	 *            row
	 * @param column
	 *            column
	 * @param klass
	 *            調べるシステムのタイプ (instanceof で検索)
	 * @return (row, column) より左上にある指定した種類のシステムの数
	 */
	static NumberOfLeftUpperSystem findSystemInLeftUpper(SystemOperator[][] matrix, int row, int column, Class<?> klass) {

		int size = matrix.length;
		NumberOfLeftUpperSystem numbers = new NumberOfLeftUpperSystem();

		// The labelled continue moves to the next row after the first match, so each row is
		// counted at most once. For example, matches at (3,0) and (3,1) with column 1 add only 1
		// to numberInLeft.
		outer: for (int i = 0; i < size; i++) {
			for (int j = 0; j <= column; j++) {
				if (klass.isInstance(matrix[i][j])) {
					numbers.numberInLeft++;
					continue outer;
				}
			}
		}

		// The column bound in this loop is row, not column, so the upper count looks at the square
		// block of rows and columns 0 through row.
		outer: for (int i = 0; i <= row; i++) {
			for (int j = 0; j <= row; j++) {
				if (klass.isInstance(matrix[i][j])) {
					numbers.numberInUpper++;
					continue outer;
				}
			}
		}
		return numbers;
	}

	/**
	 * 行列の指定した位置に行と列を挿入する
	 * 
	 * @param matrix
	 *            節点の隣接行列
	 * @param min
	 *            挿入する行と列の最小値。行と列は最小値から最大値までの数だけ追加される。
	 * @param max
	 *            挿入する行と列の最大値。行と列は最小値から最大値までの数だけ追加される。
	 * @return 変換された行列
	 */
	public static SystemOperator[][] insertRowAndColumn(SystemOperator[][] matrix, int min, int max) {
		int size = matrix.length;
		// Inserts delta = max - min + 1 empty rows and columns at indices min..max. For example,
		// min 2 and max 3 on a 4×4 grid give a 6×6 grid: old rows and columns 0–1 stay in place,
		// old 2–3 move to 4–5, and the new rows and columns 2–3 are all ZeroSystem.
		int delta = max - min + 1;

		// 追加する行列の数が0なら返却
		if (delta == 0) {
			// A zero count returns the same array object, not a copy.
			return matrix;
		}

		int newSize = size + delta;
		SystemOperator[][] newMatrix = new SystemOperator[newSize][newSize];
		// Filling first leaves the inserted row and column bands as ZeroSystem rather than null,
		// since the four quadrant copies below never touch them.
		setZeroSystemToNullElement(newMatrix);

		// 左上
		GridUtil.setSubMatrix(newMatrix, 0, min - 1, 0, min - 1, getSubMatrix(matrix, 0, min - 1, 0, min - 1));

		// 右上
		GridUtil.setSubMatrix(newMatrix, 0, min - 1, max + 1, newSize - 1, getSubMatrix(matrix, 0, min - 1, min, size - 1));

		// 左下
		GridUtil.setSubMatrix(newMatrix, max + 1, newSize - 1, 0, min - 1, getSubMatrix(matrix, min, size - 1, 0, min - 1));

		// 右下
		GridUtil.setSubMatrix(newMatrix, max + 1, newSize - 1, max + 1, newSize - 1, getSubMatrix(matrix, min, size - 1, min, size - 1));

		return newMatrix;
	}

	/**
	 * 行列の指定した位置に行と列を挿入する
	 * 
	 * @param matrix
	 *            節点の隣接行列
	 * @param rowMin
	 *            挿入する行の最小値。
	 * @param rowMax
	 *            挿入する行の最大値。
	 * @param columnMin
	 *            挿入する列の最小値。
	 * @param columnMax
	 *            挿入する列の最大値。
	 * @return 変換された行列
	 */
	public static SystemOperator[][] insertRowAndColumn(SystemOperator[][] matrix, int rowMin, int rowMax, int columnMin, int columnMax) {
		// Rows are inserted first and columns are then inserted into the already taller grid, so
		// the two index ranges are independent. Ranges of different lengths produce a non-square
		// result.
		SystemOperator[][] insertedRow = insertRow(matrix, rowMin, rowMax);
		SystemOperator[][] insertedColumn = insertColumn(insertedRow, columnMin, columnMax);
		return insertedColumn;
	}

	/**
	 * 行列に行を挿入する
	 * 
	 * @param matrix
	 *            節点の隣接行列
	 * @param min
	 *            挿入する行と列の最小値。行と列は最小値から最大値までの数だけ追加される。
	 * @param max
	 *            挿入する行と列の最大値。行と列は最小値から最大値までの数だけ追加される。
	 * @return 変換された行列
	 */
	public static SystemOperator[][] insertRow(SystemOperator[][] matrix, int min, int max) {
		int rowSize = matrix.length;
		// Reading matrix[0] requires at least one row; the column count is kept unchanged.
		int columnSize = matrix[0].length;
		int delta = max - min + 1;

		// 追加する行列の数が0なら返却
		if (delta == 0) {
			return matrix;
		}

		int newSize = rowSize + delta;
		SystemOperator[][] newMatrix = new SystemOperator[newSize][columnSize];
		// Prefilling makes the inserted rows ZeroSystem edges.
		setZeroSystemToNullElement(newMatrix);

		// 上
		GridUtil.setSubMatrix(newMatrix, 0, min - 1, 0, columnSize - 1, getSubMatrix(matrix, 0, min - 1, 0, columnSize - 1));

		// 挿入する行が最終行の場合
		if (min >= rowSize) {
			return newMatrix;
		}

		// 下
		GridUtil.setSubMatrix(newMatrix, max + 1, newSize - 1, 0, columnSize - 1, getSubMatrix(matrix, min, rowSize - 1, 0, columnSize - 1));

		return newMatrix;
	}

	/**
	 * 行列に列を挿入する
	 * 
	 * @param matrix
	 *            節点の隣接行列
	 * @param min
	 *            挿入する行と列の最小値。行と列は最小値から最大値までの数だけ追加される。
	 * @param max
	 *            挿入する行と列の最大値。行と列は最小値から最大値までの数だけ追加される。
	 * @return 変換された行列
	 */
	public static SystemOperator[][] insertColumn(SystemOperator[][] matrix, int min, int max) {
		int rowSize = matrix.length;
		// Column counterpart of insertRow; the row count is unchanged and old columns from min
		// onward shift right to start at max + 1.
		int columnSize = matrix[0].length;
		int delta = max - min + 1;

		// 追加する行列の数が0なら返却
		if (delta == 0) {
			return matrix;
		}

		int newSize = columnSize + delta;
		SystemOperator[][] newMatrix = new SystemOperator[rowSize][newSize];
		setZeroSystemToNullElement(newMatrix);

		// 左
		GridUtil.setSubMatrix(newMatrix, 0, rowSize - 1, 0, min - 1, getSubMatrix(matrix, 0, rowSize - 1, 0, min - 1));

		// 右
		GridUtil.setSubMatrix(newMatrix, 0, rowSize - 1, max + 1, newSize - 1, getSubMatrix(matrix, 0, rowSize - 1, min, columnSize - 1));

		return newMatrix;
	}

	private static final SystemOperator[][] getSubMatrix(SystemOperator[][] grid, int rowMin, int rowMax, int columnMin, int columnMax) {
		// Bounds are inclusive on both ends, so rows 1..2 and columns 0..3 give a 2×4 result.
		int subRowSize = rowMax - rowMin + 1;
		int subColSize = columnMax - columnMin + 1;

		// The new grid comes from GridUtil.createArray and is cast back to a SystemOperator grid.
		SystemOperator[][] ans = (SystemOperator[][]) GridUtil.createArray(subRowSize, subColSize, grid);
		for (int i = 0; i < subRowSize; ++i) {
			SystemOperator[] ansi = ans[i];
			SystemOperator[] gridi = grid[i + rowMin];
			for (int j = 0; j < subColSize; ++j) {
				// Elements are copied by reference, so the sub-matrix shares its operator objects
				// with the source grid.
				ansi[j] = gridi[j + columnMin];
			}
		}
		return ans;
	}

	/**
	 * Row1 と Row2 の要素を比較し、すべての列で少なくとも出現するのは一方の Row のみか、要素が定数同士かどうか調べる
	 * 
	 * @param matrix
	 *            調べる行列
	 * @param row1
	 *            Row1番号
	 * @param row2
	 *            Row2番号
	 * @param onlyConstant
	 *            定数要素のみか、可変定数要素も含むか
	 * @return 出現するのは一方の Row のみ、または定数同士なら true そうでなければ false
	 */
	static boolean isEitherRowZeroOrBothConstant(SystemOperator[][] matrix, int row1, int row2, boolean onlyConstant) {
		int rowSize = matrix.length;
		int columnSize = (rowSize == 0) ? 0 : matrix[0].length;
		for (int k = 0; k < columnSize; k++) {
			// A column can fail only when both rows are nonzero there. It returns false only when
			// both entries are non-constant (not a ConstantSystem, or variable with onlyConstant
			// set); one constant entry is enough for the column to pass.
			if (matrix[row1][k] != ZeroSystem.getInstance()) {
				if (matrix[row2][k] != ZeroSystem.getInstance()) {
					boolean row1NotConstant = !(matrix[row1][k] instanceof ConstantSystem)
							|| onlyConstant && ((ConstantSystem) matrix[row1][k]).isVariable();
					boolean row2NotConstant = !(matrix[row2][k] instanceof ConstantSystem)
							|| onlyConstant && ((ConstantSystem) matrix[row2][k]).isVariable();
					if (row1NotConstant && row2NotConstant) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * nullなどの要素に対してZeroSystemを設定する。
	 * 
	 * @param matrix 処理対象の行列
	 */
	public static void setZeroSystemToNullElement(SystemOperator[][] matrix) {
		// A null matrix or one with no rows is left alone; existing non-null elements are never
		// replaced.
		int rowSize = matrix == null ? 0 : matrix.length;
		int columnSize = rowSize == 0 ? 0 : matrix[0].length;

		for (int row = 0; row < rowSize; row++) {
			for (int column = 0; column < columnSize; column++) {
				if (matrix[row][column] == null) {
					matrix[row][column] = ZeroSystem.getInstance();
				}
			}
		}
	}

	/**
	 * LinearDynamicSystem から BlockMatrix を作る
	 * 
	 * @param system
	 *            変換する線形動的要素
	 * @return 変換された4×4行列
	 */
	static SystemOperator[][] createLinearDynamicSystemBlockMatrix(SystemOperator system) {

		// The 4×4 block uses node 0 as input u, node 1 as state x, node 2 as its derivative or
		// next value, and node 3 as output y. A sits at [1][2], B at [0][2], C at [1][3], D at
		// [0][3], and the integrator or delay at [2][1] closes the loop from node 2 back to node
		// 1.
		SystemOperator[][] matrix = new SystemOperator[4][4];
		setZeroSystemToNullElement(matrix);

		LinearSystemOperator linearSystem = (LinearSystemOperator) system;
		// The format is used only for non-variable matrices, whose expression becomes their
		// printed value; variable ones get a symbolic name built from the tag.
		String format = linearSystem.getLinearSystem().getFormat();

		// The integrator test comes before the properness test, so an integrator always takes this
		// branch. Unit B and C with zero A and D make the block pass u straight into the
		// integrator and read y straight from x.
		if (system instanceof IntegratorSystem) {
			matrix[1][2] = ZeroSystem.getInstance();
			matrix[0][2] = new UnitSystem(linearSystem.getA().getRowSize());
			matrix[1][3] = new UnitSystem(linearSystem.getA().getRowSize());
			matrix[0][3] = ZeroSystem.getInstance();
			// The replacement integrator copies the original's tag and state number so state
			// numbering survives the expansion.
			matrix[2][1] = new IntegratorSystem(system.getStateSize());
			((IntegratorSystem) matrix[2][1]).setTag(linearSystem.getTag());
			((IntegratorSystem) matrix[2][1]).setStateNumber(((DynamicSystem) system).getStateNumber());

		} else if (!system.getLinearSystem().isProper()) {
			// 非プロパー
			matrix[1][2] = new ConstantSystem(linearSystem.getA());
			if (linearSystem.hasVariableA()) {
				((ConstantSystem) matrix[1][2]).setExpression(linearSystem.getTag() + "_A");
			} else {
				Matrix value = linearSystem.getA();
				((ConstantSystem) matrix[1][2]).setExpression(toMmString(value, format));
			}
			((ConstantSystem) matrix[1][2]).setTag(linearSystem.getTag());
			((ConstantSystem) matrix[1][2]).setVariable(linearSystem.hasVariableA());
			matrix[0][2] = new ConstantSystem(linearSystem.getB());
			if (linearSystem.hasVariableB()) {
				((ConstantSystem) matrix[0][2]).setExpression(linearSystem.getTag() + "_B");
			} else {
				Matrix value = linearSystem.getB();
				((ConstantSystem) matrix[0][2]).setExpression(toMmString(value, format));
			}
			((ConstantSystem) matrix[0][2]).setTag(linearSystem.getTag());
			((ConstantSystem) matrix[0][2]).setVariable(linearSystem.hasVariableB());
			matrix[1][3] = new ConstantSystem(linearSystem.getC());
			if (linearSystem.hasVariableC()) {
				((ConstantSystem) matrix[1][3]).setExpression(linearSystem.getTag() + "_C");
			} else {
				Matrix value = linearSystem.getC();
				((ConstantSystem) matrix[1][3]).setExpression(toMmString(value, format));
			}
			((ConstantSystem) matrix[1][3]).setTag(linearSystem.getTag());
			((ConstantSystem) matrix[1][3]).setVariable(linearSystem.hasVariableC());
			matrix[0][3] = new ConstantSystem(linearSystem.getD());
			if (linearSystem.hasVariableD()) {
				((ConstantSystem) matrix[0][3]).setExpression(linearSystem.getTag() + "_D");
			} else {
				Matrix value = linearSystem.getD();
				((ConstantSystem) matrix[0][3]).setExpression(toMmString(value, format));
			}
			((ConstantSystem) matrix[0][3]).setTag(linearSystem.getTag());
			((ConstantSystem) matrix[0][3]).setVariable(linearSystem.hasVariableD());
			// The ImproperLinearSystem cast relies on the isProper test above having failed.
			ConstantSystem e = new ConstantSystem(((ImproperLinearSystem) linearSystem.getLinearSystem()).getE());
			e.setExpression(linearSystem.getTag() + "_E");
			e.setTag(linearSystem.getTag());
			e.setVariable(linearSystem.hasVariableD());
			// The self-loop on node 2 carries I − E. If a node sums its incoming edges, its value
			// v satisfies v = Ax + Bu + (I − E)v, which is Ev = Ax + Bu.
			matrix[2][2] = e.unaryMinus().add(new UnitSystem(e.getGain().getRowSize()));
			// Here the integrator size comes from the column count of A, while the other branches
			// use getStateSize.
			matrix[2][1] = new IntegratorSystem(linearSystem.getA().getColumnSize());
			((IntegratorSystem) matrix[2][1]).setTag("x_" + linearSystem.getTag());
			((IntegratorSystem) matrix[2][1]).setStateNumber(((DynamicSystem) system).getStateNumber());

		} else if (system instanceof UnitDelaySystem) {
			// Unit delay: same pass-through shape as the integrator branch, with a UnitDelaySystem
			// on the feedback edge.
			matrix[1][2] = ZeroSystem.getInstance();
			matrix[0][2] = new UnitSystem(linearSystem.getA().getRowSize());
			matrix[1][3] = new UnitSystem(linearSystem.getA().getRowSize());
			matrix[0][3] = ZeroSystem.getInstance();
			matrix[2][1] = new UnitDelaySystem(system.getStateSize());
			((UnitDelaySystem) matrix[2][1]).setTag(linearSystem.getTag());
			((UnitDelaySystem) matrix[2][1]).setStateNumber(((DynamicSystem) system).getStateNumber());

		} else {
			// Every remaining linear dynamic element gets its A, B, C and D as constants and an
			// IntegratorSystem whose tag is prefixed with "x_".
			matrix[1][2] = new ConstantSystem(linearSystem.getA());
			if (linearSystem.hasVariableA()) {
				((ConstantSystem) matrix[1][2]).setExpression(linearSystem.getTag() + "_A");
			} else {
				Matrix value = linearSystem.getA();
				((ConstantSystem) matrix[1][2]).setExpression(toMmString(value, format));
			}
			((ConstantSystem) matrix[1][2]).setTag(linearSystem.getTag());
			((ConstantSystem) matrix[1][2]).setVariable(linearSystem.hasVariableA());
			matrix[0][2] = new ConstantSystem(linearSystem.getB());
			if (linearSystem.hasVariableB()) {
				((ConstantSystem) matrix[0][2]).setExpression(linearSystem.getTag() + "_B");
			} else {
				Matrix value = linearSystem.getB();
				((ConstantSystem) matrix[0][2]).setExpression(toMmString(value, format));
			}
			((ConstantSystem) matrix[0][2]).setTag(linearSystem.getTag());
			((ConstantSystem) matrix[0][2]).setVariable(linearSystem.hasVariableB());
			matrix[1][3] = new ConstantSystem(linearSystem.getC());
			if (linearSystem.hasVariableC()) {
				((ConstantSystem) matrix[1][3]).setExpression(linearSystem.getTag() + "_C");
			} else {
				Matrix value = linearSystem.getC();
				((ConstantSystem) matrix[1][3]).setExpression(toMmString(value, format));
			}
			((ConstantSystem) matrix[1][3]).setTag(linearSystem.getTag());
			((ConstantSystem) matrix[1][3]).setVariable(linearSystem.hasVariableC());
			matrix[0][3] = new ConstantSystem(linearSystem.getD());
			if (linearSystem.hasVariableD()) {
				((ConstantSystem) matrix[0][3]).setExpression(linearSystem.getTag() + "_D");
			} else {
				Matrix value = linearSystem.getD();
				((ConstantSystem) matrix[0][3]).setExpression(toMmString(value, format));
			}
			((ConstantSystem) matrix[0][3]).setTag(linearSystem.getTag());
			((ConstantSystem) matrix[0][3]).setVariable(linearSystem.hasVariableD());
			matrix[2][1] = new IntegratorSystem(system.getStateSize());
			((IntegratorSystem) matrix[2][1]).setTag("x_" + linearSystem.getTag());
			((IntegratorSystem) matrix[2][1]).setStateNumber(((DynamicSystem) system).getStateNumber());
		}
		return matrix;
	}

	/**
	 * For a single-input, single-output transfer function of order n = columns of A, builds a
	 * (2n+2)-square grid: node 0 is the input and node 2n+1 is the output. Integrators run from
	 * node n+1+i to node 1+i, coefficients from row 1 of A feed node n+1, unit edges chain node
	 * 1+i to node n+2+i, and row 1 of C feeds the output.
	 */
	static SystemOperator[][] createSymbolicLinearDynamicSystemBlockMatrixForTransferFunction(SystemOperator system) {
		LinearSystemOperator linearSystem = (LinearSystemOperator) system;
		int size = linearSystem.getA().getColumnSize();
		SystemOperator[][] matrix = new SystemOperator[size * 2 + 2][size * 2 + 2];
		setZeroSystemToNullElement(matrix);

		for (int i = 0; i < size; i++) {
			// For n = 2 this places integrators at [3][1] tagged x_T_2 and [4][2] tagged x_T_1 for
			// tag T, with state numbers base+2 and base+1, counting down as i rises.
			matrix[size + i + 1][i + 1] = new IntegratorSystem(1);
			((IntegratorSystem) matrix[size + i + 1][i + 1]).setTag("x_" + linearSystem.getTag() + "_" + (size - i));
			((IntegratorSystem) matrix[size + i + 1][i + 1]).setStateNumber(((DynamicSystem) system).getStateNumber() + size - i);
		}

		// The input drives node n+1, the same node the A coefficients feed.
		matrix[0][size + 1] = new UnitSystem(1);

		@SuppressWarnings("unchecked")
		NumericalMatrixOperator<? extends NumericalScalar<?>> A =
			(NumericalMatrixOperator<? extends NumericalScalar<?>>) (new ConstantSystem(linearSystem.getA()).getGain());
		for (int i = 0; i < size; i++) {
			// Matrix indices are 1-based, so row vector 1 and column i+1 select the i-th
			// coefficient of the first row of A.
			Matrix valueMatrix = A.getRowVector(1).getColumnVector(i + 1);
			// Zero coefficients get no symbol at all; the edge stays the ZeroSystem singleton.
			if (valueMatrix.isZero()) {
				matrix[1 + i][size + 1] = ZeroSystem.getInstance();
				continue;
			}
			ConstantSystem a = new ConstantSystem(valueMatrix.unaryMinus()).unaryMinus();
			// Suffixes count down: for n = 2, i = 0 gives "_1" and i = 1 gives "_0". Each symbol
			// is marked variable.
			a.setExpression(linearSystem.getTag() + "_d" + "_" + (size - i - 1));
			a.setTag(linearSystem.getTag() + "_" + (size - i - 1));
			a.setVariable(true);
			matrix[1 + i][size + 1] = a;
		}
		for (int i = 0; i < size - 1; i++) {
			// Only n − 1 chain edges exist; the last node 1+(n−1) has no successor in this chain.
			matrix[1 + i][size + 2 + i] = new UnitSystem(1);
		}

		@SuppressWarnings("unchecked")
		NumericalMatrixOperator<? extends NumericalScalar<?>> C =
			(NumericalMatrixOperator<? extends NumericalScalar<?>>) (new ConstantSystem(linearSystem.getC()).getGain());
		for (int i = 0; i < size; i++) {
			Matrix valueMatrix = C.getRowVector(1).getColumnVector(i + 1);
			if (valueMatrix.isZero()) {
				// Same zero rule as for A, so only nonzero entries of row 1 of C become variable
				// constants feeding the output node.
				matrix[1 + i][size * 2 + 1] = ZeroSystem.getInstance();
			} else {
				ConstantSystem c = new ConstantSystem(valueMatrix);
				c.setExpression(linearSystem.getTag() + "_n" + "_" + (size - i - 1));
				c.setTag(linearSystem.getTag() + "_" + (size - i - 1));
				c.setVariable(true);
				matrix[1 + i][size * 2 + 1] = c;
			}
		}
		return matrix;
	}

	private static String toMmString(Matrix value, String format) {
		String expression;
		// A 1×1 matrix is printed as its single scalar with the given format. Larger ones use the
		// MatxObject text form with every whitespace character removed by the \s* pattern.
		if (value.getRowSize() == 1 && value.getColumnSize() == 1) {
			expression = ((NumericalScalar<?>) ((NumericalMatrixOperator<?>) value).getElement(1, 1)).toString(format);
		} else {
			expression = ((MatxObject) value).toMmString(format).replaceAll("\\s*", "");
		}
		return expression;
	}

	/**
	 * LinearDynamicSystem を BlockSystem に置き換える
	 * 
	 * @param matrix
	 *            対象となる隣接行列
	 * @param requireringPrimitive
	 *            プリミティブにすべき場合には true
	 * @return BlockSystem に置き換えられた隣接行列
	 */
	static SystemOperator[][] replaceLinearDynamicSystemWithBLockSystem(SystemOperator[][] matrix, boolean requireringPrimitive) {
		// Works on a clone, so the caller's grid keeps its elements; the clone still shares the
		// untouched operator objects.
		SystemOperator[][] newMatrix = createClone(matrix);
		int size = newMatrix.length;
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				// The ZeroSystem test comes first, so isLinear and isDynamic are only asked of
				// real edges.
				if (newMatrix[row][column] != ZeroSystem.getInstance() && newMatrix[row][column].isLinear() && newMatrix[row][column].isDynamic()) {
					// Fresh lists are built for each element so no two blocks share node lists.
					// Node 1 and node 4 are the 1-based numbers of indices 0 and 3 of the 4×4
					// block.
					List<Integer> inputNodes = new ArrayList<Integer>(Arrays.asList(new Integer[] { Integer.valueOf(1) }));
					List<Integer> outputNodes = new ArrayList<Integer>(Arrays.asList(new Integer[] { Integer.valueOf(4) }));
					// 積分要素のときは分解はしない
					// 4×4 MatrixBlock にする
					if (!(newMatrix[row][column] instanceof IntegratorSystem)) {
						if (!requireringPrimitive) {
							newMatrix[row][column] = new BlockContinuousDynamicSystem(createLinearDynamicSystemBlockMatrix(newMatrix[row][column]), 
									inputNodes, outputNodes);
						} else {
							// The primitive forms end at node 2n+2, the 1-based number of the last
							// index 2n+1 used by the transfer-function layout.
							List<Integer> newOutputNodes = new ArrayList<Integer>(
									Arrays.asList(new Integer[] { Integer.valueOf(newMatrix[row][column].getLinearSystem().getStateSize() * 2 + 2) }));
							if (((ContinuousLinearDynamicSystem) newMatrix[row][column]).isTransferFuntion()) {
								if (newMatrix[row][column].getLinearSystem().isProper()) {
									newMatrix[row][column] =
										new BlockContinuousDynamicSystem(createSymbolicLinearDynamicSystemBlockMatrixForTransferFunction(newMatrix[row][column]), 
												inputNodes, newOutputNodes);
								} else {
									// A non-proper transfer function cannot be expanded
									// symbolically here, so an IllegalArgumentException is thrown.
									throw new IllegalArgumentException(Messages.getString("AdjacencyMatrixUtil.0"));
								}
							} else {
								newMatrix[row][column] = new BlockContinuousDynamicSystem(createSymbolicLinearDynamicSystemBlockMatrix(newMatrix[row][column]), 
										inputNodes, newOutputNodes);
							}
						}
					} else {
						newMatrix[row][column] = new BlockContinuousDynamicSystem(createLinearDynamicSystemBlockMatrix(newMatrix[row][column]), 
								inputNodes, outputNodes);
					}
				}
			}
		}
		return newMatrix;
	}

	private static SystemOperator[][] createSymbolicLinearDynamicSystemBlockMatrix(SystemOperator system) {
		LinearSystemOperator linearSystem = (LinearSystemOperator) (system);
		// With n = columns of A, m = columns of B and p = rows of C, the grid has 2n+1+m rows and
		// 2n+p+1 columns, so it is generally not square.
		int aSize = linearSystem.getA().getColumnSize();
		int inputSize = linearSystem.getB().getColumnSize();
		int outputSize = linearSystem.getC().getRowSize();

		SystemOperator[][] matrix = new SystemOperator[aSize * 2 + 1 + inputSize][aSize * 2 + outputSize + 1];
		setZeroSystemToNullElement(matrix);

		for (int i = 0; i < aSize; i++) {
			IntegratorSystem integrator = new IntegratorSystem(1);
			integrator.setTag("x_" + linearSystem.getTag() + "_" + (i + 1));
			// State numbers here restart at 1 for each element, unlike the transfer-function form,
			// which offsets from the element's own state number.
			integrator.setStateNumber(i + 1);
			// For n = 2 and m = 1, integrators sit at [3][1] and [4][2].
			matrix[aSize + inputSize + i][1 + i] = integrator;
		}

		// B
		@SuppressWarnings("unchecked")
		NumericalMatrixOperator<? extends NumericalScalar<?>> b =
			(NumericalMatrixOperator<? extends NumericalScalar<?>>) linearSystem.getB();
		for (int i = 0; i < b.getRowSize(); i++) {
			for (int j = 0; j < b.getColumnSize(); j++) {
				ConstantSystem element = new ConstantSystem(b.getSubMatrix(i + 1, i + 1, j + 1, j + 1));
				int rowIndex = i + 1;
				int columnIndex = j + 1;
				element.setExpression(linearSystem.getTag() + "_b_" + rowIndex + "_" + columnIndex);
				element.setTag(linearSystem.getTag() + "_b_" + rowIndex + "_" + columnIndex);
				element.setVariable(true);
				// B(i,j) goes from row j to column n+1+i. Every entry, including zeros, becomes
				// its own variable symbol named tag_b_row_col with 1-based indices.
				matrix[j][aSize + 1 + i] = element;
			}
		}

		// A
		@SuppressWarnings("unchecked")
		NumericalMatrixOperator<? extends NumericalScalar<?>> a =
			(NumericalMatrixOperator<? extends NumericalScalar<?>>) linearSystem.getA();
		for (int i = 0; i < a.getRowSize(); i++) {
			for (int j = 0; j < a.getColumnSize(); j++) {
				ConstantSystem element = new ConstantSystem(a.getSubMatrix(i + 1, i + 1, j + 1, j + 1));
				int rowIndex = i + 1;
				int columnIndex = j + 1;
				element.setExpression(linearSystem.getTag() + "_a_" + rowIndex + "_" + columnIndex);
				element.setTag(linearSystem.getTag() + "_a_" + rowIndex + "_" + columnIndex);
				element.setVariable(true);
				// A(i,j) goes from row m+j to column n+1+i; for n = 2 and m = 1, A(2,1) lands at
				// [1][4].
				matrix[inputSize + j][aSize + 1 + i] = element;
			}
		}

		// C
		@SuppressWarnings("unchecked")
		NumericalMatrixOperator<? extends NumericalScalar<?>> c =
			(NumericalMatrixOperator<? extends NumericalScalar<?>>) linearSystem.getC();
		for (int i = 0; i < c.getRowSize(); i++) {
			for (int j = 0; j < c.getColumnSize(); j++) {
				ConstantSystem element = new ConstantSystem(c.getSubMatrix(i + 1, i + 1, j + 1, j + 1));
				int rowIndex = i + 1;
				int columnIndex = j + 1;
				element.setExpression(linearSystem.getTag() + "_c_" + rowIndex + "_" + columnIndex);
				element.setTag(linearSystem.getTag() + "_c_" + rowIndex + "_" + columnIndex);
				element.setVariable(true);
				// C(i,j) goes from row m+j to column 2n+1+i, the output columns.
				matrix[inputSize + j][aSize * 2 + 1 + i] = element;
			}
		}

		// D
		@SuppressWarnings("unchecked")
		NumericalMatrixOperator<? extends NumericalScalar<?>> d =
			(NumericalMatrixOperator<? extends NumericalScalar<?>>) linearSystem.getD();
		for (int i = 0; i < d.getRowSize(); i++) {
			for (int j = 0; j < d.getColumnSize(); j++) {
				ConstantSystem element = new ConstantSystem(d.getSubMatrix(i + 1, i + 1, j + 1, j + 1));
				int rowIndex = i + 1;
				int columnIndex = j + 1;
				element.setExpression(linearSystem.getTag() + "_d_" + rowIndex + "_" + columnIndex);
				element.setTag(linearSystem.getTag() + "_d_" + rowIndex + "_" + columnIndex);
				element.setVariable(true);
				// D(i,j) goes from input row j straight to output column 2n+1+i.
				matrix[j][aSize * 2 + 1 + i] = element;
			}
		}

		// E
		if (linearSystem.getLinearSystem() instanceof ImproperLinearSystem) {
			@SuppressWarnings("unchecked")
			NumericalMatrixOperator<? extends NumericalScalar<?>> e =
				(NumericalMatrixOperator<? extends NumericalScalar<?>>) ((AbstractLinearSystem) linearSystem.getLinearSystem()).getE();
			for (int i = 0; i < e.getRowSize(); i++) {
				for (int j = 0; j < e.getColumnSize(); j++) {
					ConstantSystem element = new ConstantSystem(e.getSubMatrix(i + 1, i + 1, j + 1, j + 1));
					int rowIndex = i + 1;
					int columnIndex = j + 1;
					element.setExpression(linearSystem.getTag() + "_e_" + rowIndex + "_" + columnIndex);
					element.setTag(linearSystem.getTag() + "_e_" + rowIndex + "_" + columnIndex);
					element.setVariable(true);
					// Diagonal entries become 1 − e and off-diagonal ones stay e, which mirrors
					// the I − E self-loop of the 4×4 form.
					if (i == j) {
						element = element.unaryMinus().add(new UnitSystem(1));
					}
					matrix[inputSize + aSize + j][aSize + 1 + i] = element;
				}
			}

			return matrix;
		}

		return matrix;
	}

	/**
	 * LinearDynamicSystem を BlockSystem に置き換える
	 * 
	 * @param matrix
	 *            対象となる隣接行列
	 * @return BlockSystem に置き換えられた隣接行列
	 */
	static SystemOperator[][] replaceLinearDynamicSystemWithBLockSystem(SystemOperator[][] matrix) {
		// Unlike the overload above, this turns every nonzero linear dynamic element, integrators
		// included, into the 4×4 block form with input node 1 and output node 4.
		SystemOperator[][] newMatrix = createClone(matrix);
		int size = newMatrix.length;
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				if (newMatrix[row][column] != ZeroSystem.getInstance() && newMatrix[row][column].isLinear() && newMatrix[row][column].isDynamic()) {
					List<Integer> inputNodes = new ArrayList<Integer>(Arrays.asList(new Integer[] { Integer.valueOf(1) }));
					List<Integer> outputNodes = new ArrayList<Integer>(Arrays.asList(new Integer[] { Integer.valueOf(4) }));

					// 4×4 MatrixBlock にする
					newMatrix[row][column] = new BlockContinuousDynamicSystem(createLinearDynamicSystemBlockMatrix(newMatrix[row][column]), 
							inputNodes, outputNodes);
				}
			}
		}
		return newMatrix;
	}

	/**
	 * Column1 と Column2 の要素を比較し、すべての Row で少なくとも出現するのは一方の Column のみか、要素が定数同士かどうか調べる
	 * 
	 * @param matrix
	 *            調べる隣接行列
	 * @param column1
	 *            Column1番号
	 * @param column2
	 *            Column2番号
	 * @return 出現するのは一方の Column のみか、定数同士なら true そうでなければ false
	 */
	static boolean isEitherColumnZeroOrBothConstant(SystemOperator[][] matrix, int column1, int column2) {
		int rowSize = matrix.length;
		for (int row = 0; row < rowSize; row++) {
			// A row fails only when both columns are nonzero there and not both are
			// ConstantSystem. Unlike the row version, variable constants are not checked.
			if (matrix[row][column1] != ZeroSystem.getInstance()) {
				if (matrix[row][column2] != ZeroSystem.getInstance()) {
					if (!((matrix[row][column1] instanceof ConstantSystem) && (matrix[row][column2] instanceof ConstantSystem))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * LinearSystem にゲインを掛けた後のSystemOperatorを取得
	 * 
	 * @param element
	 *            LinearSystemOperator
	 * @param gain
	 *            ゲイン
	 * @return LinearSystemOperator
	 */
	static SystemOperator multiplyGain(LinearSystemOperator element, Matrix gain) {
		// For a constant, the element's gain multiplies the given gain from the left, as element
		// gain × gain.
		if (element instanceof ConstantSystem) {
			Matrix gain2 = ((ConstantSystem) element).getGain();
			Matrix mulGain = gain2.multiply(gain);
			// A zero product is turned into the ZeroSystem singleton so identity-based zero checks
			// still see it as no edge.
			if (mulGain.isZero()) {
				// 積がゼロの場合にはゼロ要素に変換
				return ZeroSystem.getInstance();
			}
			return new ConstantSystem(gain2.multiply(gain));
		}
		// Dynamic elements are rebuilt around their LinearSystem multiplied by the gain; no other
		// element type is accepted.
		if (element instanceof ContinuousLinearDynamicSystem) {
			return new ContinuousLinearDynamicSystem(element.getLinearSystem().multiply(gain));
		}
		if (element instanceof DiscreteLinearDynamicSystem) {
			return new DiscreteLinearDynamicSystem(element.getLinearSystem().multiply(gain));
		}
		throw new IllegalArgumentException(Messages.getString("AdjacencyMatrixUtil.5")); //$NON-NLS-1$
	}

	/**
	 * 隣接行列をOutputStream (Writer) に書き込む
	 * 
	 * @param matrix
	 *            隣接行列
	 * @param output
	 *            出力先 Writer
	 * @param maxColumnSize
	 *            1行に書き込む要素の最大数
	 */
	static void print(SystemOperator[][] matrix, Writer output, int maxColumnSize) {
		PrintWriter pw = new PrintWriter(output);

		int rowSize = matrix.length;
		int columnSize = (rowSize == 0) ? 0 : matrix[0].length;

		int columnOffset = 0;

		// 横列を一定に行ごとに横に表示させる
		for (int remain = columnSize; remain > 0;) {
			int printColumnSize = Math.min(maxColumnSize, remain);

			printColumnNumber(columnOffset, printColumnSize, pw);

			for (int i = 0; i < rowSize; i++) {

				// Row番号を表示
				printRowNumber(i, pw);

				// The chunk is copied into its own array so printElements sees only the columns of
				// this chunk.
				SystemOperator[] elements = new SystemOperator[printColumnSize];
				for (int j = 0; j < printColumnSize; j++) {
					elements[j] = matrix[i][(columnOffset + j)];
				}
				printElements(elements, pw);
			}
			remain -= printColumnSize;
			columnOffset += printColumnSize;
		}

		// Flushes but does not close, so the caller's Writer stays open.
		pw.flush();
	}

	private static void printElements(SystemOperator[] elements, PrintWriter output) {
		int size = elements.length;
		for (int j = 0; j < size; j++) {
			output.print(" ");
			// Each element is printed with its toString, after a single leading space.
			output.print(elements[j]);
		}
		output.println();
	}

	private static void printRowNumber(int row, PrintWriter output) {
		// Row numbers are shown 1-based, matching the column header numbering.
		output.print(" (" + IntUtil.format(row + 1, 3) + ")");
	}

	private static void printColumnNumber(int columnOffset, int printColumnSize, PrintWriter output) {
		output.print(" ");
		output.print("     ");
		for (int i = 0; i < printColumnSize; i++) {
			// Column headers are also 1-based and offset by the chunk start.
			output.print("  [ (" + IntUtil.format(columnOffset + i + 1, 3) + "]");
		}
		output.println();
	}

	/**
	 * 隣接行列のクローンを作る
	 * 
	 * @param matrix
	 *            隣接行列
	 * @return クローン
	 */
	static SystemOperator[][] createClone(SystemOperator[][] matrix) {
		int rowSize = matrix.length;
		int columnSize = (rowSize == 0) ? 0 : matrix[0].length;
		// Shallow copy: new arrays are created, but every element refers to the same operator
		// object as the source.
		SystemOperator[][] newMatrix = new SystemOperator[rowSize][columnSize];
		for (int row = 0; row < rowSize; row++) {
			for (int column = 0; column < columnSize; column++) {
				newMatrix[row][column] = matrix[row][column];
			}
		}
		return newMatrix;
	}

	/**
	 * 隣接行列を、ゼロ要素を 0、非ゼロ要素を 1 とした文字列に変換する
	 * 
	 * @param matrix
	 *            隣接行列
	 * @return 文字列
	 */
	static String toByZeroOne(SystemOperator[][] matrix) {
		int size = matrix.length;
		// The StringBuffer size is only an initial capacity and does not limit the result.
		StringBuffer ans = new StringBuffer(size);
		for (int row = 0; row < size; row++) {
			for (int column = 0; column < size; column++) {
				// Only the ZeroSystem singleton prints as 0. For example, a 2×2 grid with a single
				// edge at (0,1) gives the lines "01" and "00".
				if (matrix[row][column] == ZeroSystem.getInstance()) {
					ans.append("0");
				} else {
					ans.append("1");
				}
			}
			// Uses the platform line separator, so the text differs between operating systems.
			ans.append(System.getProperty("line.separator"));
		}
		return ans.toString();
	}
}
