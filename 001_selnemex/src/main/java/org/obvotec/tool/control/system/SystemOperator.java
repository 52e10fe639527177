/*
 * Base class of the systems that fill an adjacency matrix. It keeps the input and output sizes (-1
 * when undefined), the state size, and the flags for direct feedthrough, forced form, dynamic,
 * linear and auto-size. It implements the ArrayElement contract, so AdjacencyMatrix can create
 * grids, get the zero system and compare elements. Equality needs the same class, equal sizes,
 * equal flags and an equal ID.
 */
package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.ArrayElement;
import org.obvotec.tool.control.LinearSystem;

/**
 * ブロック線図を構成するシステム(隣接行列の要素)の基底クラスです。
 * 
 * <p>
 * 入力数・出力数が-1のときは未定義です。IDは生成したときの属性から求め、隣接行列の中では位置("行,列")に付け替えます。
 * </p>
 */
public abstract class SystemOperator implements ArrayElement<SystemOperator, AdjacencyMatrix>, Cloneable {

	/** 状態数 */
	private int stateSize;
	/** 入力数 */
	private int inputSize = -1;
	/** 出力数 */
	private int outputSize = -1;
	/** 直達項を持っていればtrue */
	private boolean hasDirectFeedthrough = true;
	/** 状態フィードバックのない、伝達関数表現の系ならtrue */
	private boolean forcedSystem = true;
	/** 動的システムならtrue */
	private boolean dynamic = false;
	/** 線形システムならtrue */
	private boolean linear = false;
	/** 入出力数が自動的に決まるシステムならtrue */
	private boolean autoSize = false;
	/** システムのID */
	private String id;

	/**
	 * システムを生成します。
	 */
	public SystemOperator() {
		// The base constructor runs before any subclass sets its fields, so this hash always comes
		// from the initial values; every new instance starts with the same ID until setID replaces
		// it.
		this.id = Integer.toString(attributeHashCode());
	}

	/**
	 * @return 同じ属性を持つ複製(浅いコピー)
	 */
	@Override
	public SystemOperator clone() {
		try {
			// The copy is shallow and keeps the ID, so it equals the original as long as its
			// attributes are unchanged.
			return (SystemOperator)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	@Override
	public boolean equals(Object opponent) {
		if (this == opponent) {
			return true;
		}
		if (opponent == null || opponent.getClass() != getClass()) {
			return false;
		}
		final SystemOperator other = (SystemOperator)opponent;
		return this.stateSize == other.stateSize && this.inputSize == other.inputSize && this.outputSize == other.outputSize && this.hasDirectFeedthrough == other.hasDirectFeedthrough
				&& this.forcedSystem == other.forcedSystem && this.dynamic == other.dynamic && this.linear == other.linear && this.autoSize == other.autoSize && this.id.equals(other.id);
	}

	@Override
	public int hashCode() {
		// The hash depends on mutable sizes and flags, so it changes when they are set;
		// BlockSystem keys its maps by identity instead.
		return 31 * attributeHashCode() + (this.id == null ? 0 : this.id.hashCode());
	}

	/** The hash of the sizes and flags, without the ID. */
	private int attributeHashCode() {
		int hashCode = 1;
		hashCode = 31 * hashCode + this.stateSize;
		hashCode = 31 * hashCode + this.inputSize;
		hashCode = 31 * hashCode + this.outputSize;
		// Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses.
		hashCode = 31 * hashCode + (this.hasDirectFeedthrough ? 1231 : 1237);
		hashCode = 31 * hashCode + (this.forcedSystem ? 1231 : 1237);
		hashCode = 31 * hashCode + (this.dynamic ? 1231 : 1237);
		hashCode = 31 * hashCode + (this.linear ? 1231 : 1237);
		return 31 * hashCode + (this.autoSize ? 1231 : 1237);
	}

	void setID(String id) {
		this.id = id;
	}

	String getID() {
		return this.id;
	}

	/** @return 状態数 */
	public int getStateSize() {
		return this.stateSize;
	}

	/** @param stateSize 状態数 */
	public void setStateSize(int stateSize) {
		this.stateSize = stateSize;
	}

	/** @return 入力数(未定義なら-1) */
	public int getInputSize() {
		return this.inputSize;
	}

	/** @param inputSize 入力数 */
	public void setInputSize(int inputSize) {
		this.inputSize = inputSize;
	}

	/** @return 出力数(未定義なら-1) */
	public int getOutputSize() {
		return this.outputSize;
	}

	/** @param outputSize 出力数 */
	public void setOutputSize(int outputSize) {
		this.outputSize = outputSize;
	}

	/** @return 直達項を持っていればtrue */
	public boolean hasDirectFeedthrough() {
		return this.hasDirectFeedthrough;
	}

	/**
	 * 直達項を持つかを設定します。直達項を持つシステムは状態フィードバックのない系にもなります。
	 * 
	 * @param hasDirectFeedthrough 直達項を持っていればtrue
	 */
	public void setHasDirectFeedthrough(boolean hasDirectFeedthrough) {
		this.hasDirectFeedthrough = hasDirectFeedthrough;
		// Setting direct feedthrough also sets the forced form, but clearing it leaves the forced
		// form as it was.
		if (hasDirectFeedthrough) {
			this.forcedSystem = true;
		}
	}

	/** @return 状態フィードバックのない、伝達関数表現の系ならtrue */
	public boolean isForcedSystem() {
		return this.forcedSystem;
	}

	/** @param forcedSystem 状態フィードバックのない、伝達関数表現の系ならtrue */
	public void setForcedSystem(boolean forcedSystem) {
		this.forcedSystem = forcedSystem;
	}

	/** @return 動的システムならtrue */
	public boolean isDynamic() {
		return this.dynamic;
	}

	/** @param dynamic 動的システムならtrue */
	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	/** @return 線形システムならtrue */
	public boolean isLinear() {
		return this.linear;
	}

	/** @param linear 線形システムならtrue */
	public void setLinear(boolean linear) {
		this.linear = linear;
	}

	/** @return 入出力数が自動的に決まるシステムならtrue */
	public boolean isAutoSize() {
		return this.autoSize;
	}

	/** @param autoSize 入出力数が自動的に決まるシステムならtrue */
	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	/**
	 * 入出力数が自動的に決まるシステムの入出力数を未定義に戻します。
	 */
	public void resetAutoSize() {
		// Systems without auto-size keep their sizes.
		if (this.autoSize) {
			this.inputSize = -1;
			this.outputSize = -1;
		}
	}

	/** @return 入出力数が決まっていればtrue */
	public boolean isSizeDefined() {
		return this.inputSize != -1 && this.outputSize != -1;
	}

	/** @return 一入力一出力ならtrue */
	public boolean isSISO() {
		return this.inputSize == 1 && this.outputSize == 1;
	}

	/** @return ゼロシステムならtrue */
	public boolean isZero() {
		// The test is by identity with the shared instance, so any other object counts as
		// non-zero.
		return this == ZeroSystem.getInstance();
	}

	/**
	 * @return 線形システム
	 */
	public LinearSystem getLinearSystem() {
		// The base class has no linear form, so this always throws.
		throw new RuntimeException(Messages.getString("SystemOperator.0")); //$NON-NLS-1$
	}

	/**
	 * システムを初期化します。
	 */
	public abstract void initialize();

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + this.inputSize + " inputs, " + this.outputSize + " outputs, " + this.stateSize + " states)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Override
	public AdjacencyMatrix createGrid(SystemOperator[][] elements) {
		return new AdjacencyMatrix(elements);
	}

	@Override
	public AdjacencyMatrix createGrid(SystemOperator[] elements) {
		return new AdjacencyMatrix(elements);
	}

	@Override
	public SystemOperator createZero() {
		return ZeroSystem.getInstance();
	}

	/**
	 * システムには順序がないので、.== と .!= だけをequalsで比べます。
	 */
	@Override
	public boolean compare(String operator, SystemOperator element) {
		// Only .== and .!= are supported; any other operator throws.
		if (operator.equals(".==")) { //$NON-NLS-1$
			return equals(element);
		}
		if (operator.equals(".!=")) { //$NON-NLS-1$
			return !equals(element);
		}
		throw new RuntimeException(Messages.getString("SystemOperator.5")); //$NON-NLS-1$
	}

	@Override
	public SystemOperator[] createArray(int size) {
		return new SystemOperator[size];
	}

	@Override
	public SystemOperator[][] createArray(int rowSize, int columnSize) {
		return new SystemOperator[rowSize][columnSize];
	}
}
