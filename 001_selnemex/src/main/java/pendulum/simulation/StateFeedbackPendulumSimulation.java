/*
 * Simulates a four-state inverted pendulum held by LQR state feedback from time 0 to 5.0 and plots
 * two of its states. The weights Q and R go into LqrStateFeedback, whose negated gain and the
 * pendulum are joined by StateFeedbackPendulum into one closed-loop SystemOperator. The pendulum's
 * initial state must be set before SystemSolver runs the Runge-Kutta-Fehlberg solver, which then
 * holds the time and state series that gnuplot draws.
 */
package pendulum.simulation;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.DifferentialEquationAutoSolver;
import org.obvotec.nfc.ode.RungeKuttaFehlberg;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.SystemSolver;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

import pendulum.model.FullStateSinglePendulum;
import pendulum.model.LqrStateFeedback;

/**
 * 4次元の倒立振子の状態量フィードバックのシミュレーション。
 * 
 */
public class StateFeedbackPendulumSimulation {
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
    // Q weights the first two states by 100000 and the last two by 1, so errors in the first two
    // cost far more; a 1 by 1 R fits one input.
    DoubleMatrix R = new DoubleMatrix(new double[] { 1 });

    // 状態量フィードバック
    LqrStateFeedback stateFeedback = new LqrStateFeedback();
    stateFeedback.setWeightingMatrices(Q, R);

    // 状態量フィードバック信号を作る
    ConstantSystem minusStateFeedback = stateFeedback.unaryMinus();

    // 振子
    FullStateSinglePendulum pendulum = new FullStateSinglePendulum();

    // 閉ループ系を作る
    SystemOperator system = new StateFeedbackPendulum(pendulum, minusStateFeedback);

    // 初期値設定
    double th0 = 6.0 / 180 * Math.PI;
    // th0 is 6 degrees in radians, 6/180·π ≈ 0.1047, and the transpose makes a 4 by 1 column with
    // the pendulum at rest apart from that angle.
    Matrix x0 = new DoubleMatrix(new double[] { 0, th0, 0, 0 }).transpose();

    // 初期値を設定する
    pendulum.setInitialState(x0);

    // 微分方程式を解くソルバを作成する。
    DifferentialEquationAutoSolver os = new RungeKuttaFehlberg();
    // The adaptive step size is chosen so that the error estimate stays within 1e-5.
    os.setTolerance(1.e-5);
    // 時刻0から5.0までシミュレーションを実行する
    new SystemSolver(os).solveAuto(system, 0, 5.0);

    // データを表示
    DoubleMatrix tt = os.getTimeSeries();
    DoubleMatrix xx = os.getContinuousStateSeries();

    // 状態量フィードバックのグラフ
    Gnuplot gnuplot = new Gnuplot();
    Canvas canvas = gnuplot.createCanvas();
    canvas.setGridVisible(true);
    // The two rows taken by getRowVectors(1, 2) are the ones labelled r and th.
    canvas.plot(tt, (DoubleMatrix) xx.getRowVectors(1, 2), new String[] { "r", "th" });

    Pause.pause();

    gnuplot.close();
    // System.exit ends the JVM even if library threads are still running.
    System.exit(0);
  }
}
