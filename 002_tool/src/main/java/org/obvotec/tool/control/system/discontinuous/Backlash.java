/*
 * Models a backlash between an input vector and its output, element by element. While an input
 * rises, its output follows the input minus half the dead-band width. While it falls, the output
 * follows the input plus half. After a reversal the output holds its last value until the input
 * has crossed the full width. outputEquation forms the input rate from the last accepted sample
 * and commits previousInput, previousRate, previousOutputTime, holdOutput and holdRateSign only
 * when EquationSolver is not in a trial evaluation. getPiece classifies elements from that shared
 * state, and getDiscontinuousPoint compares two samples' pieces to time a switch.
 */
package org.obvotec.tool.control.system.discontinuous;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * ガタによる離散点を含む系クラス。
 * @param <RS> 実数スカラーの型
 * @param <RM> 実数行列の型
 * @param <CS> 複素数スカラーの型
 * @param <CM> 複素数行列の型
 */
public class Backlash<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BaseContinuousStaticSystem<RS, RM, CS, CM> implements PiecewiseContinuousAlgebraicSystem<RS, RM, CS, CM>, StringExternalizable {

	/**
	 * Full band width b; every use in this class halves it, giving the offset between input and
	 * output and the threshold that ends the initial state.
	 */
	@Parameter(name = "deadBandWidth", description = "Backlash.1", internationalization = true)
	private RS deadBandWidth;

	@Parameter(name = "initialOutput", description = "Backlash.3", internationalization = true)
	private RM initialOutput = sunit.createZeroGrid(1, 1);

	/**
	 * True until a non-trial outputEquation call sees some input element with absolute value at
	 * least b/2; while true the output is initialOutput. Only initialize() sets it back to true.
	 */
	private boolean initialState = true;

	/**
	 * previousOutputTime starts at 0 in initialize(), so a first call at t = 0 takes the
	 * repeated-time shortcut and returns a clone of initialOutput.
	 */
	private RS previousOutputTime;
	private RM previousInput;
	private RM previousRate;
	private RM previousOutput;
	/**
	 * Value each element sits at during a hold: the latest tracking output (u - b/2 or u + b/2)
	 * from a non-trial call, seeded with initialOutput.
	 */
	private RM holdOutput;

	/**
	 * Direction in which each element of holdOutput was last set: 1 while rising, -1 while
	 * falling, 0 before any hold.
	 */
	private int[] holdRateSign;

	/**
	 * ガタ幅が「1」、初期の値が「0」の新しい{@link Backlash}オブジェクトを作成します。
	 * @param sunit スカラー型のユニットオブジェクト
	 */
	public Backlash(RS sunit) {
		this(sunit.create(1), sunit.<RM, CS, CM> createZeroGrid(1, 1), sunit);
	}

	/**
	 * ガタ幅が「rateLowerBound」、初期の値が「0」の新しい{@link Backlash}オブジェクトを作成します。
	 * @param rateLowerBound ガタ幅
	 * @param sunit スカラー型のユニットオブジェクト
	 */
	public Backlash(RS rateLowerBound, RS sunit) {
		this(rateLowerBound, sunit.<RM, CS, CM> createZeroGrid(1, 1), sunit);
	}

	/**
	 * デッドバンドによる効果の値が「rateLowerBound」の新しい{@link Backlash}オブジェクトを作成します。
	 * @param rateLowerBound ガタ幅
	 * @param initialOutput ガタ後の初期の値
	 * @param sunit スカラー型のユニットオブジェクト
	 */
	public Backlash(RS rateLowerBound, RM initialOutput, RS sunit) {
		// The zero sizes passed here are replaced by initialize(), which sizes input and output to
		// the row count of initialOutput.
		super(0, 0, sunit);
		this.setAutoSize(true);
		this.setHasDirectFeedthrough(true);
		this.setDeadBandWidth(rateLowerBound);
		this.initialOutput = initialOutput.createClone();
		initialize();
	}

	/**
	 * 初期の値を設定します。
	 * @param initialOutput 初期の値
	 */
	public void setInitialOutput(RM initialOutput) {
		// previousInput, previousOutput and holdOutput take the new value only at the next
		// initialize(); while initialState is true, outputEquation already returns it.
		this.initialOutput = initialOutput.createClone();
		int size = initialOutput.getRowSize();
		this.setInputSize(size);
		this.setOutputSize(size);
	}

	@Override
	public void initialize() {
		this.previousInput = (RM) this.initialOutput.createClone();
		this.previousOutput = (RM) this.initialOutput.createClone();
		this.holdOutput = (RM) this.initialOutput.createClone();
		this.previousRate = (RM) this.initialOutput.createZero();
		this.previousOutputTime = sunit.create(0);
		this.initialState = true;

		int size = this.initialOutput.getRowSize();
		// A zero sign makes neither hold condition in outputEquation true, so the first step after
		// the initial state always tracks the input.
		this.holdRateSign = new int[size];
		this.setInputSize(size);
		this.setOutputSize(size);
	}

	@SuppressWarnings("unchecked")
	@Override
	public RM outputEquation(RS t, RM u) {

		// A repeated call with the same time value returns a clone of the last output. This also
		// avoids a zero time difference in the rate below.
		if (t.equals(this.previousOutputTime)) {
			return (RM) this.previousOutput.createClone();
		}

		final RS pTime = this.previousOutputTime;
		final RM pInput = this.previousInput;
		// The early return guarantees t - pTime is nonzero. Example: previous u = 1 at t = 0.1,
		// now u = 1.3 at t = 0.2 gives a rate of 3.
		final RM inputRate = u.subtract(pInput).divide(t.subtract(pTime)); // dr/dt

		// Committing state only outside trial evaluations makes every trial call difference
		// against the same accepted sample.
		if (!EquationSolver.isTrial()) {
			this.previousOutputTime = t;
			this.previousInput = u.createClone();
			this.previousRate = inputRate.createClone();
			// Example with b = 1: the initial state ends once any element reaches |u| >= 0.5.
			if (this.deadBandWidth.divide(2).isLessThanOrEquals(u.absElementWise().max())) {
				this.initialState = false;
			}
		}
		if (this.initialState) {
			this.previousOutput = this.initialOutput.createClone();
			return this.previousOutput;
		}

		int size = u.getRowSize();
		this.previousOutput = sunit.createZeroGrid(size, 1);

		for (int i = 1; i <= size; i++) {
			RS uc = u.getElement(i, 1);
			RS rate = inputRate.getElement(i, 1);

			RS hoc = this.holdOutput.getElement(i, 1);

			// A zero rate counts as rising here. After a falling tracking step (sign -1), the
			// element holds until u - hoc reaches b/2, then tracks u - b/2. Example with b = 1 and
			// hoc = 1.4: u = 1.8 holds 1.4, and u = 2.0 gives 1.5.
			if (rate.isGreaterThanOrEquals(0)) {
				if ((0 > this.holdRateSign[i - 1])
						&& (uc.subtract(hoc).isLessThan(this.deadBandWidth.divide(2)))) {
					this.previousOutput.setElement(i, 1, hoc);
				} else {
					this.previousOutput.setElement(i, 1, uc.subtract(this.deadBandWidth.divide(2)));
					// Only a non-trial call moves the hold point and records the rising direction.
					if (!EquationSolver.isTrial()) {
						this.holdOutput.setElement(i, 1, this.previousOutput.getElement(i, 1));
						this.holdRateSign[i - 1] = 1;
					}
				}
			} else {
				// Mirror case: after a rising tracking step the element holds until hoc - u
				// reaches b/2, then tracks u + b/2. Example with b = 1 and hoc = 2.5: u = 2.2
				// holds 2.5, and u = 1.9 gives 2.4.
				if ((0 < this.holdRateSign[i - 1]) && (hoc.subtract(uc).isLessThan(this.deadBandWidth.divide(2)))) {
					this.previousOutput.setElement(i, 1, hoc);
				} else {
					this.previousOutput.setElement(i, 1, uc.add(this.deadBandWidth.divide(2)));
					if (!EquationSolver.isTrial()) {
						this.holdOutput.setElement(i, 1, this.previousOutput.getElement(i, 1));
						this.holdRateSign[i - 1] = -1;
					}
				}
			}
		}

		// This returns the field itself; only the repeated-time shortcut hands out a clone.
		return this.previousOutput;
	}

	/**
	 * デッドバンドによる効果の値を設定します。
	 * @param deadBandWidth デッドバンドによる効果の値
	 */
	public void setDeadBandWidth(RS deadBandWidth) {
		this.deadBandWidth = deadBandWidth;
	}

	/**
	 * @return deadBandWidth
	 */
	public RS getDeadBandWidth() {
		return this.deadBandWidth;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getPiece(RS t, RM u) {
		int size = u.getRowSize();
		List<Integer> piece = new ArrayList<Integer>(size);
		final RS pTime = this.previousOutputTime;
		final RM pInput = this.previousInput;
		// When t equals the last accepted time, the stored rate is reused rather than dividing by
		// zero.
		final RM inputRate = t.equals(pTime) ? this.previousRate : u.subtract(pInput).divide(t.subtract(pTime)); // dr/dt

		for (int i = 1; i <= size; i++) {

			RS uu = u.getElement(i, 1);
			RS hh = this.holdOutput.getElement(i, 1);
			RS rate = inputRate.getElement(i, 1);

			// The initial-state test uses the whole vector's largest magnitude, so it puts either
			// every element or none in piece 0.
			if (this.initialState && u.absElementWise().max().isLessThan(this.deadBandWidth.divide(2))) {
				// (0): Initial state
				piece.add(Integer.valueOf(0));
			} else if (rate.isGreaterThan(0)) {
				// Only a strictly positive rate reaches this branch, and a zero rate goes to
				// pieces 2 and 3 below. Pieces 4 and 2 are the holds after a reversal; pieces 1
				// and 3 track u - b/2 and u + b/2.
				if ((0 > this.holdRateSign[i - 1]) && (uu.subtract(hh).isLessThan(this.deadBandWidth.divide(2)))) {
					// (4)(-b/2->b/2(positive rate))
					piece.add(Integer.valueOf(4));
				} else {
					// (1)(positive rate)
					piece.add(Integer.valueOf(1));
				}
			} else {
				if ((0 < this.holdRateSign[i - 1]) && (hh.subtract(uu).isLessThan(this.deadBandWidth.divide(2)))) {
					// (2)(b/2->-b/2(negative rate))
					piece.add(Integer.valueOf(2));
				} else {
					// (3)(negative rate)
					piece.add(Integer.valueOf(3));
				}
			}
		}
		return piece;
	}

	@SuppressWarnings("unchecked")
	@Override
	public RS getDiscontinuousPoint(RS t1, RM u1, RS t2, RM u2) {
		// Both samples are classified against the same stored time, input, hold point and
		// direction.
		final List<Integer> pieces1 = getPiece(t1, u1);
		final List<Integer> pieces2 = getPiece(t2, u2);

		if (pieces1.equals(pieces2)) {
			return sunit.getNaN();
		}

		// number is used as a 1-based element index, both for getElement(number, 1) and for
		// get(number - 1).
		final int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2); // 違いがある数値の入る番号

		final RS uu1 = u1.getElement(number, 1);
		final RS uu2 = u2.getElement(number, 1);

		final int piece1 = pieces1.get(number - 1).intValue();
		final int piece2 = pieces2.get(number - 1).intValue();

		final boolean fromZeroToOne = (piece1 == 0) && (piece2 == 1);

		if (fromZeroToOne) {
			// Linear interpolation of the moment u reaches b/2. Example with b = 1, uu1 = 0.2 at
			// t1 = 0 and uu2 = 0.8 at t2 = 1: (0.5 - 0.2) / 0.6 = 0.5, so t = 0.5.
			return t1.add(this.deadBandWidth.divide(2).subtract(uu1).divide(uu2.subtract(uu1)).multiply(t2.subtract(t1)));
		}

		final boolean fromOneToTwo = (piece1 == 1) && (piece2 == 2);

		if (fromOneToTwo) {
			// A reversal into a hold is timed at the midpoint of the step.
			return t1.add(t2.subtract(t1).divide(2));
		}

		final boolean fromTwoToThree = (piece1 == 2) && (piece2 == 3);

		if (fromTwoToThree) {
			// The fraction of the step is (b/2 - drop) / (b/2). Example with b = 1, uu1 - uu2 =
			// 0.2, t1 = 0 and t2 = 1: (0.5 - 0.2) / 0.5 = 0.6, so t = 0.6.
			return t1.add(this.deadBandWidth.divide(2).subtract(uu1.subtract(uu2)).divide(this.deadBandWidth.divide(2)).multiply(t2.subtract(t1)));
		}

		final boolean fromThreeToFour = (piece1 == 3) && (piece2 == 4);

		if (fromThreeToFour) {
			return t1.add(t2.subtract(t1).divide(2));
		}

		final boolean fromFourToOne = (piece1 == 4) && (piece2 == 1);

		if (fromFourToOne) {
			// Same form as the 2-to-3 case, using the rise uu2 - uu1 instead of the drop.
			return t1.add(this.deadBandWidth.divide(2).subtract(uu2.subtract(uu1)).divide(this.deadBandWidth.divide(2)).multiply(t2.subtract(t1)));
		}

		assert false : "never reached";

		// Any other piece pair, such as leaving piece 0 for anything but piece 1, falls through to
		// the midpoint when assertions are disabled.
		return t1.add(t2).divide(2);
	}

	@Override
	public void setInputSize(int size) {
		// Each size setter sets both sizes through the superclass methods, which keeps them equal
		// without calling back into these overrides.
		super.setInputSize(size);
		super.setOutputSize(size);
	}

	@Override
	public void setOutputSize(int size) {
		super.setInputSize(size);
		super.setOutputSize(size);
	}

	@Override
	public String getString(String key) {
		return Messages.getString(key);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!super.equals(o)) {
			return false;
		}

		if (o == null) {
			return false;
		}
		if (o.getClass() != getClass()) {
			return false;
		}

		final Backlash castedObj = (Backlash) o;
		// Equality covers the runtime state as well as the parameters, so two blocks with the same
		// settings compare unequal once they have processed different inputs.
		return this.deadBandWidth.equals(castedObj.deadBandWidth) &&
				((this.initialOutput == null) ? (castedObj.initialOutput == null) : this.initialOutput.equals(castedObj.initialOutput)) &&
				(this.initialState == castedObj.initialState) &&
				this.previousOutputTime.equals(castedObj.previousOutputTime) &&
				((this.previousInput == null) ? (castedObj.previousInput == null) : this.previousInput.equals(castedObj.previousInput)) &&
				((this.previousRate == null) ? (castedObj.previousRate == null) : this.previousRate.equals(castedObj.previousRate)) &&
				((this.previousOutput == null) ? (castedObj.previousOutput == null) : this.previousOutput.equals(castedObj.previousOutput)) &&
				((this.holdOutput == null) ? (castedObj.holdOutput == null) : this.holdOutput.equals(castedObj.holdOutput)) &&
				Arrays.equals(this.holdRateSign, castedObj.holdRateSign);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode = 31 * hashCode + (int) (this.deadBandWidth.hashCode() ^ (this.deadBandWidth.hashCode() >>> 32));
		hashCode = 31 * hashCode + ((this.initialOutput == null) ? 0 : this.initialOutput.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		hashCode = 31 * hashCode + (this.initialState ? 1231 : 1237);
		hashCode = 31 * hashCode + (int) (this.previousOutputTime.hashCode() ^ (this.previousOutputTime.hashCode() >>> 32));
		hashCode = 31 * hashCode + ((this.previousInput == null) ? 0 : this.previousInput.hashCode());
		hashCode = 31 * hashCode + ((this.previousRate == null) ? 0 : this.previousRate.hashCode());
		hashCode = 31 * hashCode + ((this.previousOutput == null) ? 0 : this.previousOutput.hashCode());
		hashCode = 31 * hashCode + ((this.holdOutput == null) ? 0 : this.holdOutput.hashCode());
		hashCode = 31 * hashCode + Arrays.hashCode(this.holdRateSign);
		return hashCode;
	}
}
