/*
 * Simulates the pendulum under LQR feedback driven by a continuous observer, wiring every block as
 * an edge in an 11-node adjacency matrix. Node 8 gathers the external source at node 9 and the
 * saturated feedback from node 10 and drives the pendulum, whose output at node 4 is the sink.
 * That output and the input at node 8 are packed into one observer input at node 5. The observer's
 * estimate runs through the negated gain and the ±10 saturation back to node 10. Both the pendulum
 * and the observer need initial states before the solver runs for 10 seconds, and the run is
 * timed.
 */
package pendulum.simulation;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.DifferentialEquationAutoSolver;
import org.obvotec.nfc.ode.RungeKuttaFehlberg;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.control.system.AdjacencyStringMatrix;
import org.obvotec.tool.control.system.ControlSystem;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.SystemSolver;
import org.obvotec.tool.control.system.discontinuous.Saturation;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.UnitSystem;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

import pendulum.model.ContinuousObserver;
import pendulum.model.LqrStateFeedback;
import pendulum.model.SinglePendulum;

/**
 * 隣接行列を用いた実装のシミュレーション
 * 
 */
public class StateFeedbackSimulationUsingAdjacencyStringMatrix {
  /**
   * エントリポイント
   * 
   * @param args 引数
   * @throws InterruptedException 例外
   * @throws IOException 例外
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    // Gに対するコントローラを設計(lqrで求める)。
    DoubleMatrix Q = new DoubleMatrix(new double[] { 100000, 100000, 1, 1 }).vectorToDiagonal();
    DoubleMatrix R = new DoubleMatrix(new double[] { 1 });

    // 状態量フィードバック
    LqrStateFeedback lqr = new LqrStateFeedback();
    lqr.setWeightingMatrices(Q, R);

    // 状態量フィードバック信号を作る
    ConstantSystem minusStateFeedback = lqr.unaryMinus();

    // オブザーバを設計
    ContinuousObserver observer = new ContinuousObserver();
    // The two observer poles are given as real parts -20, -20 and imaginary parts 0, 0, and the
    // transpose makes them a column.
    Matrix observerPoles = new DoubleComplexMatrix(new double[] { -20, -20 }, new double[] { 0, 0 }).transpose();
    observer.setObserverPoles(observerPoles);

    // オブザーバをシステムに直す
    ControlSystem observerSystem = new ControlSystem(observer);

    // 振子
    SinglePendulum pendulum = new SinglePendulum();

    // 振子をシステムに直す
    ControlSystem pendulumSystem = new ControlSystem(pendulum);

    // 操作量制限
    Saturation saturation = new Saturation(-10.0, 10.0);
    ControlSystem saturationSystem = new ControlSystem(saturation);

    // 状態量フィードバック
    ControlSystem stateFeedbackSystem = new ControlSystem(minusStateFeedback);

    // オブザーバへの入力を組み立てる定数システム
    ConstantSystem k1 = new ConstantSystem(new DoubleMatrix(new double[][] { { 0, 0 }, { 1, 0 }, { 0, 1 } }));
    // k1 maps a two-element output (a, b) to (0, a, b), and k2 maps a scalar input c to (c, 0, 0),
    // so each fills separate rows of one three-element vector.
    ConstantSystem k2 = new ConstantSystem(new DoubleMatrix(new double[] { 1, 0, 0 }).transpose());

    ControlSystem const1 = new ControlSystem(k1);
    ControlSystem const2 = new ControlSystem(k2);

    // 隣接行列で閉ループ系を作る
    AdjacencyStringMatrix am = new AdjacencyStringMatrix(11);
    // Both unit edges end at node 8, so the external source and the saturated feedback meet at the
    // pendulum's input.
    am.addUnitEdge(9, 8, true);
    am.addUnitEdge(10, 8, true);
    // Both unit edges end at node 5, which brings together the packed output from k1 and the
    // packed input from k2 as the observer input.
    am.addUnitEdge(2, 5, true);
    am.addUnitEdge(3, 5, true);
    // The pendulum edge goes from its input node 8 to its output node 4, and node 4 then feeds
    // both k1 and the sink.
    am.addEdge(8, 4, pendulumSystem);
    am.addEdge(5, 6, observerSystem);
    am.addEdge(6, 7, stateFeedbackSystem);
    // The saturation edge ends at node 10, which closes the loop back into node 8.
    am.addEdge(7, 10, saturationSystem);
    am.addEdge(4, 2, const1);
    am.addEdge(8, 3, const2);

    // The source is one wide and the sink is two wide, so the solver's output has two rows.
    am.addSource(9, new ControlSystem(new UnitSystem(1)), 1);
    am.addSink(4, new ControlSystem(new UnitSystem(2)), 1);

    am.print();

    ControlSystem allSystem = new ControlSystem(am);

    SystemOperator system = allSystem.getSystemOperator();

    // 初期値設定
    double th0 = 6.0 / 180 * Math.PI;
    Matrix x0 = new DoubleMatrix(new double[] { 0, th0, 0, 0 }).transpose();

    // 初期値設定 オブザーバ
    Matrix z0 = new DoubleMatrix(new double[] { 0, 0 }).transpose();

    // シミュレーション時間
    double tFinal = 10.;

    // 初期値を設定する
    pendulum.setInitialState(x0);
    observer.setInitialState(z0);

    double t0 = 0.;
    double t1 = tFinal;

    // 微分方程式を解くソルバを作成する。
    DifferentialEquationAutoSolver solver = new RungeKuttaFehlberg();
    // Timing starts here, so it covers setting the tolerance and the solve; the nanosecond
    // difference is scaled by 1e-9, so 2,500,000,000 ns prints as 2.5.
    long t_start = System.nanoTime();
    // A tolerance of 1e-10 is much tighter than 1e-5 and usually takes many more steps.
    solver.setTolerance(1.e-10);
    // 時刻t0からt1までシミュレーションを実行する
    new SystemSolver(solver).solveAuto(system, t0, t1);
    long t_end = System.nanoTime();
    System.out.println("time = " + (t_end - t_start) * 1.e-9 + "[sec]");

    // データを表示
    DoubleMatrix t = solver.getTimeSeries();
    DoubleMatrix y = solver.getOutputSeries();

    // 状態量フィードバックのグラフ
    Gnuplot gp = new Gnuplot();
    Canvas canvas;
    canvas = gp.createCanvas();
    canvas.setGridVisible(true);
    // The whole two-row output is plotted, and its rows are labelled r and th.
    canvas.plot(t, y, new String[] { "r", "th" });
    Pause.pause();

    gp.close();
  }
}
