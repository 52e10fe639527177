/*
 * Records each non-trial input as one column of a growing matrix, with row 1 holding the time and
 * rows 2 to inputSize+1 holding the input values. open or initialize allocates the buffer,
 * outputEquation fills it while dataLength counts the filled columns, and getData returns only
 * that filled part.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.DoubleEquationSolver;

/**
 * ファイルに値を出力するsinkの基底クラスとなるブロックです。
 * <p>
 * サブクラスで値をエクスポートするメソッドを作成するようにしてください。また、エクスポートをするか否かはexportableフィールドがtrueのときとします。
 * 
 */
public abstract class DoubleMatrixExportSink extends DoubleExportSink {

  /**
   * This is the number of columns added each time the buffer grows.
   */
  private final int capacityUnit = 1000;
  private int dataLength = 0;
  private DoubleMatrix data;

  @Override
  public void initialize() {
    this.data = new DoubleMatrix(getInputSize() + 1, this.capacityUnit);
  }

  @Override
  public DoubleMatrix outputEquation(final double t, final DoubleMatrix inputValue) {
    final boolean solverTrial = DoubleEquationSolver.isTrial() || NonLinearEquationSolver.isTrial();
    if (!solverTrial) {
      /* 列が足りない場合は拡張 */
      if (this.data.getColumnSize() <= this.dataLength) {
        this.data = this.data.resize(getInputSize() + 1, this.dataLength + this.capacityUnit);
      }

      /* １行目に時刻データを出力 */
      this.data.setElement(1, this.dataLength + 1, t);

      /* データの出力 */
      final int uSize = getInputSize(); // 各入力の行サイズ
      // With an input size of 3, this fills rows 2 to 4 of column dataLength+1.
      this.data.setSubMatrix(2, 2 + uSize - 1, this.dataLength + 1, this.dataLength + 1, (DoubleMatrix) inputValue.createClone());
      this.dataLength++;
    }

    // The clone is returned even in trial evaluations, where nothing is recorded.
    return (DoubleMatrix) inputValue.createClone();
  }

  @Override
  public void open() {
    this.dataLength = 0;
    this.data = new DoubleMatrix(getInputSize() + 1, this.capacityUnit);
  }

  /**
   * データ長を返します。
   * 
   * @return データ長
   */
  public int getDataLength() {
    return this.dataLength;
  }

  /**
   * データを取得します。
   * 
   * @return データ
   */
  public DoubleMatrix getData() {
    // Returns only the filled columns 1 to dataLength and leaves out the unused capacity.
    return (DoubleMatrix) this.data.getColumnVectors(1, this.dataLength);
  }
}
