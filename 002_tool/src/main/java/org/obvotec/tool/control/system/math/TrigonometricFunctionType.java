package org.obvotec.tool.control.system.math;

/**
 * 三角関数のタイプを定義する列挙型です。
 * <p>
 * 以下のタイプが定義されています。
 * <ul>
 * <li>サイン</li>
 * <li>コサイン</li>
 * <li>タンジェント</li>
 * <li>アークサイン</li>
 * <li>アークコサイン</li>
 * <li>アークタンジェント</li>
 * <li>グレードアークタンジェント</li>
 * <li>ハイパーブリック・サイン</li>
 * <li>ハイパーブリック・コサイン</li>
 * <li>ハイパーブリック・タンジェント</li>
 * <li>ハイパーブリック・アークサイン</li>
 * <li>ハイパーブリック・アークコサイン</li>
 * <li>ハイパーブリック・アークタンジェント</li>
 * </ul>
 */
public enum TrigonometricFunctionType {
    // 0
    SIN(Messages.getString("TrigonometricFunctionType.0"), "sin(u)"), // 1 //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * The message keys go up in steps of two. They are lookup keys into the message bundle and
     * must match it.
     */
    COS(Messages.getString("TrigonometricFunctionType.2"), "cos(u)"), // 2 //$NON-NLS-1$ //$NON-NLS-2$
    TAN(Messages.getString("TrigonometricFunctionType.4"), "tan(u)"), // 3 //$NON-NLS-1$ //$NON-NLS-2$
    ASIN(Messages.getString("TrigonometricFunctionType.6"), "asin(u)"), // 4 //$NON-NLS-1$ //$NON-NLS-2$
    ACOS(Messages.getString("TrigonometricFunctionType.8"), "acos(u)"), // 5 //$NON-NLS-1$ //$NON-NLS-2$
    ATAN(Messages.getString("TrigonometricFunctionType.10"), "atan(u)"), // 6 //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * ATAN2 is the only type that takes two arguments. TrigonometricFunction splits the input into
     * halves and halves the output size for it.
     */
    ATAN2(Messages.getString("TrigonometricFunctionType.12"), "atan2(u1,u2)"), // 7 //$NON-NLS-1$ //$NON-NLS-2$
    SINH(Messages.getString("TrigonometricFunctionType.14"), "sinh(u)"), // 8 //$NON-NLS-1$ //$NON-NLS-2$
    COSH(Messages.getString("TrigonometricFunctionType.16"), "cosh(u)"), // 9 //$NON-NLS-1$ //$NON-NLS-2$
    TANH(Messages.getString("TrigonometricFunctionType.18"), "tanh(u)"), // 10 //$NON-NLS-1$ //$NON-NLS-2$
    ASINH(Messages.getString("TrigonometricFunctionType.20"), "asinh(u)"), // 11 //$NON-NLS-1$ //$NON-NLS-2$
    ACOSH(Messages.getString("TrigonometricFunctionType.22"), "acosh(u)"), // 12 //$NON-NLS-1$ //$NON-NLS-2$
    ATANH(Messages.getString("TrigonometricFunctionType.24"), "atanh(u)"); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Display text of the expression, for example "sin(u)". The computation is chosen by the
     * constant in TrigonometricFunction's switch, not by this string.
     */
    private String function;
    private String name;

    /**
     * コンストラクタです。
     * 
     * @param name
     *            型の名前（Messagesから取り出した国際化対応済みの文字列）
     * @param function
     *            三角関数（"sin(u)"等）
     */
    TrigonometricFunctionType(String name, String function) {
        // The name is fixed once, when the enum is initialized, in the locale in effect at that
        // moment.
        this.name = name;
        this.function = function;
    }

    /**
     * 型の名前を取得します。
     * 
     * @return 名前
     */
    public String getName() {
        // Returns the localized name. toString is not overridden, so
        // TrigonometricFunction.toString shows the constant name.
        return this.name;
    }

    /**
     * 三角関数タイプに対応する関数を文字列で取得します。
     * <p>
     * 例えばSINの場合は"sin(u)"の文字列が返ります。
     * 
     * @return 三角関数タイプに対応する関数文字列
     */
    public String getFunction() {
        return this.function;
    }
}
