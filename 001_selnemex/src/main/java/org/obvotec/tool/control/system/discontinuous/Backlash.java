/*
 * Models a backlash block evaluated by an ODE solver. Each output element follows its input,
 * offset by half the dead-band width, and holds its last value while the input reverses inside
 * that band. outputEquation() estimates the input rate from the last committed time and input, and
 * only calls outside EquationSolver trials commit time, input, rate and hold values. getPiece()
 * sorts each element into states 0–4 from those committed values without changing them, and
 * getDiscontinuousPoint() compares two such classifications to estimate when the state switched.
 * initialize() rebuilds all committed values from initialOutput.
 */
package org.obvotec.tool.control.system.discontinuous;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * Backlashの構造を表すクラスであり,出力の制約を表す。<br>
 * 入力数と出力数は初期出力の行数に等しい。
 */
public class Backlash extends BaseContinuousStaticSystem implements PiecewiseContinuousAlgebraicSystem, StringExternalizable {
	@Parameter(name = "deadBandWidth", description = "Backlash.1", internationalization = true)
	private double deadBandWidth; /* 死域幅 */

	@Parameter(name = "initialOutput", description = "Backlash.3", internationalization = true)
	private Matrix initialOutput = new DoubleMatrix(1, 1); // 初期出力（入出力数もこれに合わせる）

	/**
	 * Stays true, keeping the output at initialOutput, until a committed input has an element
	 * whose magnitude reaches half the dead-band width.
	 */
	private boolean initialState = true; // 初期状態にあるかどうか

	private double previousOutputTime; // ソルバから呼ばれた時点でのoutputEquation()によって更新された最新の時刻

	private Matrix previousInput; // ソルバから呼ばれた時点でのoutputEquation()によって更新された最新の入力

	private Matrix previousRate; // ソルバから呼ばれた時点でのoutputEquation()によって更新された最新の入力の微分値

	private Matrix previousOutput; // ソルバから呼ばれた時点でのoutputEquation()によって更新された最新の出力

	/**
	 * Per element, the last output produced while following the input; this is the value held
	 * during a reversal.
	 */
	private Matrix holdOutput; // Backlashが働いたときに保持する出力

	/**
	 * For each element, 0 until the output first follows the input, then 1 after following a rise
	 * and -1 after following a fall.
	 */
	private int[] holdRateSign; // holdするときの微分値（符号のみ）

	/**
	 * バックラッシュオブジェクトを構築する。
	 */
	public Backlash() {
		this(1, new DoubleMatrix(1, 1));
	}

	/**
	 * バックラッシュオブジェクトを構築する。
	 * 
	 * @param rateLowerBound 死域幅
	 */
	public Backlash(double rateLowerBound) {
		this(rateLowerBound, new DoubleMatrix(1, 1));
	}

	/**
	 * バックラッシュオブジェクトを構築する。
	 * 
	 * @param rateLowerBound 死域幅
	 * @param initialOutput 初期出力
	 */
	public Backlash(double rateLowerBound, Matrix initialOutput) {
		super(0, 0);

		setAutoSize(true);
		setHasDirectFeedthrough(true);

		setDeadBandWidth(rateLowerBound);

		// initialize() derives every state field and both sizes from this value, so it has to be
		// assigned before that call.
		this.initialOutput = (Matrix) initialOutput.clone();
		initialize();
	}

	/**
	 * 初期値ベクトルを設定する (入出力数を同時に設定する)
	 * 
	 * @param initialOutput 初期値ベクトル
	 */
	public void setInitialOutput(Matrix initialOutput) {
		// Only the stored value and the sizes change here; the committed values and the length of
		// holdRateSign stay as they were until initialize() runs.
		this.initialOutput = (Matrix) initialOutput.clone();

		int size = initialOutput.getRowSize();
		setInputSize(size);
		setOutputSize(size);
	}

	/**
	 * 内部状態を初期値に戻す。
	 */
	@Override
	public void initialize() {
		this.previousInput = (Matrix) this.initialOutput.clone();
		this.previousOutput = (Matrix) this.initialOutput.clone();
		this.holdOutput = (Matrix) this.initialOutput.clone();

		// The rate starts at zero with the shape of initialOutput, so getPiece() at time 0 reads a
		// zero rate.
		this.previousRate = (Matrix) this.initialOutput.createZero();
		this.previousOutputTime = 0;

		this.initialState = true;

		int size = this.initialOutput.getRowSize();
		// A new int array, so every element starts at 0 and neither hold test can succeed until
		// that element has followed the input once.
		this.holdRateSign = new int[size];
		setInputSize(size);
		setOutputSize(size);
	}

	/**
	 * @param currentTime
	 * @param inU
	 * @return 出力
	 */
	@Override
	public Matrix outputEquation(final double currentTime, final Matrix inU) {
		// 同じ時刻で呼ばれた場合は前回の出力を返す
		if (currentTime == this.previousOutputTime) {
			// A repeated call at the committed time returns the last output without recomputing;
			// since previousOutputTime starts at 0, a call at time 0 after initialize() returns
			// initialOutput.
			return (Matrix) this.previousOutput.clone();
		} else {
			/* do nothing */
		}

		/* 0. 入力値の微分値を求める */
		double pTime = this.previousOutputTime;
		Matrix pInput = this.previousInput;

		// Backward difference against the last committed sample; input 3 at time 1 after input 1
		// at time 0.5 gives a rate of 4.
		Matrix inputRate = inU.subtract(pInput).divide(currentTime - pTime);

		// Trial evaluations compute an output but leave the committed time, input, rate, initial
		// flag and hold values untouched, so a rejected solver step cannot move the backlash
		// state.
		if (!EquationSolver.isTrial()) {
			/* 1. 以前の値を覚えておく。 */
			this.previousOutputTime = currentTime;
			this.previousInput = (Matrix) inU.clone();
			this.previousRate = (Matrix) inputRate.clone();

			// The decision covers the whole vector: one element reaching half the band releases
			// all elements, and only initialize() sets the flag back to true.
			if (this.deadBandWidth / 2 <= ((DoubleMatrix) inU).absElementWise().max().doubleValue()) {
				this.initialState = false;
			} else {
				/* do nothing */
			}

		} else {
			/* do nothing */
		}

		if (this.initialState) {
			this.previousOutput = (Matrix) this.initialOutput.clone(); // 以前の値を覚えておく。
			return this.previousOutput; // 初期値
		} else {
			/* do nothing */
		}

		/* 2. 各入力に対する各出力を求める。 */
		int size = inU.getRowSize();
		this.previousOutput = new DoubleMatrix(size, 1);
		// Matrix rows are accessed from 1 while holdRateSign is indexed from 0, hence i - 1.
		for (int i = 1; i <= size; i++) {
			double uc = ((DoubleMatrix) inU).getDoubleElement(i, 1); // 現在の入力値
			double rate = ((DoubleMatrix) inputRate).getDoubleElement(i, 1); // 現在の微分値
			// Example with width 2: after a fall leaves holdOutput at 3 with sign -1, a rising
			// input of 3.5 keeps the output at 3 because 3.5 - 3 < 1, while 4.5 switches to
			// following with output 3.5.
			double hoc = ((DoubleMatrix) this.holdOutput).getDoubleElement(i, 1);// holdした値

			/* 系が上昇する入力に出力が追従するとき */
			if (0 <= rate) {
				// 系が下降中に一定範囲の挟まった場合には，そのときの出力を保持
				if (this.holdRateSign[i - 1] < 0 && uc - hoc < this.deadBandWidth / 2) {
					((DoubleMatrix) this.previousOutput).setElement(i, 1, hoc);
				} else {
					((DoubleMatrix) this.previousOutput).setElement(i, 1, uc - this.deadBandWidth / 2);
					// Only committed calls move the hold point and direction, so in the example
					// above a committed 4.5 stores 3.5 with sign 1.
					if (!EquationSolver.isTrial()) {
						((DoubleMatrix) this.holdOutput).setElement(i, 1, ((DoubleMatrix) this.previousOutput).getDoubleElement(i, 1));
						this.holdRateSign[i - 1] = 1;
					}
				}
				/* 系が下降する入力に出力が追従するとき */
			} else {
				// 系が上昇中に一定範囲の挟まった場合には,そのときの出力を保持
				if (this.holdRateSign[i - 1] > 0 && hoc - uc < this.deadBandWidth / 2) {
					((DoubleMatrix) this.previousOutput).setElement(i, 1, hoc);
				} else {
					((DoubleMatrix) this.previousOutput).setElement(i, 1, uc + this.deadBandWidth / 2);
					// Falling mirror: the output is uc + width/2 and the direction is recorded as
					// -1, which enables the hold test in the rising branch.
					if (!EquationSolver.isTrial()) {
						((DoubleMatrix) this.holdOutput).setElement(i, 1, ((DoubleMatrix) this.previousOutput).getDoubleElement(i, 1));
						this.holdRateSign[i - 1] = -1;
					}
				}
			}
		}

		// previousOutput is reassigned to a new matrix on each computing call, so the returned
		// matrix is not refilled by later calls.
		return this.previousOutput;
	}

	/**
	 * 死域幅を設定する。
	 * 
	 * @param deadBandWidth_ 死域幅
	 */
	public void setDeadBandWidth(double deadBandWidth_) {
		this.deadBandWidth = deadBandWidth_;
	}

	/**
	 * 死域幅を返す。
	 * 
	 * @return deadBandWidth 死域幅
	 */
	public double getDeadBandWidth() {
		return this.deadBandWidth;
	}

	/**
	 * @param currentTime
	 * @param u
	 * @return piece
	 * @see org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem#getPiece(double, org.obvotec.nfc.matrix.Matrix)
	 */
	@SuppressWarnings("boxing")
	public List<Integer> getPiece(final double currentTime, final Matrix u) {
		int size = u.getRowSize();

		List<Integer> piece = new ArrayList<Integer>(size);

		/* 0. 入力値の微分値を求める */
		double pTime = this.previousOutputTime; // 1つ前のわかっている入力時刻
		Matrix pInput = this.previousInput; // 1つ前のわかっている入力
		// At the committed time the stored rate is reused, because the difference quotient would
		// divide by zero.
		Matrix inputRate = (currentTime == pTime) ? this.previousRate : u.subtract(pInput).divide(currentTime - pTime);

		/* 1. 入力ベクトルの各要素毎に,微分係数と死域幅を用いて,現在が状態0〜4のどの状態になっているかを判別する。 */
		for (int i = 1; i <= size; i++) {
			double uu = ((DoubleMatrix) u).getDoubleElement(i, 1); // 現在の入力値
			double hh = ((DoubleMatrix) this.holdOutput).getDoubleElement(i, 1);
			// Piece codes: 0 initial, 1 following a rise, 4 held after a fall while rising, 2 held
			// after a rise while falling, 3 following a fall; a zero rate fails 0 < rate and lands
			// in states 2 or 3.
			double rate = ((DoubleMatrix) inputRate).getDoubleElement(i, 1); // 現在の微分値

			/* 現在が初期状態にあるかどうかを判定する。 */
			if (this.initialState && ((DoubleMatrix) u).absElementWise().max().doubleValue() < this.deadBandWidth / 2) {
				piece.add(0); // 初期状態
				/* 系が上昇する入力に出力は追従しようとしていて,追従している */
				} else if (0 < rate) {
				if (this.holdRateSign[i - 1] < 0 && uu - hh < this.deadBandWidth / 2) {
					// holdRateSignが負である、且つ現入力値がholdOutputより死域幅の半分以上上回らない場合、hold状態とする
					piece.add(4);
				} else {
					piece.add(1);
				}
				/* 系が下降する入力に出力は追従しようとしていて,追従している */
				} else {
				// 死域幅として入れる値の上か下の境界値と比較して間隔がそれより短い場合，hold状態とする
				if (this.holdRateSign[i - 1] > 0 && hh - uu < this.deadBandWidth / 2) {
					piece.add(2);
				} else {
					piece.add(3);
				}
			}
		}

		return piece;
	}

	/**
	 * @param timeA
	 * @param uA
	 * @param timeB
	 * @param uB
	 * @return The discontinuous point
	 * @see org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem#getDiscontinuousPoint(double, org.obvotec.nfc.matrix.Matrix, double, org.obvotec.nfc.matrix.Matrix)
	 */
	public double getDiscontinuousPoint(final double timeA, final Matrix uA, final double timeB, final Matrix uB) {
		List<Integer> pieceA = getPiece(timeA, uA);
		List<Integer> pieceB = getPiece(timeB, uB);

		// Identical piece lists mean no switch between the two samples, which is signalled by NaN.
		if (pieceA.equals(pieceB)) {
			return Double.NaN;
		} else {
			/* do nothing */
		}

		/*	どこが分布境界を満たしているかを求める。*/
		int number = PiecewiseUtil.getDistinctPiece(pieceA, pieceB);

		// number serves as a row index starting at 1 into the inputs and, minus one, as an index
		// into the piece lists.
		double uuA = ((DoubleMatrix) uA).getDoubleElement(number, 1);
		double uuB = ((DoubleMatrix) uB).getDoubleElement(number, 1);
		int pieceNumberA = pieceA.get(number - 1).intValue();
		int pieceNumberB = pieceB.get(number - 1).intValue();

		/*
		 * 1. 初期状態から上昇する入力に追従する状態への遷移。<br>
		 * ここでは以前の値が満たしていた境界を区分けし,そこから線形的に近似しながらイベントを調べていく。
		 */
		boolean b1 = pieceNumberA == 0 && pieceNumberB == 1;
		if (b1) {
			// Linear interpolation to where the input reaches half the band: width 2, input 0.5 at
			// time 0 and 1.5 at time 1 give time 0.5.
			return timeA + (this.deadBandWidth / 2 - uuA) / (uuB - uuA) * (timeB - timeA); // 領域１D
		} else {
			/* do nothing */
		}

		/* 2. 臨時的にHoldされる状態。 */
		boolean b2 = pieceNumberA == 1 && pieceNumberB == 2;
		if (b2) {
			// No crossing value is computed for entering a hold; the midpoint of the interval is
			// returned, as for the 3-to-4 case below.
			return timeA + (timeB - timeA) / 2; // 領域２D
		} else {
			/* do nothing */
		}

		/* 3. 微分値0でホールドしていて下降につられて脱Holdする状態。 */
		boolean b3 = pieceNumberA == 2 && pieceNumberB == 3;
		if (b3) {
			// Scales by the drop uuA - uuB measured against half the band: width 2, input 1 at
			// time 0 and 0.5 at time 1 give 0 + (1 - 0.5) / 1 · 1 = 0.5.
			return timeA + (this.deadBandWidth / 2 - (uuA - uuB)) / (this.deadBandWidth / 2) * (timeB - timeA); // 領域３D
		} else {
			/* do nothing */
		}

		/* 4. 下降中からHoldされる状態。 */
		boolean b4 = pieceNumberA == 3 && pieceNumberB == 4;
		if (b4) {
			return timeA + (timeB - timeA) / 2; // 領域４D
		} else {
			/* do nothing */
		}

		/* 5. 微分値0でホールドしていて上昇につられて脱Holdする状態。 */
		boolean b5 = pieceNumberA == 4 && pieceNumberB == 1;
		if (b5) {
			// Mirror of the 2-to-3 case, using the rise uuB - uuA.
			return timeA + (this.deadBandWidth / 2 - (uuB - uuA)) / (this.deadBandWidth / 2) * (timeB - timeA); // 領域５D
		} else {
			/* do nothing */
		}
		// 継続的な関係，または，存在しえない状態
		assert false : "never reached";

		// Any other pair of pieces falls through to the midpoint when assertions are disabled.
		return (timeA + timeB) / 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInputSize(int inputSize_) {
		// Both size setters set the two sizes together, so a change from either side keeps input
		// and output counts equal.
		super.setInputSize(inputSize_); // 入力と出力同じ大きさを前提としているため
		super.setOutputSize(inputSize_);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOutputSize(int outputSize_) {
		super.setInputSize(outputSize_); // 入力と出力同じ大きさを前提としているため
		super.setOutputSize(outputSize_);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getString(final String key) {
		// A key missing from the package's resource bundle comes back wrapped in exclamation
		// marks.
		return Messages.getString(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (!super.equals(obj)) {
			return false;
		}

		if (obj == null) {
			return false;
		}

		if (obj.getClass() != this.getClass()) {
			return false;
		}

		Backlash castedObject = (Backlash) obj;
		boolean result = true;
		// Equality includes the runtime state, so two blocks with equal parameters differ once
		// they have committed different inputs.
		result = result && this.deadBandWidth == castedObject.deadBandWidth;
		result = result && (this.initialOutput == null ? castedObject.initialOutput == null : this.initialOutput.equals(castedObject.initialOutput));
		result = result && this.initialState == castedObject.initialState;
		result = result && this.previousOutputTime == castedObject.previousOutputTime;
		result = result && (this.previousInput == null ? castedObject.previousInput == null : this.previousInput.equals(castedObject.previousInput));
		result = result && (this.previousRate == null ? castedObject.previousRate == null : this.previousRate.equals(castedObject.previousRate));
		result = result && (this.previousOutput == null ? castedObject.previousOutput == null : this.previousOutput.equals(castedObject.previousOutput));
		result = result && (this.holdOutput == null ? castedObject.holdOutput == null : this.holdOutput.equals(castedObject.holdOutput));
		result = result && Arrays.equals(this.holdRateSign, castedObject.holdRateSign);

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Mixes the same fields that equals() compares, keeping the two consistent.
		result = prime * result + (int) (Double.doubleToLongBits(this.deadBandWidth) ^ (Double.doubleToLongBits(this.deadBandWidth) >>> 32));
		result = prime * result + (this.initialOutput == null ? 0 : this.initialOutput.hashCode());
		result = prime * result + (this.initialState ? 1231 : 1237);
		result = prime * result + (int) (Double.doubleToLongBits(this.previousOutputTime) ^ (Double.doubleToLongBits(this.previousOutputTime) >>> 32));
		result = prime * result + (this.previousInput == null ? 0 : this.previousInput.hashCode());
		result = prime * result + (this.previousRate == null ? 0 : this.previousRate.hashCode());
		result = prime * result + (this.previousOutput == null ? 0 : this.previousOutput.hashCode());
		result = prime * result + (this.holdOutput == null ? 0 : this.holdOutput.hashCode());
		result = prime * result + Arrays.hashCode(this.holdRateSign);

		return result;
	}
}
