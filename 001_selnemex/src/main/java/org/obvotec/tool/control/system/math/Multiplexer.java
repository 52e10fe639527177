/*
 * One input of a multiplexer. Its part size is its input size and its output is the bundled
 * signal. GroupedSystem places an identity block in the output rows that follow the earlier inputs
 * of the group.
 */
package org.obvotec.tool.control.system.math;

import java.util.List;

/**
 * マルチプレクサの1つの入力です。出力はグループの入力を入力番号の順に縦に並べたものです。
 */
public class Multiplexer extends GroupedSystem<Multiplexer> {

	/** マルチプレクサの入力のグループ */
	public final class Group {

		/** @return グループの入力(入力番号の順) */
		public List<Multiplexer> getMultiplexers() {
			return Multiplexer.this.members;
		}
	}

	/**
	 * @param inputNumber 入力番号(1始まり)
	 * @param inputSize この入力の大きさ、自動的に決めるときは-1
	 */
	public Multiplexer(int inputNumber, int inputSize) {
		super(inputNumber, inputSize, -1);
	}

	/**
	 * 入力を1つのマルチプレクサのグループにします。
	 * 
	 * @param multiplexers 入力
	 */
	public static void group(List<Multiplexer> multiplexers) {
		GroupedSystem.makeGroup(multiplexers);
	}

	/** @return 入力番号(1始まり) */
	public int getInputNumber() {
		return getNumber();
	}

	/** @return 同じマルチプレクサの入力のグループ */
	public Group getGroup() {
		return new Group();
	}

	/**
	 * The input is the unbundled side, so its size is this part's share of the bundled output.
	 */
	@Override
	int getPartSize() {
		return getInputSize();
	}

	@Override
	boolean isBundlingOutput() {
		return true;
	}
}
