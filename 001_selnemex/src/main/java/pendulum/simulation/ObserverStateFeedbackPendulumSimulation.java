/*
 * Runs the continuous-observer pendulum simulation. The LQR gain from weights Q and R is negated
 * for feedback. An observer is designed from the linear pendulum model with both poles at -20, and
 * its matrices are cut into the pieces ObserverNoPlantInput takes. The pendulum, that observer and
 * the feedback are joined in ObserverStateFeedbackPendulum and integrated from 0 to 3 with
 * Runge-Kutta-Fehlberg. The first two state rows are then plotted as r and th.
 */
package pendulum.simulation;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.DifferentialEquationAutoSolver;
import org.obvotec.nfc.ode.RungeKuttaFehlberg;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.control.system.SystemOperator;
import org.obvotec.tool.control.system.SystemSolver;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.controller.ObserverDesigner;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

import pendulum.model.LinearSinglePendulum;
import pendulum.model.LqrStateFeedback;
import pendulum.model.SinglePendulum;

public class ObserverStateFeedbackPendulumSimulation {


    public static void main(String[] args) throws InterruptedException, IOException {
        LinearSinglePendulum linearPendulum = new LinearSinglePendulum();

        DoubleMatrix Q = new DoubleMatrix(new double[] { 100_000, 100_000, 1, 1 }).vectorToDiagonal();
        DoubleMatrix R = new DoubleMatrix(new double[] { 1 });
        LqrStateFeedback stateFeedback = new LqrStateFeedback();

        stateFeedback.setWeightingMatrices(Q, R);
        ConstantSystem minusStateFeedback = stateFeedback.unaryMinus();

        ObserverDesigner observerDesigner = new ObserverDesigner(linearPendulum);
        observerDesigner.setObserverPoles(new DoubleComplexMatrix(
                new DoubleComplexNumber[] { new DoubleComplexNumber(-20, 0), new DoubleComplexNumber(-20, 0) }).transpose());
        ContinuousLinearDynamicSystem observerSystem = observerDesigner.getObserver();
        // Column 1 of B becomes Jh, which multiplies u, while columns 2 to 3 of B and D become Bh
        // and Dh, which multiply y. Column 1 of D is dropped, so the estimate depends only on z
        // and y.
        Matrix Ah = observerSystem.getA();
        Matrix Bh = observerSystem.getB().getColumnVectors(2, 3);
        Matrix Ch = observerSystem.getC();
        Matrix Dh = observerSystem.getD().getColumnVectors(2, 3);
        Matrix Jh = observerSystem.getB().getColumnVectors(1, 1);

        // The constructor derives the u and y split from Jh and Bh, so these column selections
        // decide how the u-y vector is read.
        ObserverNoPlantInput observer = new ObserverNoPlantInput(Ah, Bh, Ch, Dh, Jh);

        SinglePendulum pendulum = new SinglePendulum();
        SystemOperator system = new ObserverStateFeedbackPendulum(pendulum, observer, minusStateFeedback);

        final double th0 = 0.15707963267948966;
        Matrix x0 = new DoubleMatrix(new double[] { 0, th0, 0, 0 }).transpose();
        pendulum.setInitialState(x0);

        // The observer starts at zero while the pendulum starts with th0 as its second state.
        Matrix z0 = new DoubleMatrix(new double[] { 0, 0 }).transpose();
        observer.setInitialState(z0);

        DifferentialEquationAutoSolver os = new RungeKuttaFehlberg();
        os.setTolerance(1.0e-6);

        new SystemSolver(os).solveAuto(system, 0, 3.0d);

        DoubleMatrix tt = os.getTimeSeries();
        // Rows 1 to 4 of the series are pendulum states and rows 5 to 6 observer states; only rows
        // 1 and 2 are plotted.
        DoubleMatrix xx = os.getContinuousStateSeries();

        Gnuplot gnuplot = new Gnuplot();
        Canvas canvas = gnuplot.createCanvas();
        canvas.setGridVisible(true);
        canvas.plot(tt, (DoubleMatrix)xx.getRowVectors(1, 2), new String[] { "r", "th" });

        Pause.pause();

        gnuplot.close();

        System.exit(0);
    }

}
