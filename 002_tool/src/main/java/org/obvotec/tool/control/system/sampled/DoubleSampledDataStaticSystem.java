package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleContinuousDiscreteAlgebraicSystem;
import org.obvotec.nfc.ode.SolverStopException;

/**
 * このインターフェースは、離散/連続時間静的システム を実装するときに実装対象になります。 すべての離散 時間/連続 時間静的システム のクラス`は、このインタフェースを実装します。
 * 
 */
public interface DoubleSampledDataStaticSystem extends DoubleContinuousDiscreteAlgebraicSystem {

  /**
   * このシステム の出力値を計算する出力式です。
   * 
   * @param t
   *          時刻
   * @param u
   *          入力値
   * 
   * @return 出力値
   * @throws SolverStopException
   *           ソルバの動作が止まった場合
   */
  public DoubleMatrix outputEquation(double t, DoubleMatrix u) throws SolverStopException;

  /**
   * このシステム の出力値を計算する出力式です。
   * 
   * @param t
   *          時刻
   * @return 出力値
   * @throws SolverStopException
   *           ソルバの動作が止まった場合
   */
  public DoubleMatrix outputEquation(double t) throws SolverStopException;
}
