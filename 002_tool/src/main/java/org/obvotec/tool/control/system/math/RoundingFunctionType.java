package org.obvotec.tool.control.system.math;

/**
 * 丸め関数のタイプを定義する列挙型です。
 * <p>
 * 以下のタイプが定義されています。
 * <ul>
 * <li>floor</li>
 * <li>ceil</li>
 * <li>round</li>
 * <li>fix</li>
 * </ul>
 */
public enum RoundingFunctionType {
    // 0
    FLOOR(Messages.getString("RoundingFunctionType.0"), "floor(u)"), //$NON-NLS-1$ //$NON-NLS-2$
    // 1
    CEIL(Messages.getString("RoundingFunctionType.1"), "ceil(u)"), //$NON-NLS-1$ //$NON-NLS-2$
    // 2
    ROUND(Messages.getString("RoundingFunctionType.2"), "round(u)"), //$NON-NLS-1$ //$NON-NLS-2$
    // 3
    FIX(Messages.getString("RoundingFunctionType.3"), "fix(u)"); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Display text of the expression, for example "floor(u)". The rounding itself is chosen in
     * RoundingFunction's switch.
     */
    private String function;
    private String name;

    /**
     * コンストラクタです。
     * 
     * @param name
     *            型の名前（Messagesから取り出した国際化対応済みの文字列）
     * @param function
     *            丸め関数（"floor(u)"等）
     */
    RoundingFunctionType(String name, String function) {
        // The name is fixed once, when the enum is initialized. The locale in effect at that
        // moment decides it.
        this.name = name;
        this.function = function;
    }

    /**
     * 型の名前を取得します。
     * 
     * @return 名前
     */
    public String getName() {
        // Returns the localized name. toString is not overridden and still returns the constant
        // name.
        return this.name;
    }

    /**
     * 丸め関数タイプに対応する関数を文字列で取得します。
     * <p>
     * 例えばFLOORの場合は"floor(u)"の文字列が返ります。
     * 
     * @return 丸め関数タイプに対応する関数文字列
     */
    public String getFunction() {
        return this.function;
    }
}
