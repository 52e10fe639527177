/*
 * Stand-in for the NFC numerical library: written from its callers in this project, with only
 * the members they call. Shared by the stand-ins of both generations.
 */
package org.obvotec.nfc.rpn;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Reads the symbol stack of an operand. An operand on a stack whose own stack is more than itself
 * stands for that expression. As text, a sum is "a + b" (or "a - b"), a product "a*b" with sums
 * in parentheses, an inverse "a~" ("(a + b)~"), a negative leaf "-a"; a leaf without an
 * expression is written by its value.
 */
public abstract class AbstractExpressionProcessor implements ReversePolishNotationProcessor {

	/** A term of the text: its text, whether it is a sum, and whether it is 0, 1 or -1. */
	static final class Term {

		final String text;
		final boolean sum;
		/** 0 for the zero, 1 or -1 for the units, else 2 */
		final int value;

		Term(String text, boolean sum, int value) {
			this.text = text;
			this.sum = sum;
			this.value = value;
		}

		String factor() {
			return this.sum ? "(" + this.text + ")" : this.text; //$NON-NLS-1$ //$NON-NLS-2$
		}

		Term negate() {
			if (this.value == 0) {
				return this;
			}
			if (this.value != 2) {
				return new Term(Integer.toString(-this.value), false, -this.value);
			}
			return this.text.startsWith("-") ? new Term(this.text.substring(1), this.sum, 2) : new Term("-" + factor(), false, 2); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** @return whether 0 terms and 1 factors are left out of sums and products */
	abstract boolean isCancelling();

	@Override
	public String getResult(ReversePolishNotationOperand operand) {
		return term(operand).text;
	}

	private Term leaf(ReversePolishNotationOperand operand) {
		if (operand.isZeroOperand()) {
			return new Term("0", false, 0); //$NON-NLS-1$
		}
		if (operand.isUnitOperand() || operand.isNegativeUnitOperand()) {
			final int unit = operand.isUnitOperand() ? 1 : -1;
			return new Term(operand.getExpression().isEmpty() ? Integer.toString(unit) : operand.getExpression(), false, unit);
		}
		final String expression = operand.getExpression().isEmpty() ? String.valueOf(operand.getOperandValue()) : operand.getExpression();
		final Term term = new Term(expression, expression.contains(" + ") || expression.contains(" - "), 2); //$NON-NLS-1$ //$NON-NLS-2$
		return operand.isNegative() ? term.negate() : term;
	}

	private Term term(ReversePolishNotationOperand operand) {
		final List<ReversePolishNotationSymbol> stack = operand.getSymbolStack();
		if (stack == null || stack.isEmpty() || stack.size() == 1 && stack.get(0) == operand) {
			return leaf(operand);
		}
		final Deque<Term> terms = new ArrayDeque<>();
		for (ReversePolishNotationSymbol symbol : stack) {
			if (!symbol.isReversePolishNotationOperator()) {
				terms.push(symbol == operand ? leaf(operand) : term((ReversePolishNotationOperand)symbol));
			} else if (((ReversePolishNotationOperator)symbol).isUnary()) {
				terms.push(inverse(terms.pop()));
			} else {
				final Term left = terms.pop();
				final Term right = terms.pop();
				terms.push(symbol == AddOperator.getInstance() ? add(left, right) : multiply(left, right));
			}
		}
		return terms.pop();
	}

	private Term add(Term left, Term right) {
		if (isCancelling() && right.value == 0) {
			return left;
		}
		if (isCancelling() && left.value == 0) {
			return right;
		}
		final boolean minus = right.text.startsWith("-"); //$NON-NLS-1$
		return new Term(left.text + (minus ? " - " + right.text.substring(1) : " + " + right.text), true, 2); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Term multiply(Term left, Term right) {
		if (isCancelling()) {
			if (left.value == 0 || right.value == 0) {
				return new Term("0", false, 0); //$NON-NLS-1$
			}
			if (left.value != 2) {
				return left.value == 1 ? right : right.negate();
			}
			if (right.value != 2) {
				return right.value == 1 ? left : left.negate();
			}
		}
		return new Term(left.factor() + "*" + right.factor(), false, 2); //$NON-NLS-1$
	}

	private Term inverse(Term term) {
		if (isCancelling() && (term.value == 1 || term.value == -1)) {
			return term;
		}
		final boolean bare = !term.sum && !term.text.contains("*") && !term.text.startsWith("-"); //$NON-NLS-1$ //$NON-NLS-2$
		return new Term((bare ? term.text : "(" + term.text + ")") + "~", false, 2); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Evaluates the symbol stack of an operand: the result has the value of the expression, and its
	 * stack holds the terms of the expression multiplied out, each a leaf with its expression and
	 * sign.
	 * 
	 * @param operand an operand
	 * @return the evaluated operand
	 */
	public ReversePolishNotationOperand evaluate(ReversePolishNotationOperand operand) {
		final List<ReversePolishNotationOperand> terms = expand(operand);
		ReversePolishNotationOperand value = null;
		for (ReversePolishNotationOperand term : terms) {
			value = value == null ? term : value.add(term);
		}
		final ReversePolishNotationOperand result = operand.createOperand(value == null ? operand.getOperandValue() : value.getOperandValue());
		result.setSymbolStack(new ArrayList<ReversePolishNotationSymbol>(terms));
		result.setSingleTerm(terms.size() <= 1);
		result.setExpression(terms.size() == 1 ? terms.get(0).getExpression() : operand.getExpression());
		result.setNegative(terms.size() == 1 && terms.get(0).isNegative());
		return result;
	}

	/** The terms of the expression of an operand, multiplied out. */
	private List<ReversePolishNotationOperand> expand(ReversePolishNotationOperand operand) {
		final List<ReversePolishNotationSymbol> stack = operand.getSymbolStack();
		final List<ReversePolishNotationOperand> single = new ArrayList<>();
		if (stack == null || stack.isEmpty() || stack.size() == 1 && stack.get(0) == operand) {
			single.add(operand);
			return single;
		}
		final Deque<List<ReversePolishNotationOperand>> sums = new ArrayDeque<>();
		for (ReversePolishNotationSymbol symbol : stack) {
			if (!symbol.isReversePolishNotationOperator()) {
				sums.push(symbol == operand ? List.of(operand) : expand((ReversePolishNotationOperand)symbol));
			} else if (((ReversePolishNotationOperator)symbol).isUnary()) {
				final ReversePolishNotationOperand inner = sum(operand, sums.pop());
				final ReversePolishNotationOperand inverse = inner.inverse();
				inverse.setSymbolStack(new ArrayList<>(List.of(inverse)));
				inverse.setExpression(inverse(term(inner)).text);
				inverse.setNegative(false);
				sums.push(List.of(inverse));
			} else {
				final List<ReversePolishNotationOperand> left = sums.pop();
				final List<ReversePolishNotationOperand> right = sums.pop();
				final List<ReversePolishNotationOperand> result = new ArrayList<>();
				if (symbol == AddOperator.getInstance()) {
					result.addAll(left);
					result.addAll(right);
				} else {
					for (ReversePolishNotationOperand l : left) {
						for (ReversePolishNotationOperand r : right) {
							final ReversePolishNotationOperand product = l.createOperand(((ReversePolishNotationOperator)symbol).operate(l, r).getOperandValue());
							final Term text = multiply(leaf(l), leaf(r));
							product.setNegative(text.text.startsWith("-")); //$NON-NLS-1$
							product.setExpression(product.isNegative() ? text.text.substring(1) : text.text);
							result.add(product);
						}
					}
				}
				sums.push(result);
			}
		}
		return sums.pop();
	}

	/** The sum of terms, as one leaf. */
	private ReversePolishNotationOperand sum(ReversePolishNotationOperand kind, List<ReversePolishNotationOperand> terms) {
		ReversePolishNotationOperand value = terms.get(0);
		Term text = leaf(value);
		for (ReversePolishNotationOperand term : terms.subList(1, terms.size())) {
			value = value.add(term);
			text = add(text, leaf(term));
		}
		final ReversePolishNotationOperand sum = kind.createOperand(value.getOperandValue());
		sum.setExpression(text.text);
		sum.setSingleTerm(terms.size() == 1);
		return sum;
	}
}
