/*
 * Each part starts in a group that contains only itself; makeGroup gives every part one shared
 * list sorted by number. Whenever a size is set, setupGain sums the part sizes of the members
 * before this one into an offset. It then places ones so that element i of this part maps to
 * element offset + i of the bundled side. Undefined sizes of -1 count as 0 in the offset.
 */
package org.obvotec.tool.control.system.math;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;

/**
 * マルチプレクサの1つの入力、またはデマルチプレクサの1つの出力です。同じマルチプレクサ(デマルチプレクサ)のものは番号の順にグループを
 * なし、この部分は束ねた信号のうち、グループでこれより前の部分の大きさの和から始まる行(列)を占めます。ゲインはそこに単位行列を置いたものです。
 * 
 * @param <T> 部分の型
 */
abstract class GroupedSystem<T extends GroupedSystem<T>> extends ConstantSystem {

	private final int number;
	/** グループの部分(番号の順) */
	List<T> members = new ArrayList<>();

	@SuppressWarnings("unchecked")
	GroupedSystem(int number, int inputSize, int outputSize) {
		super(inputSize, outputSize);
		this.number = number;
		this.members.add((T)this);
	}

	/**
	 * 部分を1つのグループにします。
	 * 
	 * @param <T> 部分の型
	 * @param parts 部分
	 */
	static <T extends GroupedSystem<T>> void makeGroup(List<T> parts) {
		final List<T> members = new ArrayList<>(parts);
		// The sorted copy is shared by reference, so every part sees the same order, and the
		// caller's list is not reordered.
		members.sort((a, b) -> Integer.compare(a.getNumber(), b.getNumber()));
		for (T part : parts) {
			part.members = members;
		}
	}

	/** @return 番号(1始まり) */
	int getNumber() {
		return this.number;
	}

	/** @return この部分の大きさ(束ねていない側の大きさ) */
	abstract int getPartSize();

	/** @return 束ねた信号が出力ならtrue(マルチプレクサ)、入力ならfalse(デマルチプレクサ) */
	abstract boolean isBundlingOutput();

	@Override
	public void setInputSize(int inputSize) {
		super.setInputSize(inputSize);
		setupGain();
	}

	@Override
	public void setOutputSize(int outputSize) {
		super.setOutputSize(outputSize);
		setupGain();
	}

	private void setupGain() {
		// members is null if a size setter runs before this class's field initializers, as it can
		// during the superclass constructor.
		if (this.members == null || !isSizeDefined()) {
			return;
		}
		int offset = 0;
		for (T part : this.members) {
			if (part == this) {
				break;
			}
			offset += Math.max(0, part.getPartSize());
		}
		final DoubleMatrix gain = new DoubleMatrix(getOutputSize(), getInputSize());
		for (int i = 1; i <= getPartSize() && offset + i <= (isBundlingOutput() ? getOutputSize() : getInputSize()); i++) {
			// Example: for Multiplexer parts of sizes 2 and 3, the second part has offset 2 and
			// its 5 by 3 gain has ones at (3,1), (4,2) and (5,3). The bound check stops at the
			// bundled size.
			gain.setElement(isBundlingOutput() ? offset + i : i, isBundlingOutput() ? i : offset + i, 1);
		}
		setGain(gain);
	}
}
