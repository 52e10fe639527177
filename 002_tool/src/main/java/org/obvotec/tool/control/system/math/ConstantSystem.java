/*
 * Models a static gain y = K u with no state. It is backed by a zero-state linear system whose
 * feedthrough matrix is K. Sum, product, inverse and sign change each build a new system from the
 * gains. Sum, product and inverse also record how the result was formed as a reverse Polish list
 * of symbols, so the expression can be rebuilt later. A newly constructed system's list holds only
 * itself. Expression text, sign and single-term flag are kept apart from the gain, and callers set
 * them through the operand interface.
 */
package org.obvotec.tool.control.system.math;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.rpn.AddOperator;
import org.obvotec.nfc.rpn.InverseOperator;
import org.obvotec.nfc.rpn.MultiplyOperator;
import org.obvotec.nfc.rpn.ReversePolishNotationOperand;
import org.obvotec.nfc.rpn.ReversePolishNotationOperator;
import org.obvotec.nfc.rpn.ReversePolishNotationSymbol;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.system.SymbolicOperator;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;

/**
 * 定数ゲイン y = K u を表すシステムです。和・積・逆は新しいシステムを返し、そのシンボルスタック(逆ポーランド記法)にその式を残します。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数行列
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数行列
 */
public class ConstantSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends BaseContinuousStaticSystem<RS, RM, CS, CM> implements SymbolicOperator, ReversePolishNotationOperand {

	/** 定数ゲインを D に持つ線形システム */
	private LinearSystem<RS, RM, CS, CM> gainSystem;

	/** 式表現(符号を除く) */
	private String expression = ""; //$NON-NLS-1$

	/** 式表現が1つの項からなるかどうか */
	private boolean singleTerm = true;

	/** 符号が負ならtrue */
	private boolean isNegative = false;

	/** シンボルスタック(葉は自分自身だけ) */
	private List<ReversePolishNotationSymbol> symbolStack = new ArrayList<>();

	/**
	 * ゲインの決まっていないシステムを生成します。
	 * 
	 * @param inputSize 入力数
	 * @param outputSize 出力数
	 * @param sunit スカラの単位
	 */
	public ConstantSystem(int inputSize, int outputSize, RS sunit) {
		super(inputSize, outputSize, sunit);
		// The output follows the current input with no delay, so the system is marked as having
		// direct feedthrough.
		setHasDirectFeedthrough(true);
		setLinear(true);
		// A new system is a leaf of its own expression: its symbol list starts as just itself, and
		// combine and inverse replace that list on the systems they create.
		this.symbolStack.add(this);
	}

	/**
	 * @param gain 定数ゲイン(列数が入力数、行数が出力数)
	 * @param sunit スカラの単位
	 */
	public ConstantSystem(RM gain, RS sunit) {
		// Sizes come from the gain: a 2×3 gain gives 3 inputs and 2 outputs.
		this(gain.getColumnSize(), gain.getRowSize(), sunit);
		setGain(gain);
	}

	/**
	 * 定数ゲインを設定します。入力数と出力数は変えません。
	 * 
	 * @param gain 定数ゲイン
	 */
	public void setGain(RM gain) {
		// A, B and C are empty grids (0×0, 0×inputs, outputs×0), so the linear system has no state
		// and its output is D u = gain · u. The sizes are taken from the gain itself, not from the
		// stored input and output counts.
		this.gainSystem = LinearSystemFactory.createLinearSystem(this.sunit.createZeroGrid(0, 0), this.sunit.createZeroGrid(0, gain.getColumnSize()), this.sunit.createZeroGrid(gain.getRowSize(), 0), gain);
	}

	/** @return 定数ゲイン */
	public RM getGain() {
		return this.gainSystem.getD();
	}

	@Override
	public LinearSystem<RS, RM, CS, CM> getLinearSystem() {
		return this.gainSystem;
	}

	@Override
	public RM outputEquation(RS t, RM u) {
		return getGain().multiply(u);
	}

	/** @return ゲインが符号を反転した単位行列ならtrue */
	public boolean isNegativeUnit() {
		final RM gain = getGain();
		return gain.getRowSize() == gain.getColumnSize() && gain.add(this.sunit.createUnitGrid(gain.getRowSize())).isZero();
	}

	/**
	 * @param opponent 加えるシステム
	 * @return ゲインの和を持ち、スタックに this + opponent を残すシステム
	 */
	public ConstantSystem<RS, RM, CS, CM> add(ConstantSystem<RS, RM, CS, CM> opponent) {
		// The sum needs both gains to have the same shape.
		return combine(getGain().add(opponent.getGain()), opponent, AddOperator.getInstance());
	}

	/**
	 * @param opponent 右から掛けるシステム
	 * @return ゲインの積を持ち、スタックに this * opponent を残すシステム(単位システムを掛けるときはこのシステム自身)
	 */
	public ConstantSystem<RS, RM, CS, CM> multiply(ConstantSystem<RS, RM, CS, CM> opponent) {
		// Multiplying by the identity on the right changes nothing, so the same object comes back
		// and no operator is recorded.
		if (opponent instanceof UnitSystem) {
			return this;
		}
		// The gain product K·L needs this gain's column count to equal the opponent's row count; a
		// 2×3 gain times a 3×1 gain gives a 2×1 gain.
		return combine(getGain().multiply(opponent.getGain()), opponent, MultiplyOperator.getInstance());
	}

	private ConstantSystem<RS, RM, CS, CM> combine(RM gain, ConstantSystem<RS, RM, CS, CM> opponent, ReversePolishNotationOperator operator) {
		// [opponent's symbols, this system's symbols, operator] reads as this (operator) opponent.
		final ConstantSystem<RS, RM, CS, CM> result = new ConstantSystem<>(gain, this.sunit);
		// A fresh list is built from copies, so neither operand's own list is changed.
		final List<ReversePolishNotationSymbol> stack = new ArrayList<>(opponent.getSymbolStack());
		stack.addAll(this.symbolStack);
		stack.add(operator);
		result.setSymbolStack(stack);
		return result;
	}

	/**
	 * @return 符号を反転したシステム(右から負の単位システムを掛けたもの)
	 */
	public ConstantSystem<RS, RM, CS, CM> unaryMinus() {
		return multiply(new NegativeUnitSystem<RS, RM, CS, CM>(getGain().getColumnSize(), this.sunit));
	}

	@Override
	public ConstantSystem<RS, RM, CS, CM> inverse() {
		// Inverting the gain needs a square, nonsingular matrix. The new list is [this, inverse],
		// so this object is recorded as one operand rather than its own list being copied in.
		final ConstantSystem<RS, RM, CS, CM> inverse = new ConstantSystem<>(getGain().inverse(), this.sunit);
		final List<ReversePolishNotationSymbol> stack = new ArrayList<>();
		stack.add(this);
		stack.add(InverseOperator.getInstance());
		inverse.setSymbolStack(stack);
		return inverse;
	}

	@Override
	public ConstantSystem<RS, RM, CS, CM> invertSign() {
		// The same expression with the other sign, and the negated gain.
		final ConstantSystem<RS, RM, CS, CM> inverted = new ConstantSystem<>(getGain().unaryMinus(), this.sunit);
		// Expression and single-term flag are copied and the sign is flipped, so
		// getSignedExpression yields the same text with a leading '-' added or removed. The symbol
		// list stays the new system's own one-element list.
		inverted.setExpression(this.expression);
		inverted.setSingleTerm(this.singleTerm);
		inverted.setNegative(!this.isNegative);
		return inverted;
	}

	@Override
	public ReversePolishNotationOperand add(ReversePolishNotationOperand opponent) {
		// Only a constant system is accepted; any other operand type makes the cast throw
		// ClassCastException.
		return add((ConstantSystem<RS, RM, CS, CM>) opponent);
	}

	@Override
	public ReversePolishNotationOperand multiply(ReversePolishNotationOperand opponent) {
		return multiply((ConstantSystem<RS, RM, CS, CM>) opponent);
	}

	@Override
	public ReversePolishNotationOperand createOperand(Object value) {
		// The value must be a gain matrix of type RM; the new operand's expression starts empty.
		return new ConstantSystem<>((RM) value, this.sunit);
	}

	@Override
	public RM getOperandValue() {
		return getGain();
	}

	@Override
	public boolean isZeroOperand() {
		return getGain().isZero();
	}

	/**
	 * A plain constant system never reports itself as a unit or negative unit; UnitSystem
	 * overrides the unit check.
	 */
	@Override
	public boolean isUnitOperand() {
		return false;
	}

	@Override
	public boolean isNegativeUnitOperand() {
		return false;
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
	public String getSignedExpression() {
		// Example: expression "K" with the negative flag set gives "-K".
		return this.isNegative ? "-" + this.expression : this.expression; //$NON-NLS-1$
	}

	@Override
	public boolean isNegative() {
		return this.isNegative;
	}

	@Override
	public void setNegative(boolean isNegative) {
		this.isNegative = isNegative;
	}

	@Override
	public boolean isSingleTerm() {
		return this.singleTerm;
	}

	@Override
	public void setSingleTerm(boolean singleTerm) {
		this.singleTerm = singleTerm;
	}

	@Override
	public List<ReversePolishNotationSymbol> getSymbolStack() {
		// The list itself is returned, not a copy, so a caller that changes it changes this
		// system's expression record.
		return this.symbolStack;
	}

	@Override
	public void setSymbolStack(List<ReversePolishNotationSymbol> stack) {
		this.symbolStack = stack;
	}

	@Override
	public String getStringOfSymbol() {
		// The symbol text is the unsigned expression; the sign is held in the separate flag.
		return this.expression;
	}

	@Override
	public boolean isReversePolishNotationOperator() {
		return false;
	}
}
