/*
 * Replays an imported time-series matrix as a source output. Row 1 holds the sample times, each
 * further row holds one output signal, and each column is one sample. setData validates and stores
 * the matrix and sets the output size. outputEquation then interpolates linearly between the two
 * columns that bracket t, and outside the sampled range it extends the line through the first or
 * last two columns. A cursor shared by setData, initialize and outputEquation keeps the last
 * bracket, so that calls with nearby times scan only a few columns.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleNumber;

/**
 * インポートのためのソース
 */
public abstract class DoubleImportSource extends DoubleContinuousSource implements Importer {
  /**
   * Null until setData receives a matrix; outputEquation reads it without a null check, so
   * isActive must be true before output is requested.
   */
  private DoubleMatrix data;

  /**
   * 1-based column index near the last bracket found; setData and initialize reset it to 1, and
   * each outputEquation call may move it.
   */
  private int last = 1;

  /**
   * コンストラクタ
   */
  public DoubleImportSource() {
    super(-1);
  }

  /**
   * インポートするシミュレーションデータを設定します。
   * 
   * @param data ファイルからインポートしたシミュレーションデータ。各行が時系列データである。すなわち第1行が時刻である。
   */
  public void setData(DoubleMatrix data) {
    // A null matrix clears the data, which makes isActive return false; the output size is left as
    // it was.
    if (data == null) {
      this.data = null;
      this.last = 1;
      return;
    }
    checkDataMatrix(data);
    this.data = (DoubleMatrix) data.createClone();
    this.last = 1;
    setOutputSize(this.data.getRowSize() - 1); // 出力の次数は時間の分1つ分減る
  }

  /**
   * Requires a signal row below the time row, at least one sample column, and non-decreasing
   * times. Equal neighbouring times pass, so times 0, 1, 1, 2 are accepted while 0, 2, 1 throws
   * IllegalArgumentException.
   */
  private void checkDataMatrix(DoubleMatrix data2) {
    if (data2.getRowSize() < 2) {
      throw new IllegalArgumentException(Messages.getString("ImportSource.0")); //$NON-NLS-1$
    }
    if (data2.getColumnSize() == 0) {
      throw new IllegalArgumentException(Messages.getString("ImportSource.1")); //$NON-NLS-1$
    }
    // 第1行（時刻）が単調非減少であるかチェックする．
    DoubleNumber oldValue = data2.getElement(1, 1);
    for (int i = 2; i <= data2.getColumnSize(); i++) {
      DoubleNumber newValue = data2.getElement(1, i);
      if (oldValue.isGreaterThan(newValue)) {
        throw new IllegalArgumentException(Messages.getString("ImportSource.2")); //$NON-NLS-1$
      }
      oldValue = newValue;
    }
  }

  /**
   * {@inheritDoc}
   * <p>
   * 与えられたデータ行列から線形補間を行います。
   * <p>
   * 
   * @see org.obvotec.nfc.ode.Algebraic#outputEquation(double)
   */
  @Override
  public DoubleMatrix outputEquation(double t) {
    int previous = -1;
    int next = -1;

    int dataSize = this.data.getColumnSize();

    // A single sample cannot define a line, so its value is held at every time.
    if (dataSize == 1) {
      return this.data.getSubMatrix(2, this.data.getRowSize(), 1, 1);
    }

    // A t below the cursor's time scans backwards; otherwise the scan goes forwards. Example with
    // times 0, 2, 4, values 0, 4, 8 and cursor 1: t = 3 stops at column 3, giving previous 2, next
    // 3 and cursor 2, and returns 4 + (8 - 4) * (3 - 2) / (4 - 2) = 6.
    if (t < this.data.getDoubleElement(1, this.last)) {
      // 遡って探す．
      for (int i = this.last; 1 <= i; i--) {
        if (this.data.getDoubleElement(1, i) <= t) {
          previous = i;
          next = i + 1;

          this.last = next;
          break;
        }
      }

      // 見つからなかった場合
      if (previous == -1 || next == -1) {
        final double previousTime = this.data.getDoubleElement(1, 2);
        final double nextTime = this.data.getDoubleElement(1, 1);

        // 時間以降の値を取り出す．
        final DoubleMatrix previousData = this.data.getSubMatrix(2, this.data.getRowSize(), 2, 2);
        final DoubleMatrix nextData = this.data.getSubMatrix(2, this.data.getRowSize(), 1, 1);

        // 与えられた時刻tに対して近傍のデータを線形補完して、モデルデータを計算
        return previousData.add(nextData.subtract(previousData).multiply((t - previousTime) / (nextTime - previousTime)));
      }

    } else {
      for (int i = this.last; i <= dataSize; i++) {
        if (t <= this.data.getDoubleElement(1, i)) {
          previous = i - 1;
          next = i;

          this.last = previous;
          break;
        }
      }

      // 見つからなかった場合
      if (previous == -1 || next == -1) {
        final double previousTime = this.data.getDoubleElement(1, dataSize - 1);
        final double nextTime = this.data.getDoubleElement(1, dataSize);

        // 時間以降の値を取り出す．
        final DoubleMatrix previousData = this.data.getSubMatrix(2, this.data.getRowSize(), dataSize - 1, dataSize - 1);
        final DoubleMatrix nextData = this.data.getSubMatrix(2, this.data.getRowSize(), dataSize, dataSize);
        if (nextTime <= previousTime) {
          return nextData;
        }

        // 与えられた時刻tに対して近傍のデータを線形補完して、モデルデータを計算
        return previousData.add(nextData.subtract(previousData).multiply((t - previousTime) / (nextTime - previousTime)));
      }
    }

    // Reached when the forward scan stops at column 1, that is when t equals the first time with
    // the cursor at 1, so the first sample is returned unchanged.
    if (next == 1) {
      this.last = 1;
      return this.data.getSubMatrix(2, this.data.getRowSize(), 1, 1);

    }
    if (previous == dataSize) {
      this.last = dataSize;
      return this.data.getSubMatrix(2, this.data.getRowSize(), dataSize, dataSize);
    }

    final double previousTime = this.data.getDoubleElement(1, previous);
    final double nextTime = this.data.getDoubleElement(1, next);

    // 時間以降の値を取り出す．
    final DoubleMatrix previousData = this.data.getSubMatrix(2, this.data.getRowSize(), previous, previous);
    final DoubleMatrix nextData = this.data.getSubMatrix(2, this.data.getRowSize(), next, next);
    // Two columns that share a time give a zero-width interval, so the earlier column is returned
    // instead of dividing by zero.
    if (nextTime <= previousTime) {
      return previousData;
    }

    // 与えられた時刻tに対して近傍のデータを線形補完して、モデルデータを計算
    return previousData.add(nextData.subtract(previousData).multiply((t - previousTime) / (nextTime - previousTime)));
  }

  /**
   * @see org.obvotec.nfc.ode.Algebraic#isActive()
   */
  @Override
  public boolean isActive() {
    if (this.data != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * @see org.obvotec.nfc.ode.Stateful#initialize()
   */
  @Override
  public void initialize() {
    super.initialize();
    // Resetting the cursor makes a restarted run begin its search at column 1 rather than where
    // the last run stopped.
    last = 1;
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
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
    if (o.getClass() != this.getClass()) {
      return false;
    }
    final DoubleImportSource castedObj = (DoubleImportSource) o;
    // The cursor is not part of equality.
    return this.data == null ? castedObj.data == null : this.data.equals(castedObj.data);
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    // Only data is hashed, matching equals.
    hashCode = 31 * hashCode + (this.data == null ? 0 : this.data.hashCode());
    return hashCode;
  }
}
