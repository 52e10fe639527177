/*
 * Outputs imported time-series data. Row 1 holds the sample times, the remaining rows hold output
 * values, and each column is one sample. Between samples the output is linearly interpolated;
 * before the first or after the last sample it is extrapolated from the two end columns. The
 * column index of the previous lookup is cached, so each search starts near the last position and
 * scans backwards or forwards. The source is active only while data is set.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * インポートした時系列データを補間して出力する{@link ISISO}を表す抽象クラスです．
 * 
 * 
 */
public abstract class ImportSource extends ContinuousSource implements Importer {
	private DoubleMatrix data;
	/**
	 * This is the 1-based column where the next search starts; it is reset to 1 on new data and on
	 * initialize.
	 */
	private int last;

	/**
	 * インスタンスを生成します．
	 */
	public ImportSource() {
		super(-1);
		this.last = 1;
	}

	/**
	 * インポートするデータを設定します．
	 * 
	 * @param data インポートするデータ
	 */
	public void setData(DoubleMatrix data) {
		if (data == null) {
			this.data = null;
			this.last = 1;
			return;
		}

		this.data = data.clone();
		this.last = 1;
		// The first row holds times, so a 3-row matrix gives 2 outputs.
		setOutputSize(this.data.getRowSize() - 1);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Matrix outputEquation(double time) {
		int previous = -1, next = -1;
		int dataSize = this.data.getColumnSize();
		// With a single sample, its values are returned at every time.
		if (dataSize == 1) {
			return this.data.getSubMatrix(2, this.data.getRowSize(), 1, 1);
		}

		// 要求された時刻が前回の位置の時刻より前の場合
		if (time < this.data.getDoubleElement(1, this.last)) {
			// The backward scan finds the nearest column at or before the cache whose time is at
			// or below the requested time.
			for (int i = this.last; 1 <= i; i--) {
				if (this.data.getDoubleElement(1, i) <= time) {
					previous = i;
					next = i + 1;
					this.last = next;
					break;
				}
			}

			// No sample is at or before the requested time, so the line through columns 1 and 2 is
			// extended. For example, with times 0 and 1, values 0 and 10, and time -0.5: 10 +
			// (0-10)*(-1.5/-1) = -5.
			if ((previous == -1) || (next == -1)) {
				// 先頭の2点から外挿する
				double previousTime = this.data.getDoubleElement(1, 2);
				double nextTime = this.data.getDoubleElement(1, 1);
				DoubleMatrix previousData = this.data.getSubMatrix(2, this.data.getRowSize(), 2, 2);
				DoubleMatrix nextData = this.data.getSubMatrix(2, this.data.getRowSize(), 1, 1);
				return previousData.add(nextData.subtract(previousData).multiply((time - previousTime) / (nextTime - previousTime)));
			}
		} else {
			// The forward scan finds the first column at or after the cache whose time is at or
			// above the requested time.
			for (int i = this.last; i <= dataSize; i++) {
				if (time <= this.data.getDoubleElement(1, i)) {
					previous = i - 1;
					next = i;
					this.last = previous;
					break;
				}
			}

			// The time is past the last sample. If the last two times are not increasing, the last
			// values are returned instead of dividing by a zero or negative span.
			if ((previous == -1) || (next == -1)) {
				// 末尾の2点から外挿する
				double previousTime = this.data.getDoubleElement(1, dataSize - 1);
				double nextTime = this.data.getDoubleElement(1, dataSize);
				DoubleMatrix previousData = this.data.getSubMatrix(2, this.data.getRowSize(), dataSize - 1, dataSize - 1);
				DoubleMatrix nextData = this.data.getSubMatrix(2, this.data.getRowSize(), dataSize, dataSize);
				if (nextTime <= previousTime) return nextData;
				return previousData.add(nextData.subtract(previousData).multiply((time - previousTime) / (nextTime - previousTime)));
			}
		}

		// The forward scan stopped at column 1, which means the time equals the first sample's
		// time.
		if (next == 1) {
			this.last = 1;
			return this.data.getSubMatrix(2, this.data.getRowSize(), 1, 1);
		}

		// The backward scan stopped at the last column, which has no following sample, so that
		// column's values are returned.
		if (previous == dataSize) {
			this.last = dataSize;
			return this.data.getSubMatrix(2, this.data.getRowSize(), dataSize, dataSize);
		}

		double previousTime = this.data.getDoubleElement(1, previous);
		double nextTime = this.data.getDoubleElement(1, next);
		DoubleMatrix previousData = this.data.getSubMatrix(2, this.data.getRowSize(), previous, previous);
		DoubleMatrix nextData = this.data.getSubMatrix(2, this.data.getRowSize(), next, next);
		// When two samples share a time, the earlier values are returned, which avoids dividing by
		// zero.
		if (nextTime <= previousTime) return previousData;
		// For example, with times 1 and 3, values 2 and 6, and time 2: 2 + 4*0.5 = 4.
		return previousData.add(nextData.subtract(previousData).multiply((time - previousTime) / (nextTime - previousTime)));
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public boolean isActive() {
		if (this.data != null) return true;
		else return false;
	}

	@Override
	public void initialize() {
		super.initialize();
		// Each run starts its search from the first column.
		this.last = 1;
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
		ImportSource other = (ImportSource) obj;
		// The cached position is not part of equality.
		return (this.data == null ? other.data == null : this.data.equals(other.data));
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
		return result;
	}
}
