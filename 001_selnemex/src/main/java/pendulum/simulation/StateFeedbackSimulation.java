/*
 * Simulates the same LQR design on the four-state pendulum, but builds the loop from ControlSystem
 * blocks with the input limited to ±10. The pendulum block and the saturation block are multiplied
 * into one series path. The negated gain block then closes that path as feedback, and
 * getSystemOperator turns the result into the operator that SystemSolver integrates from 0 to 5.0.
 * The initial state is set on the pendulum object itself after the blocks are wrapped. The
 * solver's output series, not its state series, gives the two plotted rows.
 */
package pendulum.simulation;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DifferentialEquationAutoSolver;
import org.obvotec.nfc.ode.RungeKuttaFehlberg;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.control.system.ControlSystem;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.SystemSolver;
import org.obvotec.tool.control.system.discontinuous.Saturation;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

import pendulum.model.FullStateSinglePendulum;
import pendulum.model.LqrStateFeedback;

/**
 * モデルにより状態量フィードバックするシミュレーションクラス。
 * 
 */
public class StateFeedbackSimulation {
  /**
   * エントリポイント
   * 
   * @param args
   * @throws InterruptedException
   * @throws IOException
   */
  public static void main(String[] args) throws InterruptedException, IOException {
    // Gに対するコントローラを設計(lqrで求める)。
    DoubleMatrix Q = new DoubleMatrix(new double[] { 100000, 100000, 1, 1 }).vectorToDiagonal();
    // These are the same weights as in the unsaturated simulation, so any difference in the plot
    // comes from the input limit.
    DoubleMatrix R = new DoubleMatrix(new double[] { 1 });

    // 状態量フィードバック
    LqrStateFeedback lqr = new LqrStateFeedback();
    lqr.setWeightingMatrices(Q, R);

    // 状態量フィードバック信号を作る
    ConstantSystem minusStateFeedback = lqr.unaryMinus();

    // 振子
    FullStateSinglePendulum pendulum = new FullStateSinglePendulum();

    // 振子をシステムに直す
    ControlSystem pendulumSystem = new ControlSystem(pendulum);

    // 操作量制限
    Saturation saturation = new Saturation(-10.0, 10.0);
    // Saturation clips its signal to the range -10 to 10; for example, a demanded 15 passes on as
    // 10, and -3 is unchanged.
    ControlSystem saturationSystem = new ControlSystem(saturation);

    // 状態量フィードバック
    ControlSystem stateFeedbackSystem = new ControlSystem(minusStateFeedback);

    // 閉ループ系を作る
    ControlSystem saturatedPendulumSystem = pendulumSystem.multiply(saturationSystem);
    // Multiplication puts the saturation and the pendulum in series, and feedback routes that
    // series output back through the negated gain; the flag false is passed as given.
    ControlSystem closedLoopSystem = saturatedPendulumSystem.feedback(stateFeedbackSystem, false);

    // Only this combined operator goes to the solver, so the separate blocks above are simulated
    // solely through it.
    SystemOperator system = closedLoopSystem.getSystemOperator();

    // 初期値設定
    double th0 = 6.0 / 180 * Math.PI;

    // 初期値を設定する
    pendulum.setInitialState(new DoubleMatrix(new double[] { 0, th0, 0, 0 }).transpose());

    // 微分方程式を解くソルバを作成する。
    DifferentialEquationAutoSolver solver = new RungeKuttaFehlberg();
    // The tolerance of 1e-5 bounds the error estimate for each adaptive step.
    solver.setTolerance(1.e-5);
    // 時刻0から5.0までシミュレーションを実行する
    new SystemSolver(solver).solveAuto(system, 0, 5.0);

    // データを表示
    DoubleMatrix t = solver.getTimeSeries();
    // The output series holds what the closed loop emits, so the plotted rows depend on the
    // outputs the blocks expose.
    DoubleMatrix y = solver.getOutputSeries();

    // 状態量フィードバックのグラフ
    Gnuplot gnuplot = new Gnuplot();
    Canvas canvas = gnuplot.createCanvas();
    canvas.setGridVisible(true);
    canvas.plot(t, (DoubleMatrix) y.getRowVectors(1, 2), new String[] { "r", "th" });

    // Waits so the plot can be viewed before gnuplot is closed.
    Pause.pause();

    gnuplot.close();
    System.exit(0);
  }
}
