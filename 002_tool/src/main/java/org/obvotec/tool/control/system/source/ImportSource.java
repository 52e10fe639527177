/*
 * Supplies an imported signal as a continuous source. setData checks a matrix whose first row
 * holds nondecreasing times and whose other rows hold the output vector at each time, stores a
 * clone of it and sets the output size to the remaining row count. outputEquation linearly
 * interpolates between the two columns around a time and extrapolates the end segments past either
 * end. Its search starts at the column cached in last by the previous call. initialize resets that
 * cursor, and data must be set before outputEquation is called.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * インポートするソース.
 * 
 * @param <RS> 実数を表すクラス
 * @param <RM> 行列を表すクラス
 * @param <CS> 複素数を表すクラス
 * @param <CM> 複素数行列を表すクラス
 */
public abstract class ImportSource<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends ContinuousSource<RS, RM, CS, CM> implements Importer {

  /**
   * 2行以上の行列 (1行目の値は時刻を表し, 広義の単調増加列である).
   */
  private RM data;

  /**
   * {@link #data}で最後に参照した列番号.
   */
  private int last = 1;

  /**
   * インポートするシステムを作成する.
   * 
   * @param sunit 数値
   */
  public ImportSource(final RS sunit) {
    // The output size starts at -1 and is set from the matrix only when setData accepts one.
    super(-1, sunit);
  }

  /**
   * 出力のデータを設定する.<br />
   * このデータのクローンが生成され，前のデータと置き換えられる．
   * 
   * @param data 出力のデータ
   */
  public void setData(final RM data) {
    // Null clears the data, so isActive then returns false, and the output size is left as it was.
    if (data == null) {
      this.data = null;
      this.last = 1;

      return;
    }
    this.checkDataMatrix(data);
    // A clone is stored and the cursor is reset, since the old column index may lie beyond the new
    // matrix.
    this.data = (RM) data.createClone();
    this.last = 1;
    // One row holds the times, so a 3-row matrix gives 2 outputs.
    this.setOutputSize(this.data.getRowSize() - 1);
  }

  /**
   * インポートしたデータ行列{@code m}が、単調増加の時刻を表す1行目の値を持ち、複数の値が出力される行列かどうかを調べる.
   * 
   * @param m インポートしたデータ行列
   */
  private void checkDataMatrix(final RM m) {
    if (m.getRowSize() < 2) {
      throw new IllegalArgumentException(Messages.getString("ImportSource.0")); //$NON-NLS-1$
    }

    if (m.getColumnSize() == 0) {
      throw new IllegalArgumentException(Messages.getString("ImportSource.1")); //$NON-NLS-1$
    }

    // Equal adjacent times pass; only a strictly decreasing pair, such as 2 then 1, is rejected.
    RS oldValue = m.getElement(1, 1);
    for (int i = 2; i <= m.getColumnSize(); i++) {
      final RS newValue = m.getElement(1, i);
      if (oldValue.isGreaterThan(newValue)) { // 単調増加になっていない場合
        throw new IllegalArgumentException(Messages.getString("ImportSource.2")); //$NON-NLS-1$
      }
      oldValue = newValue;
    }
  }

  /**
   * インポートした信号の線形補間を出力する．<br/>
   * 
   * {@inheritDoc}
   *
   * @param t 連続時間
   * @return 出力
   */
  @Override
  public RM outputEquation(final RS t) {
    int previous = -1;
    int next = -1;

    final int dataSize = this.data.getColumnSize();
    // A single column gives the same output at every time.
    if (dataSize == 1) {
      return this.data.getSubMatrix(2, this.data.getRowSize(), 1, 1);
    }
    // The cursor picks the direction: a time before the cached column scans backward, otherwise
    // the scan runs forward, so calls with slowly advancing t stay near the cursor.
    if (t.isLessThan(this.data.getElement(1, this.last))) {
      for (int i = this.last; i >= 1; i--) {
        if (this.data.getElement(1, i).isLessThanOrEquals(t)) {
          previous = i;
          next = i + 1;
          this.last = next;
          break;
        }
      }
      // No column at or below t means t precedes the first time, so the line through columns 1 and
      // 2 is extended backwards.
      if (previous == -1 || next == -1) {
        // 時刻が最小値より小さい場合は線形補間して値を返す．
        final RS previousTime = this.data.getElement(1, 2);
        final RS nextTime = this.data.getElement(1, 1);
        final RM previousData = this.data.getSubMatrix(2, this.data.getRowSize(), 2, 2);
        final RM nextData = this.data.getSubMatrix(2, this.data.getRowSize(), 1, 1);
        return previousData.add(nextData.subtract(previousData).multiply(t.subtract(previousTime).divide(nextTime.subtract(previousTime))));
      }
    } else {
      // search
      for (int i = this.last; i <= dataSize; i++) {
        // The first column whose time is at or above t closes the bracket; for times 0, 1, 3 and t
        // = 2 from last = 1 the scan stops at column 3, giving previous 2 and next 3.
        if (t.isLessThanOrEquals(this.data.getElement(1, i))) {
          previous = i - 1;
          next = i;
          this.last = previous;
          break;
        }
      }
      // t lies beyond the last time, so the line through the last two columns is extended; if
      // those two times are equal, the last column is returned instead of dividing by their zero
      // difference.
      if (previous == -1 || next == -1) {
        // 時刻が最大値より大きい場合は線形補間して値を返す．
        final RS previousTime = this.data.getElement(1, dataSize - 1);
        final RS nextTime = this.data.getElement(1, dataSize);
        final RM previousData = this.data.getSubMatrix(2, this.data.getRowSize(), dataSize - 1, dataSize - 1);
        final RM nextData = this.data.getSubMatrix(2, this.data.getRowSize(), dataSize, dataSize);
        if (!previousTime.isLessThan(nextTime)) {
          return nextData;
        }

        return previousData.add(nextData.subtract(previousData).multiply(t.subtract(previousTime).divide(nextTime.subtract(previousTime))));
      }
    }

    // next is 1 only when the forward scan starts at column 1 and t equals the first time, leaving
    // previous at 0.
    if (next == 1) {
      this.last = 1;
      return this.data.getSubMatrix(2, this.data.getRowSize(), 1, 1);
    } else if (previous == dataSize) {
      this.last = dataSize;
      return this.data.getSubMatrix(2, this.data.getRowSize(), dataSize, dataSize);
    } else { // 1 <= previous < dataSize
      final RS previousTime = this.data.getElement(1, previous);
      final RS nextTime = this.data.getElement(1, next);
      final RM previousData = this.data.getSubMatrix(2, this.data.getRowSize(), previous, previous);
      final RM nextData = this.data.getSubMatrix(2, this.data.getRowSize(), next, next);
      if (!previousTime.isLessThan(nextTime)) {
        return previousData;
      }
      // With times 1 and 3, t = 2 gives previousData plus half the difference, the midpoint of the
      // two columns; equal times return previousData before this line to avoid a zero divisor.
      return previousData.add(nextData.subtract(previousData).multiply(t.subtract(previousTime).divide(nextTime.subtract(previousTime))));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isActive() {
    if (this.data != null) {
      return true;
    }
    return false;
  }

  /**
   * 再計算の準備をします．<br />
   * 前回の参照位置を初期化します．
   */
  @Override
  public void initialize() {
    super.initialize();
    // Resetting last makes a fresh run start its search from the first column.
    this.last = 1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(final Object o) {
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

    @SuppressWarnings("unchecked")
    final ImportSource<RS, RM, CS, CM> castedObj = (ImportSource<RS, RM, CS, CM>) o;
    // last takes no part in equality and hash, so neither changes as outputEquation moves it.
    return this.data == null ? castedObj.data == null : this.data.equals(castedObj.data);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    // Only data is folded into the parent hash, matching the fields compared in equals.
    hashCode = 31 * hashCode + (this.data == null ? 0 : this.data.hashCode());
    return hashCode;
  }
}
