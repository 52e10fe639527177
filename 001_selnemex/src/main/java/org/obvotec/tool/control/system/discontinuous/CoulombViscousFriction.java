/*
 * Computes a Coulomb-plus-viscous friction force element by element as sign(u) · (gain · |u| +
 * offset), and reports where its discontinuity at u = 0 is crossed. getPiece() splits each element
 * into negative and non-negative inputs. getDiscontinuousPoint() compares the pieces of two
 * samples and interpolates the zero crossing of the element reported as changed. The size
 * overrides keep input and output sizes equal.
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
 * CoulombViscousFrictionの構造を表すクラスである。<br>
 * 
 * <pre>
 *         { - (gain*|u| + offset)    (u &lt; 0)
 *  y(t) = {   0                      (u = 0)
 *         {   (gain*|u| + offset)    (u &gt; 0)
 * </pre>
 */
public class CoulombViscousFriction extends BaseContinuousStaticSystem implements PiecewiseContinuousAlgebraicSystem, StringExternalizable {
	@Parameter(name = "gain", description = "CoulombViscousFriction.1", internationalization = true)
	private double gain;

	@Parameter(name = "offset", description = "CoulombViscousFriction.3", internationalization = true)
	private double offset;

	/**
	 * CoulombViscousFrictionオブジェクトを構築する。
	 */
	public CoulombViscousFriction() {
		this(1, 1);
	}

	/**
	 * CoulombViscousFrictionオブジェクトを構築する。
	 * 
	 * @param gain_ 摩擦力の係数
	 * @param offset_ 摩擦力の切片
	 */
	public CoulombViscousFriction(final double gain_, final double offset_) {
		super(-1, -1);

		setAutoSize(true);
		setHasDirectFeedthrough(true);

		setGain(gain_);
		setOffset(offset_);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Matrix outputEquation(final double currentTime, final Matrix inU) {
		// signum gives -1, 0 or 1, so a zero input yields zero force and any other input gives at
		// least offset in magnitude; gain 1, offset 1 and u = -2 give -1 · (2 + 1) = -3.
		return ((DoubleMatrix) inU).signumElementWise().multiplyElementWise(((DoubleMatrix) inU).absElementWise().multiply(this.gain).addElementWise(this.offset));
	}

	/**
	 * 摩擦力の係数を設定する
	 */
	public void setGain(final double gain_) {
		this.gain = gain_;
	}

	/**
	 * 摩擦力の切片を設定する
	 */
	public void setOffset(final double offset_) {
		this.offset = offset_;
	}

	/**
	 * 摩擦力の係数を求める
	 */
	public double getGain() {
		return this.gain;
	}

	/**
	 * 摩擦力の切片を求める
	 */
	public double getOffset() {
		return this.offset;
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
			// Zero is grouped with the positive inputs as piece 1, although the output at zero is
			// 0 rather than offset.
			if (((DoubleMatrix) u).getDoubleElement(i) < 0) {
				pieces.add(0);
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

		// No change of piece between the samples is reported as NaN.
		if (pieceA.equals(pieceB)) {
			return Double.NaN;
		} else {
			/* do nothing */
		}

		/*	どこが分布境界を満たしているかを求める。*/
		int number = PiecewiseUtil.getDistinctPiece(pieceA, pieceB);

		int pieceNumberA = pieceA.get(number - 1).intValue();
		int pieceNumberB = pieceB.get(number - 1).intValue();

		// With only two piece values per element, any difference at number is a sign change in one
		// direction or the other.
		boolean isTransition = (pieceNumberA == 0 && pieceNumberB == 1) || (pieceNumberA == 1 && pieceNumberB == 0);

		double uuA = ((DoubleMatrix) uA).getDoubleElement(number);
		double uuB = ((DoubleMatrix) uB).getDoubleElement(number);

		if (isTransition) {
			// Linear interpolation to u = 0: input -1 at time 0 and 3 at time 2 give 0 + 1/4 · 2 =
			// 0.5.
			return timeA + -uuA / (uuB - uuA) * (timeB - timeA);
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
		// Both size setters set input and output together, so the element-wise output has as many
		// rows as the input.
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

		CoulombViscousFriction castedObject = (CoulombViscousFriction) obj;
		boolean result = true;
		// Beyond the superclass state, equality and the hash below cover only gain and offset.
		result = result && this.gain == castedObject.gain;
		result = result && this.offset == castedObject.offset;

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (Double.doubleToLongBits(this.gain) ^ (Double.doubleToLongBits(this.gain) >>> 32));
		result = prime * result + (int) (Double.doubleToLongBits(this.offset) ^ (Double.doubleToLongBits(this.offset) >>> 32));

		return result;
	}
}
