/*
 * One output of a demultiplexer. The bundled signal is its input and its output size is the part
 * size. GroupedSystem builds a gain that copies input elements offset+1 onward into this output,
 * where offset is the total size of the earlier outputs in the group.
 */
package org.obvotec.tool.control.system.math;

import java.util.List;

/**
 * デマルチプレクサの1つの出力です。デマルチプレクサは入力を出力番号の順に分けます。
 */
public class DeMultiplexer extends GroupedSystem<DeMultiplexer> {

	/** デマルチプレクサの出力のグループ */
	public final class Group {

		/** @return グループの出力(出力番号の順) */
		public List<DeMultiplexer> getDeMultiplexers() {
			return DeMultiplexer.this.members;
		}
	}

	/**
	 * @param outputNumber 出力番号(1始まり)
	 * @param outputSize この出力の大きさ、自動的に決めるときは-1
	 */
	public DeMultiplexer(int outputNumber, int outputSize) {
		super(outputNumber, -1, outputSize);
	}

	/**
	 * 出力を1つのデマルチプレクサのグループにします。
	 * 
	 * @param deMultiplexers 出力
	 */
	public static void group(List<DeMultiplexer> deMultiplexers) {
		GroupedSystem.makeGroup(deMultiplexers);
	}

	/** @return 出力番号(1始まり) */
	public int getOutputNumber() {
		return getNumber();
	}

	/** @return 同じデマルチプレクサの出力のグループ */
	public Group getGroup() {
		// A new Group is created on each call, but it reads the live members list, so it reflects
		// any later call to group.
		return new Group();
	}

	@Override
	int getPartSize() {
		return getOutputSize();
	}

	@Override
	boolean isBundlingOutput() {
		return false;
	}
}
