package org.obvotec.tool.control.system.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.PiecewiseContinuousAlgebraicSystem;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 周期的に線形補間された値を出力する{@link ISISO}です．
 * <p>
 * サンプルとして <i> &![[(<img src="doc-files/PeriodicSource_2.png" width="1.3cm">)]<sup>T</sup></i> 
 * > および ![([(<img src="doc-files/PeriodicSource_4.png" width="6.5cm">)]<sup>T</sup>)]<sub>N</sub>
 * [N is a positive integer number.] を与えるとき :
 * 
 * @see <a href="doc-files/PeriodicSource_5.png">周期的入力の出力値とステートベクトルのグラフビュー</a>
 * 
 * 
 */
public class PeriodicSource extends ContinuousSource implements PiecewiseContinuousAlgebraicSystem, ParameterUpdator, StringExternalizable {
	/** 時点ベクトル */
	@Parameter(name = "timeValues", description = "PeriodicSource.1", internationalization = true)
	private DoubleMatrix timeValues;

	/** 出力値の行列 */
	@Parameter(name = "outputValues", description = "PeriodicSource.3", update = true, internationalization = true)
	private Matrix outputValues;

	/**
	 * インスタンスを生成します．
	 * 
	 * @param timeValues 時点ベクトル <i>![(<img src="doc-files/PeriodicSource_2.png" width="1cm">)]<sup>T</sup>
	 * <img src="doc-files/PeriodicSource_7.png"></i>
	 * @param outputValues 出力ベクトル
	 */
	public PeriodicSource(DoubleMatrix timeValues, Matrix outputValues) {
		// Output size is the row count of outputValues, with one column per time point.
		super(outputValues.getRowSize());
		this.timeValues = timeValues;
		this.outputValues = outputValues;
	}

	/**
	 * インスタンスを生成します．
	 */
	public PeriodicSource() {
		// The default is a ramp from 0 to 2 that repeats with period 2.
		this(new DoubleMatrix(new double[] { 0.0, 2.0 }), new DoubleMatrix(new double[] { 0.0, 2.0 }));
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Matrix outputEquation(double time) {
		// 周期を求める
		double period = this.timeValues.max().doubleValue();

		// 周期内の時間を求める
		double time2 = time - Math.floor(time / period) * period;
		
		// 一番左より左の場合
		if (time2 < this.timeValues.min().doubleValue()) {
			// 0を返す．
			return new DoubleMatrix(getOutputSize(), 1);
		}

		// The period is the largest time point. Points 0, 1, 3 and time 7 give period 3 and
		// in-period time 1.
		int size = this.timeValues.length();

		// Pieces are half-open [t_i, t_i+1). The in-period time stays below the period, so
		// increasing points always match a piece.
		for (int piece = 1; piece < size; piece++) {
			double time0 = this.timeValues.getDoubleElement(piece);
			double time1 = this.timeValues.getDoubleElement(piece + 1);

			// 現在の時間がこの区間に含まれる場合
			if (time0 <= time2 && time2 < time1) {
				// 線形補間した値を返す
				Matrix value0 = this.outputValues.getColumnVector(piece);
				Matrix value1 = this.outputValues.getColumnVector(piece + 1);
				// Slope between neighbouring points. Points 0 and 2 with values 0 and 2 give 0.5
				// at time 0.5.
				Matrix a = value1.subtract(value0).divide(time1 - time0);
				return value0.add(a.multiply(time2 - time0));
			}
		}

		assert false : "never reached"; //$NON-NLS-1$
		return new DoubleMatrix(getOutputSize(), 1);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public List<Integer> getPiece(double time, Matrix x) {
		// 周期を求める
		double period = this.timeValues.max().doubleValue();
		
		// 周期内の時間を求める
		double time2 = time - Math.floor(time / period) * period;
		
		
		// 一番左より左の場合
		if(time2 < this.timeValues.min().doubleValue()) return new ArrayList<Integer>(Arrays.asList(Integer.valueOf(0)));

		int size = this.timeValues.length();

		// 現在の時間が含まれる区間を調べる
		for (int piece = 1; piece < size; piece++) {
			double time0 = this.timeValues.getDoubleElement(piece);
			double time1 = this.timeValues.getDoubleElement(piece + 1);

			// 区間のindexを返す．
			if (time0 <= time2 && time2 < time1) {
				// Returns a 1-based piece index; 0 means before the first time point.
				return new ArrayList<Integer>(Arrays.asList(Integer.valueOf(piece)));
			}
		}

		// An index of size means the in-period time lies in no piece.
		return new ArrayList<Integer>(Arrays.asList(Integer.valueOf(size)));
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public double getDiscontinuousPoint(double previousTime, Matrix xp, double nextTime, Matrix xn) {
		// 同じ区間にあるかどうかを調べる．
		List<Integer> pp = getPiece(previousTime, xp);
		// Same piece of the same period with more than two points means no switch in between. With
		// two points the piece is always 1, so period crossings are checked below.
		List<Integer> np = getPiece(nextTime, xn);
		
		// 周期を求める
		double period = this.timeValues.max().doubleValue();
		
		// 周期を求める
		double pit = timeValues.max().doubleValue();
		
		// それぞれの時間が何周期目かを求める
		double np1 = Math.floor(previousTime / period) , nn = Math.floor(nextTime /period);
		
		// 同じ周期の同じ区間に存在し，かつ時点が3個以上ある場合
		if (pp.equals(np) && 2 < timeValues.length() && np1 == nn)
			return Double.NaN;

		// 周期に対する時間を求める．
		previousTime = previousTime - np1 * period;
		// Both times are now offsets within the earlier time's period; in different periods the
		// search runs to the end of that period.
		nextTime = np1 == nn ? nextTime - nn * period : period;

		// 区間内で(同じ周期内で)不連続点を捜す
		int pv = timeValues.length();

		// The first time point in (previous, next) is the switch, shifted back by the start of the
		// period.
		for (int i = 1; i <= pv; i++) {
			double s = timeValues.getDoubleElement(i);
			if (previousTime < s && s < nextTime) {
				return np1 * pit + s;
			}
		}

		// 異なる周期に存在し，その間に区別点がなければ次の周期の開始時間を返す．
		// Period 2 with times 1.5 and 2.3 gives 2.
		if (np1 != nn) {
			return (np1 + 1) * pit;
		}

		assert false : "never reached";
		return Double.NaN; // 存在しない
	}
	
	/**
	 * @see org.obvotec.tool.control.system.parameter.ParameterUpdator#updateWith(java.lang.String)
	 */
	@Override
	public boolean updateWith(String parameter) {
		if (parameter.equals("outputValues")) { //$NON-NLS-1$
			int size = this.outputValues.getRowSize();
			// The output size follows the row count of the new output matrix; a source has no inputs.
			setInputSize(0);
			setOutputSize(size);
			return true;
		} else return false;
	}

	/**
	 * @see org.obvotec.tool.control.system.parameter.StringExternalizable#getString(java.lang.String)
	 */
	@Override
	public String getString(String key) {
		return Messages.getString(key);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		if (obj == null) return false;
		if (obj.getClass() != getClass()) return false;
		PeriodicSource other = (PeriodicSource) obj;
		// Equal only if both time points and output values match.
		return ((this.timeValues == null ? other.timeValues == null : this.timeValues.equals(other.timeValues)) && (this.outputValues == null ? other.outputValues == null : this.outputValues
				.equals(other.outputValues)));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.timeValues == null ? 0 : this.timeValues.hashCode());
		result = 31 * result + (this.outputValues == null ? 0 : this.outputValues.hashCode());
		return result;
	}
}
