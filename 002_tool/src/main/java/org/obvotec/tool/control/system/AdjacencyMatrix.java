/*
 * Stores a square grid of subsystems in which each null entry becomes the zero system for the
 * stored scalar unit. It derives new matrices from that grid: subgraphs over chosen nodes, a
 * constant-system matrix over the same element array, and matrices of input counts or negated
 * output counts. Matrices made through create carry the same scalar unit.
 */
package org.obvotec.tool.control.system;

import java.util.List;

import org.obvotec.nfc.matrix.FundamentalArray;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 隣接行列です。(i,j)要素はノードiからノードjへ信号を送るシステムで、信号がない要素は{@link ZeroSystem}です。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public class AdjacencyMatrix<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends FundamentalArray<SystemOperator<RS, RM, CS, CM>, AdjacencyMatrix<RS, RM, CS, CM>> {

	/** スカラの単位 */
	protected RS sunit;

	/**
	 * 指定された要素からなる隣接行列を生成します。nullの要素はゼロシステムになります。
	 * 
	 * @param elements 要素
	 * @param sunit スカラの単位
	 */
	public AdjacencyMatrix(SystemOperator<RS, RM, CS, CM>[][] elements, RS sunit) {
		super(elements);
		// The unit must be stored before nulls are replaced, because the zero system is obtained
		// for this unit.
		this.sunit = sunit;
		// The given array is filled in place.
		setZeroSystemToNullElement(elements);
	}

	/**
	 * nullの要素をゼロシステムにします。
	 * 
	 * @param matrix 要素
	 */
	protected void setZeroSystemToNullElement(SystemOperator<RS, RM, CS, CM>[][] matrix) {
		for (SystemOperator<RS, RM, CS, CM>[] row : matrix) {
			for (int column = 0; column < row.length; column++) {
				if (row[column] == null) {
					row[column] = ZeroSystem.getInstance(this.sunit);
				}
			}
		}
	}

	@Override
	protected AdjacencyMatrix<RS, RM, CS, CM> create(SystemOperator<RS, RM, CS, CM>[][] matrix) {
		return new AdjacencyMatrix<>(matrix, this.sunit);
	}

	/**
	 * @param nodes ノード番号(1始まり)のリスト
	 * @return 指定したノードだけからなる部分グラフ(k番目のノードが k行k列)
	 */
	public AdjacencyMatrix<RS, RM, CS, CM> getSubgraph(List<Integer> nodes) {
		final SystemOperator<RS, RM, CS, CM>[][] sub = ZeroSystem.getInstance(this.sunit).createArray(nodes.size(), nodes.size());
		for (int row = 0; row < nodes.size(); row++) {
			for (int column = 0; column < nodes.size(); column++) {
				// Nodes are 1-based, so with nodes [3, 5], entry (0, 1) of the subgraph is element
				// (3, 5) of this matrix; a repeated node repeats its row and column.
				sub[row][column] = getElement(nodes.get(row).intValue(), nodes.get(column).intValue());
			}
		}
		return create(sub);
	}

	/**
	 * @return 同じ要素(定数システムまたはゼロシステム)からなる定数システムの隣接行列
	 */
	AdjacencyConstantMatrix<RS, RM, CS, CM> createAdjacencyConstantMatrix() {
		return new AdjacencyConstantMatrix<>(this.elements, this.sunit);
	}

	private RM sizeMatrix(boolean input) {
		final RM sizes = this.sunit.createZeroGrid(getRowSize(), getColumnSize());
		for (int row = 1; row <= getRowSize(); row++) {
			for (int column = 1; column <= getColumnSize(); column++) {
				final SystemOperator<RS, RM, CS, CM> system = getElement(row, column);
				// A system with 2 inputs and 3 outputs writes 2 when input is true and -3
				// otherwise; a zero system writes 0 either way.
				sizes.setElement(row, column, system.isZero() ? 0 : input ? system.getInputSize() : -system.getOutputSize());
			}
		}
		return sizes;
	}

	/**
	 * @return 各要素のシステムの入力数を要素とする行列(ゼロシステムは0)
	 */
	public RM getInputSizeMatrix() {
		return sizeMatrix(true);
	}

	/**
	 * @return 各要素のシステムの出力数の符号を変えた値を要素とする行列(ゼロシステムは0)
	 */
	public RM getMinusOutputSizeMatrix() {
		return sizeMatrix(false);
	}
}
