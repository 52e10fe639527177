/*
 * Applies a dead zone element by element. Inputs between lowerLimit and upperLimit give zero, and
 * inputs outside give their signed distance beyond the limit they passed. getPiece() labels each
 * element 0 below, 1 inside (limits included) and 2 above the band. getDiscontinuousPoint() uses
 * the labels of two samples to interpolate the time at which the changed element crossed a limit.
 * The size overrides keep input and output sizes equal.
 */
package org.obvotec.tool.control.system.discontinuous;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.PiecewiseUtil;
import org.obvotec.tool.control.system.continuous.BaseContinuousStaticSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * Deadzoneの構造を表すクラスであり,出力の制約を表す。<br>
 * 
 * <pre>
 *        { (u - u_l)   u &lt; u_l
 * F(u) = {  0          u_l &lt;= u &lt;= u_u
 *        { (u - u_u)   u &gt; u_u
 * </pre>
 * 
 * 線形範囲で構成されていることから,領域での分割を行うことで,動作を明確にすることができる。
 */
public class DeadZone extends BaseContinuousStaticSystem implements PiecewiseContinuousAlgebraicSystem, StringExternalizable {
	@Parameter(name = "lowerLimit", description = "DeadZone.1", internationalization = true)
	private double lowerLimit; /* 下限 */

	@Parameter(name = "upperLimit", description = "DeadZone.3", internationalization = true)
	private double upperLimit; /* 上限 */

	/**
	 * デッドゾーンオブジェクトを構築する。
	 */
	public DeadZone() {
		this(-0.5, 0.5);
	}

	/**
	 * デッドゾーンオブジェクトを構築する。
	 * 
	 * @param lowerLimit 下限
	 * @param upperLimit 上限
	 */
	public DeadZone(final double lowerLimit, final double upperLimit) {
		super(-1, -1);

		setAutoSize(true);
		setHasDirectFeedthrough(true);

		setLowerLimit(lowerLimit);
		setUpperLimit(upperLimit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Matrix outputEquation(final double currentTime, final Matrix inU) {
		int size = inU.getRowSize();
		// A new column is built on each call, so the input matrix is only read.
		DoubleMatrix y = new DoubleMatrix(size, 1);

		for (int i = 1; i <= size; i++) {
			double uu = ((DoubleMatrix) inU).getDoubleElement(i, 1);

			// With limits -0.5 and 0.5: u = -1 gives -0.5, u = 2 gives 1.5 and u = 0.3 gives 0;
			// the output is continuous at both limits.
			if (uu < this.lowerLimit) {
				y.setElement(i, 1, uu - this.lowerLimit);
			} else if (this.upperLimit < uu) {
				y.setElement(i, 1, uu - this.upperLimit);
			} else {
				y.setElement(i, 1, 0);
			}
		}

		return y;
	}

	/**
	 * 区間の下限値を設定する。
	 * 
	 * @param lowerLimit 区間の下限値
	 */
	public void setLowerLimit(final double lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	/**
	 * 区間の上限値を設定する。
	 * 
	 * @param upperLimit 区間の上限値
	 */
	public void setUpperLimit(final double upperLimit) {
		this.upperLimit = upperLimit;
	}

	/**
	 * 区間の下限値を取得する。
	 * 
	 * @return lowerLimit 区間の下限値
	 */
	public double getLowerLimit() {
		return this.lowerLimit;
	}

	/**
	 * 区間の上限値を取得する。<br>
	 * 
	 * @return upperLimit 区間の上限値
	 */
	public double getUpperLimit() {
		return this.upperLimit;
	}

	/**
	 * @param currentTime
	 * @param u
	 * @return The piece number
	 * @see org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem#getPiece(double, org.obvotec.nfc.matrix.Matrix)
	 */
	@SuppressWarnings("boxing")
	public List<Integer> getPiece(final double currentTime, final Matrix u) {
		int size = u.getRowSize();
		List<Integer> pieces = new ArrayList<Integer>(size);

		for (int i = 1; i <= size; i++) {
			double uu = ((DoubleMatrix) u).getDoubleElement(i);

			// Inputs equal to a limit count as inside, matching the output branch that returns 0
			// there.
			if (uu < this.lowerLimit) {
				pieces.add(0);
			} else if (this.upperLimit < uu) {
				pieces.add(2);
			} else {
				pieces.add(1);
			}
		}

		return pieces;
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

		// NaN signals that no element changed piece between the two samples.
		if (pieceA.equals(pieceB)) {
			return Double.NaN;
		} else {
			/* do nothing */
		}

		/*	どこが分布境界を満たしているかを求める。*/
		int number = PiecewiseUtil.getDistinctPiece(pieceA, pieceB);

		int pieceNumberA = pieceA.get(number - 1).intValue();
		int pieceNumberB = pieceB.get(number - 1).intValue();

		// The direction of a transition decides which limit is crossed; a jump over the whole band
		// is located at the limit it crosses first.
		boolean isLeftTransition = (pieceNumberA == 0 && (pieceNumberB == 1 || pieceNumberB == 2)) || (pieceNumberA == 1 && pieceNumberB == 0);
		boolean isRightTransition = (pieceNumberA == 1 && pieceNumberB == 2) || (pieceNumberA == 2 && (pieceNumberB == 1 || pieceNumberB == 0));

		// Together the two transition sets cover all six ordered pairs of distinct pieces, so the
		// assert below is reached only when the pieces at number are equal.
		double uuA = ((DoubleMatrix) uA).getDoubleElement(number);
		double uuB = ((DoubleMatrix) uB).getDoubleElement(number);

		if (isLeftTransition) {
			// Linear interpolation to lowerLimit: limits -0.5 and 0.5, input -1 at time 0 and 1 at
			// time 1 give (-0.5 + 1) / 2 · 1 = 0.25.
			return timeA + (this.lowerLimit - uuA) / (uuB - uuA) * (timeB - timeA);
		} else if (isRightTransition) {
			// Same interpolation toward upperLimit; input 1 at time 0 falling to -1 at time 1
			// gives (0.5 - 1) / (-2) · 1 = 0.25.
			return timeA + (this.upperLimit - uuA) / (uuB - uuA) * (timeB - timeA);
		} else {
			/* do nothing */
		}

		assert false : "never reached";

		return Double.NaN;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setInputSize(int inputSize_) {
		// Setting either size sets both, since the output has one row per input row.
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
		// Looks the text up through the package's resource bundle.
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

		DeadZone castedObject = (DeadZone) obj;
		boolean result = true;
		// Beyond the superclass state, only the two limits are compared, matching hashCode().
		result = result && this.lowerLimit == castedObject.lowerLimit;
		result = result && this.upperLimit == castedObject.upperLimit;

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (Double.doubleToLongBits(this.lowerLimit) ^ (Double.doubleToLongBits(this.lowerLimit) >>> 32));
		result = prime * result + (int) (Double.doubleToLongBits(this.upperLimit) ^ (Double.doubleToLongBits(this.upperLimit) >>> 32));

		return result;
	}
}
