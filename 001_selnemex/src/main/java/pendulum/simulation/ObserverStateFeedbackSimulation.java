/*
 * Builds an observer-feedback loop around the pendulum by block algebra on ControlSystem objects
 * instead of a hand-written composite class. The pendulum is put in series with a saturation of
 * [-10, 10]. Constant blocks k1 and k2 make the plant expose its input stacked over its output.
 * The controller is the negated LQR gain following the continuous observer. Closing the loop and
 * keeping the output part with k3 gives the operator that is integrated from 0 to 5 at tolerance
 * 1e-10, and its outputs are plotted as r and th.
 */
package pendulum.simulation;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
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

import pendulum.model.ContinuousObserver;
import pendulum.model.LqrStateFeedback;
import pendulum.model.SinglePendulum;

public class ObserverStateFeedbackSimulation {


    public static void main(String[] args) throws InterruptedException, IOException {

        DoubleMatrix Q = new DoubleMatrix(new double[] { 100_000, 100_000, 1, 1 }).vectorToDiagonal();
        DoubleMatrix R = new DoubleMatrix(new double[] { 1 });
        LqrStateFeedback stateFeedback = new LqrStateFeedback();
        stateFeedback.setWeightingMatrices(Q, R);
        ConstantSystem minusStateFeedback = stateFeedback.unaryMinus();


        ContinuousObserver observer = new ContinuousObserver();
        Matrix observerPoles = new DoubleComplexMatrix(new double[] { -20, -20 }, new double[] { 0, 0 }).transpose();
        observer.setObserverPoles(observerPoles);
        ControlSystem observerSystem = new ControlSystem(observer);

        SinglePendulum pendulum = new SinglePendulum();
        ControlSystem pendulumSystem = new ControlSystem(pendulum);
        Saturation saturation = new Saturation(-10.0, 10.0);
        ControlSystem saturationSystem = new ControlSystem(saturation);

        ControlSystem stateFeedbackSystem = new ControlSystem(minusStateFeedback);
        // In block-product order the saturation feeds the pendulum, so the pendulum sees the
        // clamped input.
        ControlSystem saturatedPendulumSystem = pendulumSystem.multiply(saturationSystem);

        int m = pendulum.getInputSize();
        int p = pendulum.getOutputSize();
        // k1 is the (m+p) x m block of an m x m identity above p x m zeros, copying the input into
        // the top m entries; for one input and two outputs it is the column (1, 0, 0).
        ConstantSystem k1 = new ConstantSystem(DoubleMatrix.unit(m).appendDown(new DoubleMatrix(p, m)));
        ControlSystem const1 = new ControlSystem(k1);

        // k2 is m x p zeros above a p x p identity, placing the pendulum output in the bottom p
        // entries, so const1 + const2 * plant gives u stacked over y.
        ConstantSystem k2 = new ConstantSystem(new DoubleMatrix(m, p).appendDown(DoubleMatrix.unit(p)));
        ControlSystem const2 = new ControlSystem(k2);

        ControlSystem plant = const1.add(const2.multiply(saturatedPendulumSystem));

        // The observer reads that u-over-y vector, and its estimate drives the negated feedback
        // gain.
        ControlSystem controller = stateFeedbackSystem.multiply(observerSystem);

        ControlSystem closedLoopSystem = plant.feedback(controller, false);
        // k3 is p x m zeros beside a p x p identity, a selector that keeps only the y part of the
        // closed-loop output.
        ConstantSystem k3 = new ConstantSystem(new DoubleMatrix(p, m).appendRight(DoubleMatrix.unit(p)));

        ControlSystem const3 = new ControlSystem(k3);

        ControlSystem allSystem = const3.multiply(closedLoopSystem);
        SystemOperator system = allSystem.getSystemOperator();

        final double th0 = 0.15707963267948966;
        // The pendulum starts with th0 in its second state and the observer starts at zero.
        pendulum.setInitialState(new DoubleMatrix(new double[] { 0, th0, 0, 0 }).transpose());
        Matrix z0 = new DoubleMatrix(new double[]{ 0, 0 }).transpose();
        observer.setInitialState(z0);

        final double t0 = 0.0;
        final double t1 = 5.0;

        DifferentialEquationAutoSolver solver = new RungeKuttaFehlberg();
        final long start = System.nanoTime();
        solver.setTolerance(1.0e-10);
        new SystemSolver(solver).solveAuto(system, t0, t1);
        final long stop = System.nanoTime();
        
        // Elapsed wall time is converted from nanoseconds to seconds by the 1.0e-9 factor.
        System.out.println("time = " + (stop-start)*1.0e-9 + "[sec]");
        DoubleMatrix t = solver.getTimeSeries(); 
        DoubleMatrix y = solver.getOutputSeries(); 

        Gnuplot gp = new Gnuplot();
        Canvas canvas = gp.createCanvas();
        canvas.setGridVisible(true);
        canvas.plot(t, y, new String[] {"r", "th"});

        Pause.pause();

        gp.close();

        System.exit(0);
    }
}
