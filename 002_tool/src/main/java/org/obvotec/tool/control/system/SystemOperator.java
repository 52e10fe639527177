/*
 * Base class for system elements that turns annotated fields of the concrete subclass into named
 * parameters held in a sorted map, and lets callers look them up and assign them by name. At
 * construction, createParameters walks the class chain from the runtime class up to
 * SystemOperator. It registers each @Parameter field under its annotation name or field name, plus
 * one entry per element of any non-null array field. setParameter later rebuilds those element
 * entries when a new array is assigned. The same object also serves as a matrix element:
 * createGrid, createZero, compare and createArray let AdjacencyMatrix hold grids of operators.
 */
package org.obvotec.tool.control.system;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.obvotec.nfc.matrix.ArrayElement;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;
import org.obvotec.tool.control.system.parameter.ParameterContainer;

/**
 * システムを構成する最小単位のシステム要素に対応するクラスの基底となるクラスを表す抽象クラス。
 * 独自のシステム要素モデルは、このクラスを継承してクラスとして構築される。
 * <p>
 * パラメータに対する操作は、{@link SystemOperator#getParameter(String)}を用いる。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public abstract class SystemOperator<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		implements ArrayElement<SystemOperator<RS, RM, CS, CM>, AdjacencyMatrix<RS, RM, CS, CM>>, Cloneable {
	/** 状態数 */
	private int stateSize;
	/** 入力数 */
	private int inputSize = -1;
	/** 出力数 */
	private int outputSize = -1;
	/** 直達項を持っていれば真 */
	private boolean hasDirectFeedthrough = true;
	/** 状態フィードバックのない、伝達関数表現の系ならtrue */
	private boolean forcedSystem = true;
	/** 動的システムな場合はtrue */
	private boolean dynamic = false;
	/** 線形システムの場合はtrue */
	private boolean linear = false;
	/** システムの入力ならtrue */
	private boolean inlet = false;
	/** システムの出力ならtrue */
	private boolean outlet = false;
	/** 自分が持つパラメータの集合 */
	private Map<String, ParameterContainer<RS, RM, CS, CM>> parameters;
	/** 入出力が自動的に決まるシステムの場合はtrue。 */
	private boolean autoSize = false;
	/** システムのID */
	private String id;

	/**
	 * The unit given to the constructor, passed on unchanged to AdjacencyMatrix in createGrid and
	 * to ZeroSystem.getInstance in createZero and isZero.
	 */
	protected RS sunit;

	/**
	 * コンストラクタ
	 * @param unit 実数スカラ
	 */
	public SystemOperator(RS unit) {
		this.sunit = unit;

		try {
			// getClass() gives the runtime subclass, so the scan covers the concrete class and
			// each ancestor. It runs inside this superclass constructor, before the subclass's own
			// field initializers, so instance array fields declared in a subclass are still null
			// here and get no element entries until setParameter assigns an array.
			setupParameters(getClass());
			// The id is the decimal string of localHashCode. At this point it comes from the
			// still-default sizes and flags (inputSize and outputSize -1, stateSize 0) plus the
			// hash of the parameter map just built; setID can replace it later.
			id = Integer.toString(localHashCode());
		} catch (ParameterAccessException e) {
			// Any ParameterAccessException, including the one that wraps a duplicate parameter
			// name, is rethrown as InternalError carrying only its message, so construction fails
			// outright.
			throw new InternalError(e.getMessage());
		}
	}

	/**
	* クローンを取得する。
	* 
	* @return このインスタンス自身
	*/
	@Override
	public SystemOperator<RS, RM, CS, CM> clone() {
		// No copy is made: whatever clones an operator gets this same instance, so a later change
		// through either reference is seen through both.
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object opponent) {
		if (this == opponent) {
			return true;
		}
		if (opponent == null) {
			return false;
		}
		if (opponent.getClass() != getClass()) {
			return false;
		}

		// The class check above makes this cast succeed at runtime; only the type arguments are
		// unchecked.
		SystemOperator<RS, RM, CS, CM> castedObj = (SystemOperator<RS, RM, CS, CM>) opponent;
		// 状態数
		if (stateSize != castedObj.stateSize) {
			return false;
		}
		// 入力数
		if (inputSize != castedObj.inputSize) {
			return false;
		}
		// 出力数
		if (outputSize != castedObj.outputSize) {
			return false;
		}
		// 直達項を持っていれば真
		if (hasDirectFeedthrough != castedObj.hasDirectFeedthrough) {
			return false;
		}
		// 状態フィードバックのない、伝達関数表現の系ならtrue
		if (forcedSystem != castedObj.forcedSystem) {
			return false;
		}
		// 動的システムな場合はtrue
		if (dynamic != castedObj.dynamic) {
			return false;
		}
		// 線形システムの場合はtrue
		if (linear != castedObj.linear) {
			return false;
		}
		// システムの入力ならtrue
		if (inlet != castedObj.inlet) {
			return false;
		}
		// システムの出力ならtrue
		if (outlet != castedObj.outlet) {
			return false;
		}
		// 入出力が自動的に決まるシステムの場合はtrue。
		if (autoSize != castedObj.autoSize) {
			return false;
		}
		// ID
		if (!id.equals(castedObj.id)) {
			return false;
		}
		// パラメータ
		if (parameters == null && castedObj.parameters == null) {
			return true;
		}
		if (parameters != null && castedObj.parameters == null) {
			return false;
		}
		if (parameters == null && castedObj.parameters != null) {
			return false;
		}
		// Equal size, plus every key of this map present in the other with an equal container,
		// means both maps hold exactly the same entries.
		if (parameters.size() != castedObj.parameters.size()) {
			return false;
		}
		for (String key : parameters.keySet()) {
			if (!castedObj.parameters.containsKey(key)) {
				return false;
			}
			else {
				if (!parameters.get(key).equals(castedObj.parameters.get(key))) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int hashCode = 1;
		hashCode = prime * hashCode + stateSize;
		hashCode = prime * hashCode + inputSize;
		hashCode = prime * hashCode + outputSize;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		hashCode = prime * hashCode + (hasDirectFeedthrough ? 1231 : 1237);
		hashCode = prime * hashCode + (forcedSystem ? 1231 : 1237);
		hashCode = prime * hashCode + (dynamic ? 1231 : 1237);
		hashCode = prime * hashCode + (linear ? 1231 : 1237);
		hashCode = prime * hashCode + (inlet ? 1231 : 1237);
		hashCode = prime * hashCode + (outlet ? 1231 : 1237);
		// Sizes and flags all have setters, so the hash changes as the operator is configured; an
		// operator held in a hash-based collection must not be changed while stored.
		hashCode = prime * hashCode + (parameters == null ? 0 : getParameterHashCode());
		hashCode = prime * hashCode + (autoSize ? 1231 : 1237);
		hashCode = prime * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * Same formula as hashCode without the id term; it is what the constructor turns into the id.
	 */
	private int localHashCode() {
		final int prime = 31;
		int hashCode = 1;
		hashCode = prime * hashCode + stateSize;
		hashCode = prime * hashCode + inputSize;
		hashCode = prime * hashCode + outputSize;
		hashCode = prime * hashCode + (hasDirectFeedthrough ? 1231 : 1237);
		hashCode = prime * hashCode + (forcedSystem ? 1231 : 1237);
		hashCode = prime * hashCode + (dynamic ? 1231 : 1237);
		hashCode = prime * hashCode + (linear ? 1231 : 1237);
		hashCode = prime * hashCode + (inlet ? 1231 : 1237);
		hashCode = prime * hashCode + (outlet ? 1231 : 1237);
		hashCode = prime * hashCode + (parameters == null ? 0 : getParameterHashCode());
		hashCode = prime * hashCode + (autoSize ? 1231 : 1237);
		return hashCode;
	}

	/**
	 * Combines the container hashes in key order. The map is always a TreeMap, so equal maps
	 * iterate in the same order and give the same value. An empty map gives 1.
	 */
	private int getParameterHashCode() {
		if (parameters == null) {
			return 0;
		}
		final int prime = 31;
		int hashCode = 1;
		for (String key : parameters.keySet()) {
			hashCode = prime * hashCode + parameters.get(key).hashCode();
		}
		return hashCode;
	}

	void setID(String id) {
		this.id = id;
	}

	String getID() {
		return id;
	}

	/**
	 * <code>stateSize</code>を取得する。
	 * 
	 * @return the state size
	 */
	public int getStateSize(){
		return stateSize;
	}
	
	/**
	 * <code>stateSize</code>を設定する。
	 * 
	 * @param stateSize 状態数
	 */
	public void setStateSize(int stateSize) {
		this.stateSize = stateSize;
	}

	/**
	 * <code>inputSize</code>を取得する。
	 * 
	 * @return the input size
	 */
	public int getInputSize() {
		// -1 means the size is undefined; isSizeDefined and resetAutoSize use the same marker.
		return inputSize;
	}
	
	/**
	 * <code>inputSize</code>を設定する。
	 * 
	 * @param inputSize 入力数
	 */
	public void setInputSize(int inputSize) {
		this.inputSize = inputSize;
	}

	/**
	 * <code>outputSize</code>を取得する。
	 * 
	 * @return the output size
	 */
	public final int getOutputSize() {
		return outputSize;
	}

	/**
	 * <code>outputSize</code>を設定する。
	 * 
	 * @param outputSize 出力数
	 */
	public void setOutputSize(int outputSize) {
		this.outputSize = outputSize;
	}

	/**
	 * 直達項を持っている場合はtrueを返す。
	 * 
	 * @return 直達項を持っている場合はtrue
	 */
	public final boolean hasDirectFeedthrough() {
		return hasDirectFeedthrough;
	}

	/**
	 * 直達項を持っているシステムであるか否かを設定するメソッド。直達項を持つ場合は状態フィードバックのない系にもなる。
	 * 
	 * @param hasDirectFeedthrough 直達項を持っていればtrue
	 */
	protected final void setHasDirectFeedthrough(boolean hasDirectFeedthrough) {
		this.hasDirectFeedthrough = hasDirectFeedthrough;
		// Setting true also forces forcedSystem to true. Setting false leaves forcedSystem as it
		// was, so clearing it needs a separate setForcedSystem(false).
		if (hasDirectFeedthrough) {
			forcedSystem = true;
		}
	}

	/**
	 * システムの入力なら<code>true</code>を設定する。
	 * @param inlet システムの入力なら<code>true</code>
	 */
	public void setInlet(boolean inlet) {
		this.inlet = inlet;
	}

	/**
	 * システムの入力の場合<code>true</code>を返す。
	 * @return システムの入力ならtrue
	 */
	public boolean isInlet() {
		return inlet;
	}
	
	/**
	 * システムの出力なら<code>true</code>を設定する。
	 * @param outlet システムの出力なら<code>true</code>
	 */
	public void setOutlet(boolean outlet) {
		this.outlet = outlet;
	}

	/**
	 * システムの出力の場合<code>true</code>を返す。
	 * @return システムの出力ならtrue
	 */
	public boolean isOutlet() {
		return outlet;
	}

	/**
	 * 状態フィードバックのない、伝達関数表現の系ならtrue。
	 * @return 状態フィードバックのない、伝達関数表現の系ならtrue
	 */
	public final boolean isForecdSystem() {
		return forcedSystem;
	}

	/**
	 * 状態フィードバックのない、伝達関数表現の系ならtrue
	 * @param forcedSystem 状態フィードバックのない、伝達関数表現の系ならtrue
	 */
	protected final void setForcedSystem(boolean forcedSystem) {
		// Can store false even while hasDirectFeedthrough is true; only
		// setHasDirectFeedthrough(true) couples the two flags.
		this.forcedSystem = forcedSystem;
	}

	/**
	 * 動的システムな場合はtrue
	 * 
	 * @return 動的システムな場合はtrue
	 */
	public final boolean isDynamic() {
		return dynamic;
	}

	/**
	 * 動的システムでは無い場合はtrue
	 * @return 動的システムではない場合はtrue
	 */
	public final boolean isStatic() {
		return !dynamic;
	}

	/**
	 * 動的システムな場合はtrue
	 * @param dynamic 動的システムな場合はtrue
	 */
	protected final void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	/**
	 * 線形システムである場合に<code>true</code>を設定する。
	 * @param linear 線形システムである場合に<code>true</code>
	 */
	public final void setLinear(boolean linear) {
		this.linear = linear;
	}

	/**
	 * システムが線形の場合trueを返す。
	 * 
	 * @return システムが線形の場合trueを返す。
	 */
	public final boolean isLinear() {
		return linear;
	}

	/**
	 * SystemOperatorの線形システムを返す。この基底クラスでは常に例外を発生する。
	 * 
	 * @return 線形システム
	 */
	public LinearSystem<RS, RM, CS, CM> getLinearSystem() {
		// The base implementation always throws a RuntimeException whose message is looked up
		// under SystemOperator.0; a subclass must override it to return a linear system.
		throw new RuntimeException(Messages.getString("SystemOperator.0"));//$NON-NLS-1$
	}

	/**
	 * システムを初期化するメソッド
	 */
	public abstract void initialize();

	/**
	 * このシステムを文字列に変換する。
	 */
	@Override
	public String toString() {
		// Example: with 2 inputs, 1 output and 3 states the result is the simple class name
		// followed by (2 inputs, 1 outputs, 3 states); an undefined size prints as -1.
		return getClass().getSimpleName() + "(" + inputSize + " inputs, " + outputSize + " outputs, " + stateSize + " states)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * このシステムの文字列表現を返す。
	 * @param valueFormat 値用のフォーマット
	 * @return クラス名と入力数・出力数・状態数を表す文字列
	 */
	public String toString(String valueFormat) {
		// valueFormat is not used, so the result equals toString().
		return getClass().getSimpleName() + "(" + inputSize + " inputs, " + outputSize + " outputs, " + stateSize + " states)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * このシステムが一入力一出力かどうかを調べる。
	 * 
	 * @return 一入力一出力であればtrue
	 */
	public boolean isSISO() {
		// Example: inputSize 1 and outputSize 1 give true; an undefined size (-1) on either side
		// gives false.
		return (getInputSize() == 1) && (getOutputSize() == 1);
	}

	/**
	 * 隣接行列を生成する。
	 * 
	 * @see org.obvotec.nfc.matrix.ArrayElement#createGrid(ArrayElement[][])
	 */
	@Override
	public AdjacencyMatrix<RS, RM, CS, CM> createGrid(SystemOperator<RS, RM, CS, CM>[][] elements) {
		// Passes the two-dimensional element array together with sunit.
		return new AdjacencyMatrix<RS, RM, CS, CM>(elements, sunit);
	}

	/**
	 * IllegalArgumentException を投げる。
	 * @return 発生しない
	 * @param elements ベクトルで指定された隣接要素群
	 */
	@Override
	public AdjacencyMatrix<RS, RM, CS, CM> createGrid(SystemOperator<RS, RM, CS, CM>[] elements) {
		// Always throws, so a grid of operators can only be built from a two-dimensional array.
		throw new IllegalArgumentException();
	}

	/**
	 * ZeroSystemを返す。
	 * @see org.obvotec.nfc.matrix.ArrayElement#createZero()
	 */
	@Override
	public SystemOperator<RS, RM, CS, CM> createZero() {
		return ZeroSystem.getInstance(sunit);
	}

	/**
	 * このシステムがZeroSystemであるかを調べる。
	 * @return ZeroSystemであるとき<code>true</code>
	 */
	public boolean isZero() {
		// Identity, not equals: true only when this is the very object ZeroSystem.getInstance
		// returns for sunit.
		return this == ZeroSystem.getInstance(sunit);
	}

	/**
	 * SystemOperatorの比較を行う。 システムには順序がないので、dotオペレータ( .==, .!=)のみ対応し、equalsで判定する。
	 */
	@Override
	public boolean compare(String operator, SystemOperator<RS, RM, CS, CM> element) {
		// Only .== and .!= are accepted, and both go through equals, so the id matters. Any other
		// operator string, such as an ordering comparison, throws a RuntimeException.
		if (operator.equals(".==")) { //$NON-NLS-1$
			return this.equals(element);
		}
		if (operator.equals(".!=")) { //$NON-NLS-1$
			return !this.equals(element);
		}

		throw new RuntimeException(Messages.getString("SystemOperator.5")); //$NON-NLS-1$
	}

	/**
	 * 指定したサイズのSystemOperator配列を生成する。
	 * @param size サイズ
	 */
	@SuppressWarnings("unchecked")
	@Override
	public SystemOperator<RS, RM, CS, CM>[] createArray(int size) {
		// A generic array cannot be created directly, so a raw SystemOperator array is returned
		// under an unchecked cast.
		return new SystemOperator[size];
	}

	/**
	 * 指定したサイズの二次元SystemOperator配列を生成する。
	 * @param rowSize 行サイズ
	 * @param columnSize 列サイズ
	 */
	@SuppressWarnings("unchecked")
	@Override
	public SystemOperator<RS, RM, CS, CM>[][] createArray(int rowSize, int columnSize) {
		return new SystemOperator[rowSize][columnSize];
	}

	/**
	 * 指定した名前のパラメータを返す。
	 * @param name パラメータの 名前
	 * @return パラメータのコンテナ
	 * @throws NoSuchParameterException 該当するパラメータがない場合に発生する
	 */
	public ParameterContainer<RS, RM, CS, CM> getParameter(String name) throws NoSuchParameterException {
		// Keys include whole-field entries such as k and array element entries such as k[2/3] made
		// by createArrayElement.
		ParameterContainer<RS, RM, CS, CM> parameter = this.parameters.get(name);
		if (parameter == null) {
			throw new NoSuchParameterException();
		}

		return parameter;
	}

	/**
	 * パラメータに値をセットする。
	 * 
	 * @param name パラメータ名
	 * @param value 設定する値
	 * @throws NoSuchParameterException 該当するパラメータがない場合
	 * @throws ParameterAccessException パラメータのアクセスエラー
	 */
	public void setParameter(String name, Object value) throws NoSuchParameterException, ParameterAccessException {
		ParameterContainer<RS, RM, CS, CM> parameter = this.parameters.get(name);
		if (parameter == null) {
			throw new NoSuchParameterException();
		}

		// パラメータに値を設定
		parameter.setValue(value);

		// 配列パラメータの場合には要素と対応するParameterも生成
		if (value.getClass().isArray()) {
			// The element entries are rebuilt from the new value, so their count follows the
			// latest array rather than the one seen at construction.
			try {
				// findField walks up the superclasses, because the field may be declared in a
				// parent class. Element entries of the previous array are removed first.
				for (Iterator<String> it = this.parameters.keySet().iterator(); it.hasNext();) {
					// The prefix name + "[" matches both k[1] and k[1/3], but not entries of
					// another parameter such as k2. Example: replacing a 3-element array with a
					// 2-element one removes k[1/3], k[2/3] and k[3/3], then adds k[1/2] and
					// k[2/2].
					if (it.next().startsWith(name + "[")) { //$NON-NLS-1$
						it.remove();
					}
				}
				// By this point the whole-array value is already set and the old element entries
				// are gone, so a lookup failure here leaves the new value with no element entries.
				this.parameters.putAll(createArrayElement(findField(getClass(), name), name, value));
			} catch (SecurityException e) {
				throw new ParameterAccessException(e);
			} catch (NoSuchFieldException e) {
				throw new ParameterAccessException(e);
			}
		}

	}

	/**
	 * パラメータの設定
	 * 
	 * @param klass パラメータを構築したいクラス
	 * @throws ParameterAccessException パラメータにアクセスできない場合
	 */
	public void setupParameters(Class<? extends SystemOperator> klass) throws ParameterAccessException {
		// 再帰的に自分のパラメータと親のパラメータを取っていく
		this.parameters = createParameters(klass);
	}

	/**
	 * パラメータの生成
	 * 
	 * @param klass 再帰的に構築されるサブクラス
	 * @return パラメータ名とパラメータの対応
	 * @throws ParameterAccessException パラメータにアクセスできない場合
	 */
	private Map<String, ParameterContainer<RS, RM, CS, CM>> createParameters(Class<? extends SystemOperator> klass) throws ParameterAccessException {
		// A TreeMap keeps names sorted, which gives getParameterHashCode a stable iteration order.
		final Map<String, ParameterContainer<RS, RM, CS, CM>> subParameters = new TreeMap<String, ParameterContainer<RS, RM, CS, CM>>();

		// システムモデルの場合再帰的にパラメータを取得していく
		if (SystemOperator.class.isAssignableFrom(klass) && !(SystemOperator.class == klass)) {
			// Ancestors are processed first, down to and including SystemOperator itself. A field
			// here whose name repeats an inherited parameter name therefore hits the duplicate
			// check below.
			Class<? extends SystemOperator> superKlass = klass.getSuperclass().asSubclass(SystemOperator.class);
			Map<String, ParameterContainer<RS, RM, CS, CM>> superParameters = createParameters(superKlass);
			subParameters.putAll(superParameters);
		}

		try {
			for (Field field : klass.getDeclaredFields()) {
				Parameter parameter = field.getAnnotation(Parameter.class);
				if (parameter == null) {
					// @Parameterが付けられていないフィールドは対象としない。
					continue;
				}
				String name;
				// An annotation name of length 0 falls back to the field name. Example: an
				// annotated field gain with no name given is registered as gain.
				if (1 <= parameter.name().length()) {
					name = parameter.name();
				} else {
					name = field.getName();
				}

				// The IllegalArgumentException thrown here is caught below and rethrown as
				// ParameterAccessException, which the constructor turns into InternalError.
				if (subParameters.containsKey(name)) {
					throw new IllegalArgumentException(Messages.getString("SystemOperator.8") + name); //$NON-NLS-1$
				}
				subParameters.put(name, new ParameterContainer<RS, RM, CS, CM>(this, field, parameter, name));

				// フィールドが配列に対応している場合には各要素に対応したパラメータも生成する。
				if (field.getType().isArray()) {
					// Makes non-public fields readable. field.get(this) reads this instance's
					// current value, which for a subclass instance field is still null during
					// construction, so no element entries are added then.
					field.setAccessible(true);
					Object array = field.get(this);
					if(array != null)
					subParameters.putAll(createArrayElement(field, name, array));
				}
			}
		} catch (IllegalArgumentException e) {
			throw new ParameterAccessException(e);
		} catch (IllegalAccessException e) {
			throw new ParameterAccessException(e);
		}

		return subParameters;
	}

	/**
	 * フィールドを取得する。ない場合は{@link NoSuchFieldException}を投げる。
	 * @param klass クラス
	 * @param name フィールド名
	 * @return フィールド
	 * @throws SecurityException セキュリティ例外
	 * @throws NoSuchFieldException フィールドが見つからない場合
	 */
	private Field findField(Class<? extends SystemOperator> klass, String name) throws SecurityException, NoSuchFieldException {
		for (Field field : klass.getDeclaredFields()) {
			Parameter parameter = field.getAnnotation(Parameter.class);
			// The effective name (annotation name or field name) is matched first, so a parameter
			// renamed by its annotation is found by that name.
			if (parameter != null && name.equals(1 <= parameter.name().length() ? parameter.name() : field.getName())) {
				return field;
			}
		}
		// Otherwise any field declared in this class with that raw name is accepted, annotated or
		// not.
		if (containsField(klass, name)) {
			return klass.getDeclaredField(name);
		}

		// フィールドが見つからない場合は親クラスで探す。
		if (SystemOperator.class.isAssignableFrom(klass) && !(SystemOperator.class == klass)) {
			// The search moves up one class at a time; NoSuchFieldException is thrown only after
			// SystemOperator itself has been searched without a match.
			Class<? extends SystemOperator> superKlass = klass.getSuperclass().asSubclass(SystemOperator.class);
			return findField(superKlass, name);
		}

		throw new NoSuchFieldException();
	}

	/**
	 * 指定したクラスが指定した名前のフィールドを宣言しているかを調べる。
	 * @param klass クラス
	 * @param name フィールド名
	 * @return 宣言していればtrue
	 */
	private boolean containsField(Class<? extends SystemOperator> klass, String name) {
		final Field[] fields = klass.getDeclaredFields();
		for (Field field : fields) {
			if (field.getName().equals(name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 配列に対応したパラメータに対応するParameterの作成。
	 * 
	 * @param field フィールド
	 * @param name フィールド名
	 * @param array 配列
	 * @return パラメータの配列
	 */
	private Map<String, ParameterContainer<RS, RM, CS, CM>> createArrayElement(Field field, String name, Object array) {
		final Map<String, ParameterContainer<RS, RM, CS, CM>> subParameters = new TreeMap<String, ParameterContainer<RS, RM, CS, CM>>();

		Parameter parameter = field.getAnnotation(Parameter.class);
		// Example: with name k, length 3 gives k[1/3], k[2/3] and k[3/3], and length 1 gives k[1];
		// indices are 1-based, and an empty array gives an empty map.
		int length = Array.getLength(array);
		for (int i = 0; i < length; i++) {
			String elementName;
			if (length == 1)
				elementName = name + "[" + (i + 1) + "]";
			else
				elementName = name + "[" + (i + 1) + "/" + length + "]";

			if (subParameters.containsKey(elementName)) {
				throw new RuntimeException(Messages.getString("SystemOperator.14") + elementName); //$NON-NLS-1$
			}
			// Every element entry shares the same field and annotation; only the element name
			// tells them apart.
			subParameters.put(elementName, new ParameterContainer<RS, RM, CS, CM>(this, field, parameter, elementName));
		}
		return subParameters;
	}

	/**
	 * 自分の持つすべてのパラメータを返す。
	 * @return 自分の持つすべてのパラメータ
	 */
	public Set<ParameterContainer<RS, RM, CS, CM>> getParameters() {
		// The result is ordered by the containers' own ordering, not by map key. A whole-array
		// entry is one with an array type and no [ in its name, so k is left out while k[1/3] and
		// any non-array parameter are kept.
		final Set<ParameterContainer<RS, RM, CS, CM>> paras = new TreeSet<ParameterContainer<RS, RM, CS, CM>>();
		for (ParameterContainer<RS, RM, CS, CM> parameter : parameters.values()) {
			// 配列パラメータそのものは除外し、各要素のパラメータのみを含める
			if (parameter.getType().isArray() && !parameter.getName().contains("[")) {
				continue;
			}
			paras.add(parameter);
		}
		return paras;
	}

	/**
	 * システムの入力数・出力数が自動的に決まるかを判断する。
	 * @return 自動的に決まるときtrueを返す。
	 */
	public boolean isAutoSize() {
		return autoSize;
	}

	/**
	 * autoSizeを設定する。
	 * @param autoSize autoSize
	 */
	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	/**
	 * 自動的に決まる入出力数を未定義の状態に戻す。
	 */
	public void resetAutoSize() {
		// そもそも自動設定されるシステムでなければなにもしない
		if (!autoSize) {
			return;
		}
		// 入出力を初期化
		if (inputSize != -1) {
			// Only autoSize operators reach this point; both sizes go back to the -1 marker, while
			// stateSize and all other fields stay unchanged.
			inputSize = -1;
		}
		if (outputSize != -1) {
			outputSize = -1;
		}
	}

	/**
	 * システムの入出力数が決まっているかを調べる。
	 * @return 入出力数が決まっていればtrue
	 */
	public boolean isSizeDefined() {
		// Example: input 2 with output -1 gives false. A new operator starts with both sizes at
		// -1, so it stays undefined until both setters have been called.
		return (inputSize != -1 && outputSize != -1);
	}
}
