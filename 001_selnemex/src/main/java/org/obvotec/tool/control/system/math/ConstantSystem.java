/*
 * Models a static linear gain y = K·u, with K kept as the D matrix of an internal LinearSystem,
 * and combines such gains by addition, subtraction, multiplication, feedback, inversion and sign
 * change. Each ConstantSystem combination returns a new instance whose numeric gain is computed
 * directly. Only when the shared static requiringABCD flag is set do add, multiply, subtract and
 * the sensitivity method also record a symbolic form, either as a reverse-Polish symbol stack or
 * as an expression string. getParsedOperand turns a stack into text, and getMultipliedSystem
 * evaluates it with an ExpressionProcessor. The LinearSystemOperator overloads instead delegate to
 * the LinearSystem and return a dynamic system.
 */
package org.obvotec.tool.control.system.math;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.rpn.AbstractExpressionProcessor;
import org.obvotec.nfc.rpn.AddOperator;
import org.obvotec.nfc.rpn.ExpressionProcessor;
import org.obvotec.nfc.rpn.InverseOperator;
import org.obvotec.nfc.rpn.MultiplyOperator;
import org.obvotec.nfc.rpn.ReversePolishNotationOperand;
import org.obvotec.nfc.rpn.ReversePolishNotationOperator;
import org.obvotec.nfc.rpn.ReversePolishNotationSymbol;
import org.obvotec.nfc.scalar.DoubleNumberUtil;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.system.LinearSystemOperator;
import org.obvotec.tool.control.system.SymbolicOperator;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;

/**
 * 定数ゲインを表すシステムです．
 * 
 */
public class ConstantSystem extends BaseContinuousStaticSystem implements LinearSystemOperator, SymbolicOperator, ReversePolishNotationOperand {

    /** 定数ゲインを表すシステム */
    private LinearSystem gainSystem;

    /** 式表現 */
    private String expression = "";

    /** 式表現が1つの項からなるかどうか */
    private boolean singleTerm = true;

    /** シンボルスタック */
    private List<ReversePolishNotationSymbol> symbolStack = new ArrayList<ReversePolishNotationSymbol>();

    /** ハッシュ文字列 */
    private String tag;

    /** ABCDのシンボリック表現が必要かどうかを表すフラグ */
    private static boolean requiringABCD = false;

    /** 符号 */
    private boolean isNegative = false;

    /** 変数格納物かどうか */
    private boolean isVariable = false;

    /**
     * コンストラクタ
     * 
     * @param inputSize 入力サイズ
     * @param outputSize 出力サイズ
     */
    public ConstantSystem(int inputSize, int outputSize) {
        // Leaves gainSystem null, so a gain must be set before outputEquation or any gain query
        // dereferences it.
        super(inputSize, outputSize);
        this.setHasDirectFeedthrough(true);
        this.setLinear(true);

        // The tag is the hash code taken while the gain is still null and the expression empty,
        // and it is not updated when the gain changes later.
        this.tag = "" + this.hashCode();
        // Each new instance starts with itself as the only symbol, the reverse-Polish form of a
        // lone operand.
        this.symbolStack.add(this);
    }

    /**
     * コンストラクタ
     * 
     * @param gain 定数ゲイン
     */
    public ConstantSystem(Matrix gain) {
        // A gain with r rows and c columns maps c inputs to r outputs; a 2x3 gain gives input size
        // 3 and output size 2.
        this(gain.getColumnSize(), gain.getRowSize());

        this.gainSystem = LinearSystemFactory.createConstant(gain);

    }

    /**
     * 定数ゲインを設定します．
     * 
     * @param gain 定数ゲイン
     */
    public void setGain(Matrix gain) {
        // Only the gain is replaced; the port sizes are left as they were.
        this.gainSystem = LinearSystemFactory.createConstant(gain);
    }

    @Override
    public Matrix outputEquation(double time, Matrix input) {
        return this.gainSystem.getD().multiply(input);
    }

    /**
     * unitか判定する．
     * 
     * @return unitなら true．違うならfalse
     */
    public boolean isUnit() {
        Matrix K = this.gainSystem.getD();

        // Non-square gains are never reported as unit, whatever isUnit returns for them.
        if (K.getRowSize() == K.getColumnSize() && K.isUnit())
            return true;

        return false;
    }

    /**
     * negative unitか判定する．
     * 
     * @return negative unitなら true．違うならfalse
     */
    public boolean isNegativeUnit() {
        Matrix K = this.gainSystem.getD();

        // True when the gain is square and its negation is the identity, for example
        // [[-1,0],[0,-1]].
        if (K.getRowSize() == K.getColumnSize() && K.unaryMinus().isUnit())
            return true;

        return false;
    }

    /**
     * このシステムに他の定数ゲイン・システムを加算します．
     * 
     * @param opponent 他の定数ゲイン・システム
     * 
     * @return 加算された定数ゲイン・システム
     */
    public ConstantSystem add(ConstantSystem opponent) {
        Matrix gain = this.gainSystem.getD().add(opponent.gainSystem.getD());

        ConstantSystem constantSystem = new ConstantSystem(gain);
        // The result counts as a variable if either operand does; subtract, multiply and feedback
        // apply the same rule.
        constantSystem.setVariable(this.isVariable || opponent.isVariable);
        // Without the static flag, the result keeps the default stack that holds only itself.
        if (!requiringABCD) {
            return constantSystem;
        }

        // The stack is the opponent's symbols, then this instance's symbols, then the operator;
        // with this stack [a] and opponent stack [b], the result is [b, a, +].
        constantSystem.setSymbolStack(this.createSymbolStack(opponent, AddOperator.getInstance()));

        return constantSystem;
    }

    /**
     * 他の定数ゲイン・システムを減算する．
     * 
     * @param opponent 他の定数ゲイン・システム
     * 
     * @return 減算された定数ゲイン・システム
     */
    public ConstantSystem subtract(ConstantSystem opponent) {

        ConstantSystem constantSystem = new ConstantSystem(this.gainSystem.getD().subtract(opponent.gainSystem.getD()));
        constantSystem.setVariable(this.isVariable || opponent.isVariable);
        if (!requiringABCD) {
            return constantSystem;
        }

        // Subtraction records its symbolic form as an expression string rather than a symbol
        // stack, so the result's stack stays the default one holding only itself.
        constantSystem.setSubtractiveExpression(this, opponent);

        return constantSystem;
    }

    /**
     * 減算された式を設定します．
     * 
     * @param first 被減数
     * @param second 減数
     */
    private void setSubtractiveExpression(ConstantSystem first, ConstantSystem second) {
        // A multi-term subtrahend is parenthesized so its signs survive: first 'K1' and second 'K2
        // + K3' give 'K1 - (K2 + K3)'.
        String secondExpression = second.isSingleTerm() ? second.getExpression() : "(" + second.getExpression() + ")";

        // A zero subtrahend leaves the first expression unchanged, and a zero minuend gives a
        // leading minus.
        if (second.isZero() || second.gainSystem.getD().isZero()) {
            this.setExpression(first.getExpression());
        } else if (first.isZero() || first.gainSystem.getD().isZero()) {
            this.setExpression("- " + secondExpression);
        } else {
            this.setExpression(first.getExpression() + " - " + secondExpression);
        }
        // Marked multi-term in every branch, including the one that only copies the first
        // expression.
        this.setSingleTerm(false);
    }

    /**
     * このシステムに他の定数ゲイン・システムを乗算します．
     * 
     * @param opponent 他の定数ゲイン・システム
     * 
     * @return 乗算された定数ゲイン・システム
     */
    public ConstantSystem multiply(ConstantSystem opponent) {
        // A square unit returns this same instance rather than a copy, with no symbol added.
        if (opponent instanceof UnitSystem && ((UnitSystem) opponent).square)
            return this;

        // This gain is on the left: a 2x3 gain times a 3x1 opponent gain gives a 2x1 product.
        Matrix gain = this.gainSystem.getD().multiply(opponent.gainSystem.getD());

        ConstantSystem constantSystem = new ConstantSystem(gain);
        constantSystem.setVariable(this.isVariable || opponent.isVariable);
        if (!requiringABCD) {
            return constantSystem;
        }

        constantSystem.setSymbolStack(this.createSymbolStack(opponent, MultiplyOperator.getInstance()));

        return constantSystem;
    }

    /**
     * このシステムに他の定数ゲイン・システムに関するフィードバックを行う．
     * 
     * @param opponent 他の定数ゲイン・システム
     * 
     * @return フィードバック後のシステム
     */
    public ConstantSystem feedback(ConstantSystem opponent) {
        return this.feedback(opponent, true);
    }

    /**
     * このシステムに他の定数ゲイン・システムに関するフィードバックを行う．
     * 
     * @param opponent システム
     * @param negativeFeedback 負フィードバックの場合true．違う場合false
     * 
     * @return フィードバック後のシステム
     */
    public ConstantSystem feedback(ConstantSystem opponent, boolean negativeFeedback) {
        Matrix gain1 = this.gainSystem.getD();
        Matrix gain2 = opponent.gainSystem.getD();

        // No symbol stack or expression is recorded for feedback, even when requiringABCD is set.
        if (negativeFeedback) {
            ConstantSystem constantSystem = new ConstantSystem(((Matrix) DoubleMatrix.unit(gain1.getRowSize()).add(gain1.multiply(gain2))).leftDivide(gain1));
            constantSystem.setVariable(this.isVariable || opponent.isVariable);
            return constantSystem;
        } else {
            // Positive feedback uses I − K1·K2 instead; the same scalars give 2/(1 − 6) = −0.4.
            ConstantSystem constantSystem = new ConstantSystem(((Matrix) DoubleMatrix.unit(gain1.getRowSize()).subtract(gain1.multiply(gain2))).leftDivide(gain1));
            constantSystem.setVariable(this.isVariable || opponent.isVariable);
            return constantSystem;
        }
    }

    /**
     * ゲインを返します。
     * 
     * @return ゲイン
     */
    public Matrix getGain() {
        return this.gainSystem.getD();
    }

    @Override
    public LinearSystem getLinearSystem() {
        return this.gainSystem;
    }

    @Override
    public void setLinearSystem(LinearSystem system) {
        // Port sizes follow the new system, which setGain does not do.
        this.gainSystem = system;
        this.setInputSize(system.getInputSize());
        this.setOutputSize(system.getOutputSize());
    }

    @Override
    public boolean hasVariableA() {
        // All four hasVariable queries return the single isVariable flag, which only
        // setHasVariableD and setVariable change.
        return isVariable;
    }

    @Override
    public boolean hasVariableB() {
        return isVariable;
    }

    @Override
    public boolean hasVariableC() {
        return isVariable;
    }

    @Override
    public boolean hasVariableD() {
        return isVariable;
    }

    @Override
    public void setHasVariableA(boolean hasVariableA) {
    }

    @Override
    public void setHasVariableB(boolean hasVariableB) {
    }

    @Override
    public void setHasVariableC(boolean hasVariableC) {
    }

    @Override
    public void setHasVariableD(boolean hasVariableD) {
        isVariable = hasVariableD;
    }

    @Override
    public Matrix getA() {
        return this.gainSystem.getA();
    }

    @Override
    public Matrix getB() {
        return this.gainSystem.getB();
    }

    @Override
    public Matrix getC() {
        return this.gainSystem.getC();
    }

    @Override
    public Matrix getD() {
        return this.gainSystem.getD();
    }

    @Override
    public LinearSystemOperator add(LinearSystemOperator opponent) {
        return this.add(opponent, true);
    }

    @Override
    public LinearSystemOperator add(LinearSystemOperator opponent, boolean simplify) {
        // Delegates to the LinearSystem operation and wraps the result as a continuous dynamic
        // system, so the outcome is no longer a ConstantSystem; the shorter overloads pass
        // simplify = true.
        return new ContinuousLinearDynamicSystem(this.gainSystem.add(opponent.getLinearSystem(), simplify));
    }

    @Override
    public LinearSystemOperator subtract(LinearSystemOperator opponent) {
        return this.subtract(opponent, true);
    }

    @Override
    public LinearSystemOperator subtract(LinearSystemOperator opponent, boolean simplify) {
        return new ContinuousLinearDynamicSystem(this.gainSystem.subtract(opponent.getLinearSystem(), simplify));
    }

    @Override
    public LinearSystemOperator multiply(LinearSystemOperator system) {
        return this.multiply(system, true);
    }

    @Override
    public LinearSystemOperator multiply(LinearSystemOperator opponent, boolean simplify) {
        return new ContinuousLinearDynamicSystem(this.gainSystem.multiply(opponent.getLinearSystem(), simplify));
    }

    @Override
    public LinearSystemOperator feedback(LinearSystemOperator system) {
        // Defaults to negative feedback with simplification.
        return this.feedback(system, true, true);
    }

    @Override
    public LinearSystemOperator feedback(LinearSystemOperator opponent, boolean negativeFeedback) {
        return this.feedback(opponent, negativeFeedback, true);
    }

    @Override
    public LinearSystemOperator feedback(LinearSystemOperator opponent, boolean negativeFeedback, boolean simplify) {
        return new ContinuousLinearDynamicSystem(this.gainSystem.feedback(opponent.getLinearSystem(), negativeFeedback, simplify));
    }

    @Override
    public ConstantSystem unaryMinus() {
        // Negation goes through multiply with a NegativeUnitSystem sized to the gain's column
        // count, so the multiply rules for gain and symbols apply.
        ConstantSystem system = this.multiply(new NegativeUnitSystem(this.gainSystem.getD().getColumnSize()));

        return system;
    }

    /**
     * 負を表す式を設定します．
     * 
     * @param system 符号を反転する元のシステム
     */
    protected void setUnaryMinusExpression(ConstantSystem system) {
        // A zero operand loses its expression; otherwise it takes the source's tag and the
        // opposite of the source's sign flag.
        if (system.isZero() || system.gainSystem.getD().isZero()) {
            this.setExpression("");
        } else {
            this.setTag(system.getTag());
            this.setNegative(!system.isNegative);
        }
    }

    @Override
    public ConstantSystem unityFeedback() {
        return this.unityFeedback(true, true);
    }

    @Override
    public ConstantSystem unityFeedback(boolean negativeFeedback) {
        return this.unityFeedback(negativeFeedback, true);
    }

    @Override
    public ConstantSystem unityFeedback(boolean negativeFeedback, boolean simplify) {
        Matrix K = this.gainSystem.getD();

        if (negativeFeedback) {
            // Unity negative feedback left-divides K by I + K; for scalar K = 3 this is 3/4 =
            // 0.75, and the positive branch gives 3/(1 − 3) = −1.5.
            ConstantSystem constantSystem = new ConstantSystem(DoubleMatrix.unit(K).add(K).leftDivide(K));
            constantSystem.setVariable(this.isVariable);
            return constantSystem;
        } else {
            ConstantSystem constantSystem = new ConstantSystem(DoubleMatrix.unit(K).subtract(K).leftDivide(K));
            constantSystem.setVariable(this.isVariable);
            return constantSystem;
        }

    }

    /**
     * このシステムが結線可能かどうかを判定する．
     * 
     * @param negativeFeedback フィードバックの符号が負ならtrue，正ならfalse
     * 
     * @return システムが結線可能ならtrue, そうでないならfalse
     */
    public boolean isUnityFeedbackWellPosed(boolean negativeFeedback) {
        Matrix K = this.getGain();

        // A non-square gain cannot be closed in a unity loop, so it is rejected before any rank
        // test.
        if (K.getRowSize() != K.getColumnSize()) {
            return false;
        }
        // The loop is well posed when I + K (negative) or I − K (positive) has full rank; scalar K
        // = 1 with positive feedback gives I − K = 0, so the result is false.
        if (negativeFeedback) {
            return ((NumericalMatrixOperator) DoubleMatrix.unit(K).add(K)).isFullRank();
        } else {
            return ((NumericalMatrixOperator) DoubleMatrix.unit(K).subtract(K)).isFullRank();
        }
    }

    /**
     * 感度システムを返します.
     * 
     * @param negativeFeedback 負フィードバックならtrue, 正フィードバックならfalse
     * 
     * @return 感度システム
     */
    public ConstantSystem getSensitivityOfUnityFeedback(boolean negativeFeedback) {
        Matrix K = this.getGain();

        // The sensitivity gain is (I + K)^-1 or (I − K)^-1; scalar K = 1 with negative feedback
        // gives 0.5.
        Matrix gain = negativeFeedback ? DoubleMatrix.unit(K).add(K).inverse() : DoubleMatrix.unit(K).subtract(K).inverse();

        ConstantSystem constantSystem = new ConstantSystem(gain);
        constantSystem.setVariable(this.isVariable);
        if (!requiringABCD) {
            return constantSystem;
        }

        // A zero gain has identity sensitivity, returned as a fresh UnitSystem sized by the input
        // instead of the computed instance and without setting its variable flag.
        if (this.isZero() || this.gainSystem.getD().isZero()) {
            return new UnitSystem(this.getInputSize());
        }

        // The symbolic form is rebuilt as I + K, or I + K·(−I) for positive feedback, and then
        // inverted, so the returned instance comes from inverse() rather than from constantSystem.
        ConstantSystem system = negativeFeedback ? new UnitSystem(constantSystem.getInputSize()).add(this) : new UnitSystem(constantSystem.getInputSize())
                .add(this.multiply(new NegativeUnitSystem(this.getInputSize())));

        system.setVariable(this.isVariable);
        system.setSingleTerm(false);
        return system.inverse();
    }

    @Override
    public ConstantSystem inverse() {
        Matrix gain = this.getGain();
        ((DoubleMatrix) gain).singularValue();
        // The flag is handed to Matrix.inverse together with the tolerance computed below.
        boolean stopIfSingular = true;
        // 許容誤差はゲインのフロベニウスノルムと計算機イプシロンの積
        gain = gain.inverse(((DoubleMatrix) gain).frobNorm().doubleValue() * DoubleNumberUtil.EPS, stopIfSingular);

        ConstantSystem inversGain = (ConstantSystem) createOperand(gain);
        inversGain.setVariable(this.isVariable);
        // createOperand leaves the new instance's own entry at the bottom of its stack; removing
        // it and appending this instance and the inverse operator gives the stack [this, inv],
        // meaning 'invert this' in reverse-Polish order.
        inversGain.getSymbolStack().remove(0);
        inversGain.addSymbol(this);
        inversGain.addSymbol(InverseOperator.getInstance());
        return inversGain;
    }

    @Override
    public String getExpression() {
        return this.expression;
    }

    @Override
    public void setExpression(String expression) {
        this.expression = expression;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * シンボリックな表現が必要かどうかを返します．
     * 
     * @return ABCDのシンボリック表現が必要ならtrue, そうでないならfalse
     */
    public static boolean isRequiringABCD() {
        return requiringABCD;
    }

    /**
     * シンボリックな表現が必要かどうかを設定します．
     * 
     * @param reruiringABCD ABCDのシンボリック表現が必要ならtrue, そうでないならfalse
     */
    public static void setRequiringABCD(boolean reruiringABCD) {
        // The setting affects every instance and every later operation.
        ConstantSystem.requiringABCD = reruiringABCD;
    }

    /**
     * tree表現用.<br>
     * <ul>
     * <li>{@code singleTerm = true} のとき<br>式表現は、項が1つ</li>
     * <li>{@code singleTerm = false}のとき<br>式表現は、項が複数</li>
     * </ul>
     * 
     * @return the singleTerm
     */
    public boolean isSingleTerm() {
        return this.singleTerm;
    }

    /**
     * 式表現が１つの項からなるかを設定します．
     * 
     * @param singleTerm 式表現が1つの項からなるならtrue, そうでないならfalse
     */
    public void setSingleTerm(boolean singleTerm) {
        this.singleTerm = singleTerm;
    }

    @Override
    public ConstantSystem clone() {
        ConstantSystem inst = (ConstantSystem) super.clone();
        if (this.gainSystem != null) {
            inst.gainSystem = (LinearSystem) this.gainSystem.clone();
        }
        // The expression, flags and tag are copied one field at a time after super.clone.
        inst.expression = new String(this.expression);
        inst.singleTerm = this.singleTerm;
        inst.tag = this.tag;

        // The clone's stack is a read-only view of this instance's list, so later additions to
        // this list show through, and addSymbol or addSymbols on the clone throw
        // UnsupportedOperationException.
        inst.symbolStack = Collections.unmodifiableList(this.symbolStack);

        inst.isNegative = this.isNegative;
        inst.isVariable = this.isVariable;

        return inst;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares; 1231 and 1237 are the values
        // Boolean.hashCode gives for true and false.
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.gainSystem == null ? 0 : this.gainSystem.hashCode());
        hashCode = 31 * hashCode + (this.expression == null ? 0 : this.expression.hashCode());
        hashCode = 31 * hashCode + (this.singleTerm ? 1231 : 1237);
        hashCode = 31 * hashCode + (this.isNegative ? 1231 : 1237);

        return hashCode;
    }

    @Override
    public String getSignedExpression() {
        // A negative operand's text gets a leading '-' with no space, so expression 'K' becomes
        // '-K'.
        return isNegative() ? "-" + getExpression() : getExpression();
    }

    /**
     * シンボルスタックから式表現を合成して設定します．
     * 
     * @return このオペランド
     */
    public ReversePolishNotationOperand getParsedOperand() {
        String composedExpression = "";
        // Each entry is cast to an operand, so the stack must hold operands only; an operator in
        // it makes the cast fail.
        for (ReversePolishNotationSymbol symbol : getSymbolStack()) {
            String singleExpression = ((ReversePolishNotationOperand) symbol).getExpression();
            // The first term gets no joining sign: its unsigned text if this instance is negative,
            // otherwise the symbol's signed text.
            if (composedExpression.equals("")) {
                if (isNegative()) {
                    composedExpression = singleExpression;
                } else {
                    composedExpression = ((ReversePolishNotationOperand) symbol).getSignedExpression();
                }
                continue;
            }

            // Each later term is joined by its own sign flag; stack [a, b, c] with only b negative
            // and texts A, B, C gives 'A - B + C'.
            if (((ReversePolishNotationOperand) symbol).isNegative()) {
                composedExpression = composedExpression + " - " + singleExpression;
            } else {
                composedExpression = composedExpression + " + " + singleExpression;
            }
        }

        // The composed text replaces this instance's expression, and the same instance is
        // returned.
        setExpression(composedExpression);

        return this;
    }

    @Override
    public void setSymbolStack(List<ReversePolishNotationSymbol> reversePolishNotationSymbolStack) {
        // Stores the given list itself, so the caller and this instance share one list.
        this.symbolStack = reversePolishNotationSymbolStack;
    }

    @Override
    public List<ReversePolishNotationSymbol> getSymbolStack() {
        return this.symbolStack;
    }

    /**
     * シンボルを追加します．
     * 
     * @param symbol 追加するシンボル
     */
    public void addSymbol(ReversePolishNotationSymbol symbol) {
        // Appends to the top of the stack; this fails on the read-only view that clone installs.
        this.symbolStack.add(symbol);
    }

    /**
     * 複数のシンボルを追加します．
     * 
     * @param symbols 追加するシンボル
     */
    public void addSymbols(List<ReversePolishNotationSymbol> symbols) {
        this.symbolStack.addAll(symbols);
    }

    @Override
    public String getStringOfSymbol() {
        // The symbol text is the unsigned expression; the sign is held separately in isNegative.
        return this.getExpression();
    }

    @Override
    public boolean isNegative() {
        return this.isNegative;
    }

    @Override
    public boolean isReversePolishNotationOperator() {
        return false;
    }

    /**
     * {@code opponent} と演算子 {@code operator}を用いて，それを複合したときの新しいシンボルスタックを返します．
     * 
     * @param opponent 他の逆ポーランド表記のオペランド
     * @param operator 二項演算子
     * @return 合成したシンボルスタック
     */
    public List<ReversePolishNotationSymbol> createSymbolStack(ReversePolishNotationOperand opponent, ReversePolishNotationOperator operator) {
        List<ReversePolishNotationSymbol> ans = new ArrayList<ReversePolishNotationSymbol>();
        ans.addAll(opponent.getSymbolStack());
        ans.addAll(this.getSymbolStack());
        ans.add(operator);

        return ans;
    }

    /**
     * 符号を設定します．
     * 
     * @param isNegative 符号を反転させるのならtrue, そうでないならfalse
     */
    public void setNegative(boolean isNegative) {
        this.isNegative = isNegative;
    }

    @Override
    public ConstantSystem invertSign() {
        // Works on a clone, so this instance keeps its gain and sign; the clone's gain is negated
        // and its sign flag flipped.
        ConstantSystem clone = this.clone();
        clone.setGain(clone.getGain().unaryMinus());
        clone.setNegative(!this.isNegative);
        return clone;
    }

    /**
     * ゲインが零行列か判定します．
     * 
     * @return 零行列ならtrue, そうでないならfalse
     */
    public boolean isZeroOperand() {
        return this.gainSystem.getD().isZero();
    }

    @Override
    public ReversePolishNotationOperand add(ReversePolishNotationOperand opponent) {
        // The cast requires the opponent to be a ConstantSystem, or a ClassCastException follows.
        return this.add((ConstantSystem) opponent);
    }

    @Override
    public ReversePolishNotationOperand multiply(ReversePolishNotationOperand opponent) {
        return this.multiply((ConstantSystem) opponent);
    }

    /**
     * シンボルスタックを評価したシステムを返します．
     * 
     * @return 評価後のシステム
     */
    public ReversePolishNotationOperand getMultipliedSystem() {
        // Evaluation runs on a clone, which leaves this instance's stack and expression untouched;
        // a multi-term result then gets its text composed from its stack.
        ConstantSystem multipliedSystem = this.clone();
        AbstractExpressionProcessor processor = new ExpressionProcessor();
        multipliedSystem = (ConstantSystem) processor.evaluate(multipliedSystem);

        if (!multipliedSystem.isSingleTerm()) {
            multipliedSystem.getParsedOperand();
        }

        return multipliedSystem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!super.equals(o))
            return false;
        if (o == null)
            return false;
        if (o.getClass() != this.getClass())
            return false;
        final ConstantSystem castedObj = (ConstantSystem) o;

        // Compares the gain system, expression, single-term flag and sign, while tag, symbol stack
        // and variable flag play no part in equality.
        if (!(this.gainSystem == null ? castedObj.gainSystem == null : this.gainSystem.equals(castedObj.gainSystem))) {
            return false;
        }
        if (!(this.expression == null ? castedObj.expression == null : this.expression.equals(castedObj.expression))) {
            return false;
        }
        if (!(this.singleTerm == castedObj.singleTerm)) {
            return false;
        }
        if (!(this.isNegative == castedObj.isNegative)) {
            return false;
        }

        return true;
    }

    /**
     * オペランドを生成して返します．
     * 
     * @param value オペランドとして生成する対象となる値
     * @return オペランド
     */
    @Override
    public ReversePolishNotationOperand createOperand(Object value) {
        // The value must be a Matrix; the new operand inherits only this instance's variable flag,
        // not its expression, tag or sign.
        ConstantSystem constantSystem = new ConstantSystem((Matrix) value);
        constantSystem.setVariable(this.isVariable);
        return constantSystem;
    }

    /**
     * 単位システムを生成します．
     * 
     * @param size オペランドのサイズ
     * @return オペランド
     */
    public ReversePolishNotationOperand createUnitOperand(int size) {
        // Unit and negative unit operands also receive this instance's variable flag.
        UnitSystem unitSystem = new UnitSystem(size);
        unitSystem.setVariable(this.isVariable);
        return unitSystem;
    }

    /**
     * negative な単位システムを生成します．
     * 
     * @param size オペランドのサイズ
     * @return オペランド
     */
    public ReversePolishNotationOperand createNegativeUnitOperand(int size) {
        NegativeUnitSystem unitSystem = new NegativeUnitSystem(size);
        unitSystem.setVariable(this.isVariable);
        return unitSystem;
    }

    /**
     * 変数格納物かどうかを設定します．
     * 
     * @param isVariable 変数格納物ならtrue, そうでないならfalse
     */
    public void setVariable(boolean isVariable) {
        this.isVariable = isVariable;
    }

    /**
     * 変数格納物かどうかを返します．
     * 
     * @return 変数格納物ならtrue, そうでないならfalse
     */
    public boolean isVariable() {
        return this.isVariable;
    }

    /**
     * 単位オペランドかどうかを返します．
     * 
     * @return 常にfalse
     */
    public boolean isUnitOperand() {
        return false;
    }

    /**
     * negative な単位オペランドかどうかを返します．
     * 
     * @return 常にfalse
     */
    public boolean isNegativeUnitOperand() {
        return false;
    }

    @Override
    public Matrix getOperandValue() {
        // During expression evaluation an operand's value is its gain matrix.
        return getGain();
    }
}
