/*
 * Holds what the solver and the block-matrix code need to know about one system block: its state,
 * input and output sizes, its structure flags, and a sorted table of named parameters. The
 * constructor builds that table by reflection over the @Parameter fields of the runtime class and
 * each superclass. It then derives the id from a hash of the fields as they stand at that moment.
 * setParameter writes through a container and, for array values, rebuilds the per-element entries,
 * while getParameters lists those element entries in place of the whole-array ones. equals and
 * hashCode cover every field and the parameter table, but clone hands back the same instance.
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
import org.obvotec.tool.control.DoubleLinearSystem;
import org.obvotec.tool.control.system.parameter.DoubleParameterContainer;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterAccessException;

/**
 * {@link DoubleSystem}に演算を施すクラスです。<br>
 * 個々に継承してシステムを実装します。<br>
 * 
 */
public abstract class DoubleSystemOperator implements
        ArrayElement<DoubleSystemOperator, DoubleAdjacencyMatrix>, Cloneable {

    /**
     * Starts at 0, and no method here resets it. resetAutoSize touches only the input and output
     * sizes.
     */
    private int stateSize;

    /**
     * -1 marks the size as undefined. isSizeDefined tests for it, and resetAutoSize puts it back
     * when autoSize is on. The same holds for outputSize.
     */
    private int inputSize = -1;

    private int outputSize = -1;

    /**
     * Starts true, which matches forcedSystem starting true, since setHasDirectFeedthrough(true)
     * also forces forcedSystem to true.
     */
    private boolean hasDirectFeedthrough = true;

    private boolean forcedSystem = true;

    private boolean dynamic = false;

    private boolean linear = false;

    private boolean inlet = false;

    private boolean outlet = false;

    /**
     * Sorted by public name, so iteration order is stable. An array field adds one entry for the
     * whole array plus one entry per element, such as "w[1/3]", "w[2/3]" and "w[3/3]" for a
     * length-3 array named w.
     */
    private Map<String, DoubleParameterContainer> parameters;

    /**
     * Only when this is true does resetAutoSize clear the input and output sizes back to -1.
     */
    private boolean autoSize = false;

    /**
     * Seeded in the constructor from localHashCode and replaceable through setID. It takes part in
     * equals, so two blocks that match in everything else but differ in id are not equal.
     */
    private String id;

    /**
     * インスタンスを生成する。
     */
    public DoubleSystemOperator() {
        try {
            // The table must exist before the id is derived, because localHashCode includes the
            // parameter hash. This runs inside the base constructor, before subclass field
            // initializers, so an array field that a subclass initializes is still null here and
            // gets no element entries until setupParameters is called again.
            setupParameters(this.getClass());
            this.id = Integer.toString(localHashCode());
        } catch (ParameterAccessException e) {
            // Turns the checked exception into an Error, so constructors need not declare it; only
            // the message is carried over.
            throw new InternalError(e.getMessage());
        }
    }

    @Override
    public DoubleSystemOperator clone() {
        // Returns the same object rather than a copy, so a "cloned" block shares all sizes, flags
        // and parameters with the original.
        return this;
    }

    @Override
    public boolean equals(Object opponent) {
        if (this == opponent) {
            return true;
        }

        if (opponent == null) {
            return false;
        }

        if (opponent.getClass() != this.getClass()) {
            return false;
        }

        DoubleSystemOperator castedObj = (DoubleSystemOperator) opponent;

        // Every scalar field and the id must match before the parameter tables are compared.
        if (this.stateSize != castedObj.stateSize || this.inputSize != castedObj.inputSize || this.outputSize != castedObj.outputSize || this.hasDirectFeedthrough != castedObj.hasDirectFeedthrough || this.forcedSystem != castedObj.forcedSystem || this.dynamic != castedObj.dynamic || this.linear != castedObj.linear || this.inlet != castedObj.inlet || this.outlet != castedObj.outlet || this.autoSize != castedObj.autoSize || !this.id.equals(castedObj.id)) {
            return false;
        } else {
            // Two null tables count as equal, and exactly one null table makes the objects
            // unequal.
            if (this.parameters == null && castedObj.parameters == null) {
                return true;
            } else if (this.parameters != null && castedObj.parameters == null) {
                return false;
            } else if (this.parameters == null && castedObj.parameters != null) {
                return false;
            } else {
                // With equal sizes, checking that each of this table's keys exists in the other
                // with an equal container is enough to prove both tables hold the same key set.
                if (this.parameters.size() != castedObj.parameters.size()) {
                    return false;
                } else {
                    for (String key : this.parameters.keySet()) {
                        if (!castedObj.parameters.containsKey(key)) {
                            return false;
                        } else {
                            if (!this.parameters.get(key).equals(castedObj.parameters.get(key))) {
                                return false;
                            }

                        }

                    }
                }
            }
        }
        return true;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier scheme, with booleans mapped to 1231/1237 as
        // Boolean.hashCode does. It covers the same fields as equals, id included.
        int hashCode = 1;
        hashCode = 31 * hashCode + stateSize;
        hashCode = 31 * hashCode + inputSize;
        hashCode = 31 * hashCode + outputSize;
        hashCode = 31 * hashCode + (hasDirectFeedthrough ? 1231 : 1237);
        hashCode = 31 * hashCode + (forcedSystem ? 1231 : 1237);
        hashCode = 31 * hashCode + (dynamic ? 1231 : 1237);
        hashCode = 31 * hashCode + (linear ? 1231 : 1237);
        hashCode = 31 * hashCode + (inlet ? 1231 : 1237);
        hashCode = 31 * hashCode + (outlet ? 1231 : 1237);
        hashCode = 31 * hashCode + (parameters == null ? 0 : getParameterHashCode());
        hashCode = 31 * hashCode + (autoSize ? 1231 : 1237);
        hashCode = 31 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    /**
     * Same sum as hashCode but without the id, because it is used to create the id and the id does
     * not exist yet when it runs.
     */
    private int localHashCode() {
        int hashCode = 1;
        hashCode = 31 * hashCode + stateSize;
        hashCode = 31 * hashCode + inputSize;
        hashCode = 31 * hashCode + outputSize;
        hashCode = 31 * hashCode + (hasDirectFeedthrough ? 1231 : 1237);
        hashCode = 31 * hashCode + (forcedSystem ? 1231 : 1237);
        hashCode = 31 * hashCode + (dynamic ? 1231 : 1237);
        hashCode = 31 * hashCode + (linear ? 1231 : 1237);
        hashCode = 31 * hashCode + (inlet ? 1231 : 1237);
        hashCode = 31 * hashCode + (outlet ? 1231 : 1237);
        hashCode = 31 * hashCode + (parameters == null ? 0 : getParameterHashCode());
        hashCode = 31 * hashCode + (autoSize ? 1231 : 1237);
        return hashCode;
    }

    /**
     * パラメータのハッシュコードを取得します。
     * 
     * @return パラメータのハッシュコード
     */
    private int getParameterHashCode() {
        if (this.parameters == null) {
            return 0;
        }
        // The table is a TreeMap, so keys are visited in sorted order. The order-sensitive
        // 31-multiplier sum therefore comes out the same for two tables with equal keys and equal
        // containers.
        int hashCode = 1;
        for (String key : this.parameters.keySet()) {
            hashCode = 31 * hashCode + this.parameters.get(key).hashCode();
        }
        return hashCode;
    }

    /**
     * このインスタンスのIDを設定します．
     * 
     * @param id このインスタンスのID
     */
    void setID(String id) {
        // Package-private, so only classes in this package can rename a block. Because the id is
        // part of equals and hashCode, changing it changes both results.
        this.id = id;
    }

    /**
     * このインスタンスのIDを取得します。
     * 
     * @return このインスタンスのID
     */
    String getID() {
        return this.id;
    }

    /**
     * このシステムの状態数を取得します。
     * 
     * @return 状態数
     */
    public int getStateSize() {
        return this.stateSize;
    }

    /**
     * このシステムの状態数を設定します。
     * 
     * @param stateSize 状態数
     */
    public void setStateSize(int stateSize) {
        this.stateSize = stateSize;
    }

    /**
     * このシステムの入力数を取得します。
     * 
     * @return 入力数
     */
    public int getInputSize() {
        return this.inputSize;
    }

    /**
     * このシステムの入力数を設定します。
     * 
     * @param inputSize 入力数
     */
    public void setInputSize(int inputSize) {
        this.inputSize = inputSize;
    }

    /**
     * このシステムの出力数を取得します。
     * 
     * @return 出力数
     */
    public final int getOutputSize() {
        return this.outputSize;
    }

    /**
     * このシステムの出力数を設定します。
     * 
     * @param outputSize 出力数
     */
    public void setOutputSize(int outputSize) {
        this.outputSize = outputSize;
    }

    /**
     * このシステムが直達分を持つかを評価します。
     * 
     * @return 直達分を持つ場合は<code>true</code>
     */
    public final boolean hasDirectFeedthrough() {
        return this.hasDirectFeedthrough;
    }

    /**
     * このシステムは直達分を持つかを設定します。
     * 
     * @param hasDirectFeedthrough 直達分を持つ場合は<code>true</code>
     */
    protected final void setHasDirectFeedthrough(boolean hasDirectFeedthrough) {
        // Turning direct feedthrough on also marks the system as forced. Turning it off leaves
        // forcedSystem as it was.
        this.hasDirectFeedthrough = hasDirectFeedthrough;
        if (hasDirectFeedthrough) {
            forcedSystem = true;
        }
    }

    /**
     * このコンポーネントが外部入力端子を持つかどうかを設定する．
     * 
     * @param inlet 外部入力端子を持つなら<code>true</code>
     */
    public void setInlet(boolean inlet) {
        this.inlet = inlet;
    }

    /**
     * このコンポーネントが外部入力端子を持つかどうかを返す．
     * 
     * @return このコンポーネントが外部入力端子を持つかどうか
     */
    public boolean isInlet() {
        return this.inlet;
    }

    /**
     * このコンポーネントが外部出力端子を持つかどうかを設定する．
     * 
     * @param outlet 外部出力端子を持つなら<code>true</code>
     */
    public void setOutlet(boolean outlet) {
        this.outlet = outlet;
    }

    /**
     * このコンポーネントが外部出力端子を持つかどうかを返す．
     * 
     * @return このコンポーネントが外部出力端子を持つかどうか
     */
    public boolean isOutlet() {
        return this.outlet;
    }

    /**
     * このコンポーネントが強制項を持つかを評価します。
     * 
     * @return 強制項を持つ場合は<code>true</code>
     */
    public final boolean isForecdSystem() {
        return this.forcedSystem;
    }

    /**
     * 強制状態空間システムかを設定します。
     * 
     * @param forced 強制状態空間システムの場合は<code>true</code>
     */
    protected final void setForcedSystem(boolean forced) {
        this.forcedSystem = forced;
    }

    /**
     * このシステムが動的かを評価します。
     * 
     * @return 動的である場合は<code>true</code>
     */
    public final boolean isDynamic() {
        return this.dynamic;
    }

    /**
     * 静的かを評価します。
     * 
     * @return 静的である場合は<code>true</code>
     */
    public final boolean isStatic() {
        // Always the negation of the dynamic flag; there is no separate static field.
        return !this.dynamic;
    }

    /**
     * 動的かどうかを設定します。
     * 
     * @param dynamic 動的な場合は<code>true</code>
     */
    protected final void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * 線形かを設定します．
     * 
     * @param linear 線形の場合は<code>true</code>
     */
    public final void setLinear(boolean linear) {
        this.linear = linear;
    }

    /**
     * 線形であるかを評価します。
     * 
     * @return 線形である場合は<code>true</code>
     */
    public final boolean isLinear() {
        return this.linear;
    }

    /**
     * 線形システムを取得します。
     * 
     * @return 線形システム
     */
    public DoubleLinearSystem getLinearSystem() {
        // The base version always throws, so calling this on a block that does not override it
        // fails at run time.
        throw new RuntimeException(Messages.getString("SystemOperator.0")); //$NON-NLS-1$
    }

    /**
     * このシステムの初期化を行います。
     * 
     * <p>
     * 遅れ要素を持つシステムの場合に内部変数を初期化します。 <br>
     * ソルバが呼ぶので、ユーザが呼ぶ必要性はない。
     * </p>
     */
    public abstract void initialize();

    @Override
    public String toString() {
        // For example, a class with simple name Gain, 2 inputs, 1 output and 0 states yields
        // "Gain(2 inputs, 1 outputs, 0 states)". An unset size prints as -1.
        return this.getClass().getSimpleName() + "(" + this.inputSize + " inputs, " + this.outputSize + " outputs, " + this.stateSize + " states)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    /**
     * @param valueFormat 値の桁数
     * @return 文字列
     */
    public String toString(String valueFormat) {
        // Builds exactly the same text as toString(); valueFormat does not enter the result.
        return this.getClass().getSimpleName() + "(" + this.inputSize + " inputs, " + this.outputSize + " outputs, " + this.stateSize + " states)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    /**
     * このシステムがSISO系かを評価します。
     * 
     * @return SISO系の場合は<code>true</code>
     */
    public boolean isSISO() {
        // An undefined size of -1 makes this false.
        return this.getInputSize() == 1 && this.getOutputSize() == 1;
    }

    @Override
    public DoubleAdjacencyMatrix createGrid(DoubleSystemOperator[][] elements) {
        // Only a two-dimensional layout becomes an adjacency matrix; the one-dimensional overload
        // below always throws IllegalArgumentException.
        return new DoubleAdjacencyMatrix(elements);
    }

    @Override
    public DoubleAdjacencyMatrix createGrid(DoubleSystemOperator[] elements) {
        throw new IllegalArgumentException();
    }

    @Override
    public DoubleSystemOperator createZero() {
        // All zero entries share the single DoubleZeroSystem instance, which is why isZero can
        // test by identity.
        return DoubleZeroSystem.getInstance();
    }

    /**
     * ゼロシステムかを評価します。
     * 
     * @return ゼロシステムの場合は<code>true</code>
     */
    public boolean isZero() {
        return this == DoubleZeroSystem.getInstance();
    }

    @Override
    public boolean compare(String operator, DoubleSystemOperator element) {
        // Only ".==" and ".!=" are accepted, and both go through equals, so the id affects the
        // result. Any other operator string throws.
        if (operator.equals(".==")) { //$NON-NLS-1$
            return this.equals(element);
        } else if (operator.equals(".!=")) { //$NON-NLS-1$
            return !this.equals(element);
        }
        throw new RuntimeException(Messages.getString("SystemOperator.5")); //$NON-NLS-1$
    }

    @Override
    public DoubleSystemOperator[] createArray(int size) {
        return new DoubleSystemOperator[size];
    }

    @Override
    public DoubleSystemOperator[][] createArray(int rowSize, int columnSize) {
        return new DoubleSystemOperator[rowSize][columnSize];
    }

    /**
     * 変数を取得します。<br>
     * 
     * <pre>
     * 例えば、以下のようにフィールド名を指定して下さい。
     * 
     * <code>
     * fieldName
     * </code>
     * 
     * 変数が配列の場合は<code>fieldName[3]</code>のようにインデックスを指定します。
     * </pre>
     * 
     * @param name フィールドの名前
     * @return 指定した名前の変数
     * @throws NoSuchParameterException 指定した名前を持つフィールドがない場合
     */
    public DoubleParameterContainer getParameter(String name) throws NoSuchParameterException {
        // The lookup is an exact key match. An array element must be named as createArrayElement
        // built it, for example "w[2/3]", or "w[1]" when the array has one element.
        DoubleParameterContainer parameter = this.parameters.get(name);
        if (parameter == null) {
            throw new NoSuchParameterException();
        }

        return parameter;
    }

    /**
     * 変数を設定します。<br>
     * 
     * <pre>
     * 例えば、以下のようにフィールド名を指定して下さい。
     * 
     * <code>
     * fieldName
     * </code>
     * 
     * 変数が配列の場合は<code>fieldName[3]</code>のようにインデックスを指定して下さい。
     * </pre>
     * 
     * @param name フィールドの名前
     * @param value 設定する値
     * @throws NoSuchParameterException 値を持つフィールドがない場合
     * @throws ParameterAccessException インデックスアクセスエラー
     */
    public void setParameter(String name, Object value) throws NoSuchParameterException, ParameterAccessException {
        // The name must already be in the table; setParameter never adds a new top-level
        // parameter.
        DoubleParameterContainer parameter = this.parameters.get(name);
        if (parameter == null) {
            throw new NoSuchParameterException();
        }

        // The whole-array container is updated first, so the element entries rebuilt below are
        // created after the field holds the new array.
        parameter.setValue(value);

        /* 配列データの場合 */
        if (value.getClass().isArray()) {
            // Removing through the iterator is required to delete map entries during iteration.
            // The prefix "name[" matches only the element keys of this parameter. For example,
            // replacing a length-3 array with a length-2 array drops "w[1/3]" through "w[3/3]" and
            // adds "w[1/2]" and "w[2/2]".
            try {
                // Element entries of the previous array are removed, then rebuilt from the new
                // array.
                for (Iterator<String> it = this.parameters.keySet().iterator(); it.hasNext();) {
                    if (it.next().startsWith(name + "[")) { //$NON-NLS-1$
                        it.remove();
                    }
                }
                // findField resolves the public name back to the actual Field, whether it is an
                // annotation name or a Java field name, so the new element containers point at the
                // same field as the whole-array entry.
                this.parameters.putAll(createArrayElement(findField(this.getClass(), name), name, value));
            } catch (SecurityException e) {
                throw new ParameterAccessException(e);
            } catch (NoSuchFieldException e) {
                throw new ParameterAccessException(e);
            }
        }
    }

    /**
     * 変数をセットアップします。<br>
     * 
     * <p>
     * コンストラクタでsetupParameters(getClass())として呼ばれます。
     * 
     * setterメソッドを経由して変数を設定する場合にセットアップして下さい。 <br>
     * 変数名公開関数{@link #getParameter}のテーブルを初期化します。
     * <p>
     * 
     * @param clazz セットアップを行うクラス
     * @throws ParameterAccessException パラメータを公開する変数のアクセスに失敗した場合
     */
    public void setupParameters(Class<? extends DoubleSystemOperator> clazz) throws ParameterAccessException {
        // Replaces the whole table, so entries added earlier, including element entries made by
        // setParameter, are rebuilt from the current field values.
        this.parameters = createParameters(clazz);
    }

    /**
     * 公開する変数を作成します。
     * 
     * @param clazz クラス
     * @return 公開する変数リスト
     * @throws ParameterAccessException パラメータにアクセスできない場合
     */
    private Map<String, DoubleParameterContainer> createParameters(Class<? extends DoubleSystemOperator> clazz) throws ParameterAccessException {
        // A TreeMap keeps keys sorted, which equals, hashCode and getParameterHashCode rely on for
        // a stable order.
        Map<String, DoubleParameterContainer> subParameters = new TreeMap<>();

        // Recurses up the class chain until it reaches DoubleSystemOperator itself, whose own
        // fields are scanned too. Superclass entries are put in first, so the duplicate check
        // below also catches a subclass name that clashes with an inherited one.
        if (DoubleSystemOperator.class.isAssignableFrom(clazz) && DoubleSystemOperator.class != clazz) {
            Class<? extends DoubleSystemOperator> superClass = clazz.getSuperclass().asSubclass(DoubleSystemOperator.class);
            Map<String, DoubleParameterContainer> superParameters = createParameters(superClass);
            subParameters.putAll(superParameters);
        }

        try {
            for (Field field : clazz.getDeclaredFields()) {
                Parameter parameter = field.getAnnotation(Parameter.class);
                if (parameter != null) {
                    String name;
                    // An annotation name that is not empty takes precedence; an empty name falls
                    // back to the Java field name.
                    if (1 <= parameter.name().length()) {
                        name = parameter.name();
                    } else {
                        name = field.getName();
                    }
                    if (subParameters.containsKey(name)) {
                        // The IllegalArgumentException thrown here is caught below and rewrapped
                        // as ParameterAccessException. When this runs from the constructor, it
                        // ends up as an InternalError.
                        throw new IllegalArgumentException(Messages.getString("SystemOperator.8") + name); //$NON-NLS-1$
                    }
                    subParameters.put(name, new DoubleParameterContainer(this, field, parameter, name));

                    /* 配列データの場合 */
                    if (field.getType().isArray()) {
                        // Needed to read private array fields. Only array fields are read here, to
                        // learn their current length.
                        field.setAccessible(true);
                        Object array = field.get(this);
                        // A null array yields only the whole-array entry and no element entries.
                        if (array != null) {
                            subParameters.putAll(createArrayElement(field, name, array));
                        }
                    }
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
     * @param clazz クラス
     * @param name フィールドの名前
     * @return フィールド
     * @throws SecurityException 例外
     * @throws NoSuchFieldException 例外
     */
    private Field findField(Class<? extends DoubleSystemOperator> clazz, String name) throws SecurityException, NoSuchFieldException {
        // Searches by parameter name, then by Java field name, from the given class up to the
        // base class.
        for (Field field : clazz.getDeclaredFields()) {
            // Tries the public name first: the annotation name if it is set, otherwise the field
            // name. Only annotated fields count in this step.
            Parameter parameter = field.getAnnotation(Parameter.class);
            if (parameter != null && name.equals(1 <= parameter.name().length() ? parameter.name() : field.getName())) {
                return field;
            }
        }
        // Falls back to an unannotated field with that exact Java name in this class, before
        // moving to the superclass.
        if (containsField(clazz, name)) {
            return clazz.getDeclaredField(name);
        } else if (DoubleSystemOperator.class.isAssignableFrom(clazz) && DoubleSystemOperator.class != clazz) {
            Class<? extends DoubleSystemOperator> superClass = clazz.getSuperclass().asSubclass(DoubleSystemOperator.class);
            return findField(superClass, name);
        }

        // Reached only after DoubleSystemOperator itself has been searched without a match.
        throw new NoSuchFieldException();
    }

    /**
     * クラスにフィールドが存在するかを評価します．
     * 
     * @param clazz クラス
     * @param name フィールドの名前
     * @return クラスにフィールドが存在する場合は<code>true</code>
     */
    private boolean containsField(Class<? extends DoubleSystemOperator> clazz, String name) {
        // getDeclaredFields does not include inherited fields, so findField has to walk the
        // superclasses itself.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 配列要素
     * 
     * @param field フィールド
     * @param name 変数の名前
     * @param array 配列
     * @return 変数の対応
     */
    private Map<String, DoubleParameterContainer> createArrayElement(Field field, String name, Object array) {
        Map<String, DoubleParameterContainer> subParameters = new TreeMap<>();
        Parameter parameter = field.getAnnotation(Parameter.class);
        // Indices in names are 1-based. Length 1 gives "name[1]", any other length gives
        // "name[i/length]", and a length of 0 gives an empty map.
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            String elementName;
            if (length == 1) {
                elementName = name + "[" + (i + 1) + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            } else {
                elementName = name + "[" + (i + 1) + "/" + length + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            }
            if (subParameters.containsKey(elementName)) {
                throw new RuntimeException(Messages.getString("SystemOperator.14") + elementName); //$NON-NLS-1$
            }
            // All element containers share the same Field and annotation, and differ only by their
            // element name.
            subParameters.put(elementName, new DoubleParameterContainer(this, field, parameter, elementName));
        }
        return subParameters;
    }

    /**
     * 公開された変数を見るためのメソッドです。
     * 
     * @return 公開された変数の集合
     */
    public Set<DoubleParameterContainer> getParameters() {
        // A TreeSet sorts by natural order, so DoubleParameterContainer must be Comparable or
        // adding throws ClassCastException. The set is a fresh copy; changing it does not change
        // the table.
        Set<DoubleParameterContainer> paras = new TreeSet<>();
        for (DoubleParameterContainer parameter : this.parameters.values()) {
            /* 配列の場合でも各要素を出す様にする。 */
            if (parameter.getType().isArray() && !parameter.getName().contains("[")) { //$NON-NLS-1$
                continue;
            }
            paras.add(parameter);
        }
        return paras;
    }

    /**
     * 組み合わせたシステムの入出力数を自動的にセットするか否かを設定します．
     * 
     * @param flag 自動的にセットする場合は<code>true</code>
     */
    public void setAutoSize(boolean flag) {
        this.autoSize = flag;
    }

    /**
     * 組み合わせたシステムの入出力数を自動的にセットするか否かを返します．
     * 
     * @return 自動的にセットする場合は<code>true</code>
     */
    public boolean isAutoSize() {
        return this.autoSize;
    }

    /**
     * このコンポーネントの入出力次元をリセットします．
     */
    public void resetAutoSize() {
        // Does nothing unless autoSize is on. stateSize is never reset here.
        if (this.autoSize == false) {
            return;
        }
        if (this.inputSize != -1) {
            this.inputSize = -1;
        }

        if (this.outputSize != -1) {
            this.outputSize = -1;
        }
    }

    /**
     * 入出力サイズが定義されているかを評価します．
     * 
     * @return 入出力サイズが定義されている場合は<code>true</code>
     */
    public boolean isSizeDefined() {
        // Both sizes must be set; a block with only its inputs known still counts as undefined.
        return this.inputSize != -1 && this.outputSize != -1;
    }
}
