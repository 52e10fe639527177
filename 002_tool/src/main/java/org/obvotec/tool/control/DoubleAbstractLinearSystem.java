package org.obvotec.tool.control;

import java.io.Serializable;
import java.io.Writer;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.util.TextGrid;

/**
 * 実数値の線形システム E dx/dt = Ax + Bu, y = Cx + Du の基底クラスです。
 * 係数行列と大きさを保持し, システムの結合(並列, 直列, フィードバック)を状態空間で計算します。
 */
public abstract class DoubleAbstractLinearSystem implements DoubleLinearSystem, Cloneable, Serializable {

	private static final long serialVersionUID = -6512871960244934013L;

	/** 伝達関数行列がプロパーならばtrue */
	protected boolean proper;
	/** 伝達関数行列が厳密にプロパー(直達項なし)ならばtrue */
	protected boolean strictlyProper = true;
	/** 入力の数 */
	protected int inputSize;
	/** 状態の数 */
	protected int stateSize;
	/** 出力の数 */
	protected int outputSize;
	/** 時間領域の種類 */
	protected TimeDomainType timeDomainType = TimeDomainType.CONTINUOUS;
	/** 入力端子の名前 */
	protected List<String> inputPortTags;
	/** 出力端子の名前 */
	protected List<String> outputPortTags;
	/** 行列A */
	protected DoubleMatrix a;
	/** 行列B */
	protected DoubleMatrix b;
	/** 行列C */
	protected DoubleMatrix c;
	/** 行列D */
	protected DoubleMatrix d;
	/** 行列E */
	protected DoubleMatrix e;
	/** 伝達関数行列から作られた場合の伝達関数行列, 他はnull */
	protected DoubleRationalPolynomialMatrix G;
	/** 各状態の指数(微分状態は0, 代数状態は1) */
	protected IntMatrix index;

	/**
	 * 状態空間表現を出力します。
	 * 
	 * @param output 出力先
	 */
	public abstract void print(Writer output);

	/**
	 * @param withInputOutput 入出力の記号を付けるならばtrue
	 * @return 状態方程式と出力方程式の記号表現
	 */
	public abstract String getSymbolicStateSpaceRepresentation(boolean withInputOutput);

	/**
	 * @param withInputOutput 入出力の記号を付けるならばtrue
	 * @return 状態方程式の記号表現
	 */
	public abstract String getSymbolicStateEquation(boolean withInputOutput);

	/**
	 * @param withInputOutput 入出力の記号を付けるならばtrue
	 * @return 出力方程式の記号表現
	 */
	public abstract String getSymbolicOutputEquation(boolean withInputOutput);

	@Override
	public abstract Object clone();

	@Override
	public DoubleMatrix getA() {
		return this.a;
	}

	@Override
	public DoubleMatrix getB() {
		return this.b;
	}

	@Override
	public DoubleMatrix getC() {
		return this.c;
	}

	@Override
	public DoubleMatrix getD() {
		return this.d;
	}

	@Override
	public DoubleMatrix getE() {
		return this.e;
	}

	@Override
	public int getInputSize() {
		return this.inputSize;
	}

	@Override
	public int getOutputSize() {
		return this.outputSize;
	}

	@Override
	public int getStateSize() {
		return this.stateSize;
	}

	@Override
	public IntMatrix getIndex() {
		return this.index;
	}

	@Override
	public boolean isProper() {
		return this.proper;
	}

	@Override
	public boolean isStrictlyProper() {
		return this.strictlyProper;
	}

	@Override
	public boolean isContinuous() {
		return this.timeDomainType == TimeDomainType.CONTINUOUS;
	}

	@Override
	public boolean isDiscrete() {
		return this.timeDomainType == TimeDomainType.DISCRETE;
	}

	@Override
	public void setTimeDomainType(TimeDomainType type) {
		this.timeDomainType = type;
	}

	/** @return 時間領域の種類 */
	public TimeDomainType getTimeDomainType() {
		return this.timeDomainType;
	}

	@Override
	public DoubleRationalPolynomialMatrix getTransferFunctionMatrix() {
		// A system made from a transfer function matrix gives that matrix back.
		if (this.G != null) {
			return this.G.createClone();
		}
		return getTransferFunctionMatrix(false);
	}

	/** @return 状態方程式の行の数(状態の数) */
	protected int getSubSystemSize() {
		return getStateSize();
	}

	/** @return 入力端子の数 */
	protected int getInputPortSize() {
		return getInputSize();
	}

	/** @return 出力端子の数 */
	protected int getOutputPortSize() {
		return getOutputSize();
	}

	private static String[] symbols(String name, int size) {
		final String[] symbols = new String[size];
		for (int i = 0; i < size; i++) {
			symbols[i] = name + (i + 1);
		}
		return symbols;
	}

	/** @return 状態の記号 x1, x2, ... */
	protected String[] getSymbolicState() {
		return symbols("x", getStateSize()); //$NON-NLS-1$
	}

	/** @return 入力の記号 u1, u2, ... */
	protected String[] getSymbolicInput() {
		return symbols("u", getInputSize()); //$NON-NLS-1$
	}

	/** @return 出力の記号 y1, y2, ... */
	protected String[] getSymbolicOutput() {
		return symbols("y", getOutputSize()); //$NON-NLS-1$
	}

	private static String[][] symbolic(DoubleMatrix matrix) {
		final String[][] text = new String[matrix.getRowSize()][matrix.getColumnSize()];
		for (int i = 0; i < text.length; i++) {
			for (int j = 0; j < text[i].length; j++) {
				text[i][j] = TextGrid.format(matrix.getDoubleElement(i + 1, j + 1));
			}
		}
		return text;
	}

	/** @return 行列Aの要素の文字列 */
	protected String[][] getSymbolicAMatrix() {
		return symbolic(this.a);
	}

	/** @return 行列Bの要素の文字列 */
	protected String[][] getSymbolicBMatrix() {
		return symbolic(this.b);
	}

	/** @return 行列Cの要素の文字列 */
	protected String[][] getSymbolicCMatrix() {
		return symbolic(this.c);
	}

	/** @return 行列Dの要素の文字列 */
	protected String[][] getSymbolicDMatrix() {
		return symbolic(this.d);
	}

	/**
	 * @return 各列の幅: 先に[A; C]の列, 続いて[B; D]の列
	 */
	protected int[] getColumnLengthesOfABCD() {
		final int n = getSubSystemSize();
		final int[] lengthes = new int[n + getInputPortSize()];
		final String[][][] left = {getSymbolicAMatrix(), getSymbolicCMatrix()};
		final String[][][] right = {getSymbolicBMatrix(), getSymbolicDMatrix()};
		for (int k = 0; k < 2; k++) {
			for (String[] row : left[k]) {
				for (int j = 0; j < n; j++) {
					lengthes[j] = Math.max(lengthes[j], row[j].length());
				}
			}
			for (String[] row : right[k]) {
				for (int j = 0; j < getInputPortSize(); j++) {
					lengthes[n + j] = Math.max(lengthes[n + j], row[j].length());
				}
			}
		}
		return lengthes;
	}

	/**
	 * 状態方程式と出力方程式を区切る線を, [A|B]の列の幅に合わせて描きます。
	 * 
	 * @param string 書き込み先
	 * @param columnLengthes 各列の幅
	 */
	protected void drawHorizontalLine(StringBuffer string, int[] columnLengthes) {
		final int n = getSubSystemSize();
		for (int j = 0; j < columnLengthes.length; j++) {
			string.append("-".repeat(columnLengthes[j])); //$NON-NLS-1$
			if (j == n - 1) {
				string.append("+"); //$NON-NLS-1$
			} else if (j != columnLengthes.length - 1) {
				string.append("--"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * getPrintingElementsStringで得た行の行番号(1行目の見出しの後)を1から振り直します。
	 * 
	 * @param lines 見出しと各行
	 */
	protected static void resetRowNumber(String[] lines) {
		for (int i = 1; i < lines.length; i++) {
			final int end = lines[i].indexOf(')') + 1;
			final String label = "(" + i + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			lines[i] = String.format("%-" + end + "s", label) + lines[i].substring(end); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @param a A
	 * @param b B
	 * @param c C
	 * @param d D
	 * @param e E
	 * @param simplify 最小実現にするならばtrue(Eが単位行列の場合)
	 * @return 線形システム
	 */
	static DoubleLinearSystem create(DoubleMatrix a, DoubleMatrix b, DoubleMatrix c, DoubleMatrix d, DoubleMatrix e, boolean simplify) {
		if (simplify && e.isUnit()) {
			final List<DoubleMatrix> minimal = Tfm2ss.minimalRealization(a, b, c, d, -1);
			return DoubleLinearSystemFactory.createLinearSystem(minimal.get(0), minimal.get(1), minimal.get(2), minimal.get(3));
		}
		return DoubleLinearSystemFactory.createLinearSystem(a, b, c, d, e);
	}

	/** @return the system, set to the time domain of this system */
	private DoubleLinearSystem timed(DoubleLinearSystem system) {
		system.setTimeDomainType(this.timeDomainType);
		return system;
	}

	private static DoubleMatrix blockDiagonal(DoubleMatrix x, DoubleMatrix y) {
		return x.appendRight(new DoubleMatrix(x.getRowSize(), y.getColumnSize())).appendDown(new DoubleMatrix(y.getRowSize(), x.getColumnSize()).appendRight(y));
	}

	private DoubleLinearSystem parallel(DoubleLinearSystem opponent, double sign, boolean simplify) {
		return timed(create(blockDiagonal(this.a, opponent.getA()), this.b.appendDown(opponent.getB()), this.c.appendRight(opponent.getC().multiply(sign)), this.d.add(opponent.getD().multiply(sign)), blockDiagonal(this.e, opponent.getE()), simplify));
	}

	@Override
	public DoubleLinearSystem add(DoubleLinearSystem opponent, boolean simplify) {
		return parallel(opponent, 1, simplify);
	}

	@Override
	public DoubleLinearSystem subtract(DoubleLinearSystem opponent, boolean simplify) {
		return parallel(opponent, -1, simplify);
	}

	@Override
	public DoubleLinearSystem multiply(DoubleLinearSystem opponent, boolean simplify) {
		// The opponent comes first: its output is this system's input.
		final List<DoubleMatrix> abcd = Series.series(opponent.getA(), opponent.getB(), opponent.getC(), opponent.getD(), this.a, this.b, this.c, this.d);
		return timed(create(abcd.get(0), abcd.get(1), abcd.get(2), abcd.get(3), blockDiagonal(opponent.getE(), this.e), simplify));
	}

	@Override
	public DoubleLinearSystem feedback(DoubleLinearSystem feedbackElement, boolean negative, boolean simplify) {
		final double sign = negative ? -1 : 1;
		final DoubleMatrix a2 = feedbackElement.getA();
		final DoubleMatrix c2 = feedbackElement.getC();
		final DoubleMatrix d2 = feedbackElement.getD();
		// y = Cy x + Dy u and the input of this system u1 = Cu x + Du u, with x = [x1; x2], solved
		// from y = C1 x1 + D1 u1 and u1 = u + sign (C2 x2 + D2 y).
		final DoubleMatrix q = DoubleMatrix.unit(this.outputSize).subtract(this.d.multiply(d2).multiply(sign)).inverse();
		final DoubleMatrix cy = q.multiply(this.c).appendRight(q.multiply(this.d).multiply(c2).multiply(sign));
		final DoubleMatrix dy = q.multiply(this.d);
		final DoubleMatrix cu = new DoubleMatrix(this.inputSize, this.stateSize).appendRight(c2.multiply(sign)).add(d2.multiply(cy).multiply(sign));
		final DoubleMatrix du = DoubleMatrix.unit(this.inputSize).add(d2.multiply(dy).multiply(sign));
		final DoubleMatrix b1 = this.b.appendDown(new DoubleMatrix(a2.getRowSize(), this.b.getColumnSize()));
		final DoubleMatrix b2 = new DoubleMatrix(this.stateSize, feedbackElement.getB().getColumnSize()).appendDown(feedbackElement.getB());
		final DoubleMatrix a = blockDiagonal(this.a, a2).add(b1.multiply(cu)).add(b2.multiply(cy));
		return timed(create(a, b1.multiply(du).add(b2.multiply(dy)), cy, dy, blockDiagonal(this.e, feedbackElement.getE()), simplify));
	}

	@Override
	public DoubleLinearSystem unityFeedback(boolean negative, boolean simplify) {
		final DoubleMatrix none = new DoubleMatrix(0, 0);
		return feedback(DoubleLinearSystemFactory.createLinearSystem(none, new DoubleMatrix(0, this.outputSize), new DoubleMatrix(this.inputSize, 0), DoubleMatrix.unit(this.inputSize, this.outputSize)), negative, simplify);
	}

	@Override
	public DoubleLinearSystem unaryMinus() {
		return create(this.a, this.b, this.c.unaryMinus(), this.d.unaryMinus(), this.e, false);
	}
}
