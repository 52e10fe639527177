/*
 * Computes, per element, y = sign(u)·(gain·|u| + offset), which jumps from -offset through 0 to
 * +offset as an input element passes zero. getPiece labels each element by the sign of its input.
 * getDiscontinuousPoint uses those labels from two samples to interpolate when the first differing
 * element crossed zero. Nothing but the two parameters is kept between calls.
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
 * クーロン・ビスカス摩擦の離散点を含む系クラス。
 * @param <RS> 実数スカラーの型
 * @param <RM> 実数行列の型
 * @param <CS> 複素数スカラーの型
 * @param <CM> 複素数行列の型
 */
public class CoulombViscousFriction<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends BaseContinuousStaticSystem<RS, RM, CS, CM> implements PiecewiseContinuousAlgebraicSystem<RS, RM, CS, CM>, StringExternalizable {

	@Parameter(name = "gain", description = "CoulombViscousFriction.1", internationalization = true)
	private RS gain;

	@Parameter(name = "offset", description = "CoulombViscousFriction.3", internationalization = true)
	private RS offset;

	/**
	 * 乗数ゲイン、オフセットのデフォルト値が「1」の新しい{@link CoulombViscousFriction}オブジェクトを作成します。
	 * @param sunit スカラー型のユニットオブジェクト
	 */
	public CoulombViscousFriction(RS sunit) {
		this(sunit.create(1), sunit.create(1), sunit);
	}

	/**
	 * 新しい{@link CoulombViscousFriction}オブジェクトを作成します。
	 * @param gain 乗数ゲイン
	 * @param offset オフセット
	 * @param sunit スカラー型のユニットオブジェクト
	 */
	public CoulombViscousFriction(RS gain, RS offset, RS sunit) {
		super(-1, -1, sunit);
		this.setAutoSize(true);
		this.setHasDirectFeedthrough(true);
		this.setGain(gain);
		this.setOffset(offset);
	}

	@SuppressWarnings("unchecked")
	@Override
	public RM outputEquation(RS t, RM u) {
		// Example with gain 2 and offset 1: u = -3 gives -1·(6 + 1) = -7, and u = 0 gives 0
		// because its signum is 0.
		return (RM) u.signumElementWise().multiplyElementWise((u.absElementWise().multiply(this.gain)).addElementWise(this.offset));
	}

	/**
	 * 乗数ゲインを設定します。
	 * @param gain 乗数ゲイン
	 */
	public void setGain(RS gain) {
		this.gain = gain;
	}

	/**
	 * オフセットを設定します。
	 * @param offset オフセット
	 */
	public void setOffset(RS offset) {
		this.offset = offset;
	}

	/**
	 * @return gain
	 */
	public RS getGain() {
		return this.gain;
	}

	/**
	 * @return offset
	 */
	public RS getOffset() {
		return this.offset;
	}

	@Override
	public List<Integer> getPiece(RS t, RM u) {

		int size = u.getRowSize();
		List<Integer> pieces = new ArrayList<Integer>(size);

		for (int i = 1; i <= size; i++) {
			// Zero is placed in piece 1 together with positive inputs.
			if (u.getElement(i).isLessThan(0)) {
				pieces.add(Integer.valueOf(0));
			} else {
				pieces.add(Integer.valueOf(1));
			}
		}

		return pieces;
	}

	@SuppressWarnings("unchecked")
	@Override
	public RS getDiscontinuousPoint(RS t1, RM u1, RS t2, RM u2) {
		List<Integer> pieces1 = getPiece(t1, u1);
		List<Integer> pieces2 = getPiece(t2, u2);

		// NaN signals that no element changed sign between the two samples.
		if (pieces1.equals(pieces2)) {
			return sunit.getNaN();
		}

		final int number = PiecewiseUtil.getDistinctPiece(pieces1, pieces2); // 違いがある数値の入る番号

		final int piece1 = pieces1.get(number - 1).intValue();
		final int piece2 = pieces2.get(number - 1).intValue();

		final boolean fromZeroToOne = (piece1 == 0) && (piece2 == 1); // (0): 0未満(uが負)のピース, (1): 0以上のピース
		final boolean fromOneToZero = (piece1 == 1) && (piece2 == 0); // (0): 0未満(uが負)のピース, (1): 0以上のピース

		final RS uu1 = u1.getElement(number);
		final RS uu2 = u2.getElement(number);

		if (fromZeroToOne || fromOneToZero) {
			// The same linear zero-crossing formula serves both directions. Example: u1 = -1 at t1
			// = 0 and u2 = 3 at t2 = 2 give 1/4 of the step, so t = 0.5.
			return t1.add(uu1.unaryMinus().divide(uu2.subtract(uu1)).multiply(t2.subtract(t1)));
		}

		// Pieces take only the values 0 and 1, so a differing element matches one of the two cases
		// above; NaN is returned here when assertions are disabled.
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

		final CoulombViscousFriction castedObj = (CoulombViscousFriction) o;
		// Only the two parameters take part, since the block keeps no runtime state.
		return this.gain.equals(castedObj.gain) &&
				this.offset.equals(castedObj.offset);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode = 31 * hashCode + (int) (this.gain.hashCode() ^ (this.gain.hashCode() >>> 32));
		hashCode = 31 * hashCode + (int) (this.offset.hashCode() ^ (this.offset.hashCode() >>> 32));
		return hashCode;
	}
}
