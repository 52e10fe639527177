/*
 * Applies a dead zone to each input element. Inside [lowerLimit, upperLimit] the output is 0,
 * below it is u - lowerLimit, and above it is u - upperLimit. The output is therefore continuous,
 * but its slope changes at both limits. getPiece labels elements 0 (below), 1 (inside) or 2
 * (above) with the same comparisons as outputEquation. getDiscontinuousPoint interpolates the time
 * at which the first differing element crossed the relevant limit. Nothing is stored between calls
 * beyond the two limits.
 */
package org.obvotec.tool.control.system.discontinuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 不感帯による離散点を含む系クラス。
 * @param <RS> 実数スカラーの型
 * @param <RM> 実数行列の型
 * @param <CS> 複素数スカラーの型
 * @param <CM> 複素数行列の型
 */
public class DeadZone<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BaseContinuousStaticSystem<RS, RM, CS, CM> implements PiecewiseContinuousAlgebraicSystem<RS, RM, CS, CM>, StringExternalizable {

	@Parameter(name = "lowerLimit", description = "DeadZone.1", internationalization = true)
	private RS lowerLimit;

	@Parameter(name = "upperLimit", description = "DeadZone.3", internationalization = true)
	private RS upperLimit;

	/**
	 * 下限値が「-0.5」、上限値のデフォルト値が「0.5」の新しい{@link DeadZone}オブジェクトを作成します。
	 * @param sunit スカラー型のインスタンス
	 */
	public DeadZone(RS sunit) {
		// The defaults are built in the scalar type as -(1/2) and 1/2.
		this(sunit.create(1).divide(2).unaryMinus(), sunit.create(1).divide(2), sunit);
	}

	/**
	 * 新しい{@link DeadZone}オブジェクトを作成します。
	 * @param lowerLimit 下限値
	 * @param upperLimit 上限値
	 * @param sunit スカラー型のインスタンス
	 */
	public DeadZone(RS lowerLimit, RS upperLimit, RS sunit) {
		super(-1, -1, sunit);
		this.setAutoSize(true);
		this.setHasDirectFeedthrough(true);
		this.setLowerLimit(lowerLimit);
		this.setUpperLimit(upperLimit);
	}

	@Override
	public RM outputEquation(RS t, RM u) {

		int size = u.getRowSize();
		RM y = sunit.createZeroGrid(size, 1);

		for (int i = 1; i <= size; i++) {
			RS uu = u.getElement(i, 1);
			// Example with limits -0.5 and 0.5: u = -2 gives -1.5, u = 0.3 gives 0, and u = 0.8
			// gives 0.3. A value equal to a limit falls in the zero band.
			if (uu.isLessThan(this.lowerLimit)) {
				y.setElement(i, 1, uu.subtract(this.lowerLimit));
			} else {
				if (this.upperLimit.isLessThan(uu)) {
					y.setElement(i, 1, uu.subtract(this.upperLimit));
				} else {
					y.setElement(i, 1, 0);
				}
			}
		}
		return y;
	}

	/**
	 * 下限値を設定します。
	 * @param lowerLimit 下限値
	 */
	public void setLowerLimit(RS lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	/**
	 * 上限値を設定します。
	 * @param upperLimit 上限値
	 */
	public void setUpperLimit(RS upperLimit) {
		this.upperLimit = upperLimit;
	}

	/**
	 * @return lowerLimit
	 */
	public RS getLowerLimit() {
		return this.lowerLimit;
	}

	/**
	 * @return upperLimit
	 */
	public RS getUpperLimit() {
		return this.upperLimit;
	}

	@Override
	public List<Integer> getPiece(RS t, RM u) {

		int size = u.getRowSize();
		List<Integer> pieces = new ArrayList<Integer>(size);

		for (int i = 1; i <= size; i++) {
			RS uu = u.getElement(i);
			// Piece 1 includes both limits, matching the strict comparisons in outputEquation.
			if (uu.isLessThan(this.lowerLimit)) {
				pieces.add(Integer.valueOf(0));
			} else {
				if (this.upperLimit.isLessThan(uu)) {
					pieces.add(Integer.valueOf(2));
				} else {
					pieces.add(Integer.valueOf(1));
				}
			}
		}

		return pieces;
	}

	@Override
	public RS getDiscontinuousPoint(RS t1, RM u1, RS t2, RM u2) {
		List<Integer> pieces1 = getPiece(t1, u1);
		List<Integer> pieces2 = getPiece(t2, u2);

		if (pieces1.equals(pieces2)) {
			return sunit.getNaN();
		}

		final int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2); // 違いがある数値の入る番号

		final int piece1 = pieces1.get(number - 1).intValue();
		final int piece2 = pieces2.get(number - 1).intValue();

		// A jump from piece 0 straight to piece 2 is timed at the lower limit, the first one an
		// increasing input meets. Likewise, a jump from 2 to 0 is timed at the upper limit below.
		final boolean fromZeroToOne = (piece1 == 0) && (piece2 == 1 || piece2 == 2); // (0): 下限値未満のピース, (1): 下限値以上上限値以下のピース
		final boolean fromOneToZero = (piece1 == 1) && (piece2 == 0); // (0): 下限値未満のピース, (1): 下限値以上上限値以下のピース

		final RS uu1 = u1.getElement(number);
		final RS uu2 = u2.getElement(number);

		if (fromZeroToOne || fromOneToZero) {
			// Example with lowerLimit -0.5, uu1 = -1 at t1 = 0 and uu2 = 1 at t2 = 1: 0.5 / 2 =
			// 0.25, so t = 0.25.
			return t1.add(this.lowerLimit.subtract(uu1).divide(uu2.subtract(uu1)).multiply(t2.subtract(t1)));
		} else {
			final boolean fromOneToTwo = (piece1 == 1) && (piece2 == 2);
			final boolean fromTwoToOne = (piece1 == 2) && (piece2 == 1 || piece2 == 0);

			if (fromOneToTwo || fromTwoToOne) {
				// Same interpolation against upperLimit for a change from piece 1 to 2 or out of piece 2.
				return t1.add(this.upperLimit.subtract(uu1).divide(uu2.subtract(uu1)).multiply(t2.subtract(t1)));
			}
		}

		// All six ordered pairs of distinct pieces 0, 1 and 2 are handled above; NaN is returned
		// here when assertions are disabled.
		assert false : "never reached";

		return sunit.getNaN();
	}

	@Override
	public void setInputSize(int size) {
		// Both size setters keep the input and output sizes equal.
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

		final DeadZone castedObj = (DeadZone) o;
		// Only the two limits take part, since the block keeps no runtime state.
		return this.lowerLimit.equals(castedObj.lowerLimit) &&
				this.upperLimit.equals(castedObj.upperLimit);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode = 31 * hashCode + (int) (this.lowerLimit.hashCode() ^ (this.lowerLimit.hashCode() >>> 32));
		hashCode = 31 * hashCode + (int) (this.upperLimit.hashCode() ^ (this.upperLimit.hashCode() >>> 32));
		return hashCode;
	}
}
