/*
 * Builds and runs the sampled-observer pendulum simulation. An LQR gain is designed from weights Q
 * and R and negated. A discrete observer is given a 0.005 sampling interval and two continuous
 * poles at -20. Both are then wired with the pendulum into DiscreteObserverStateFeedbackPendulum.
 * The system is integrated from 0 to 3 with an adaptive Runge-Kutta-Fehlberg solver. The time and
 * continuous state series are written to a MAT file, and gnuplot windows show r and th, the
 * observer states, and a slice of the input.
 */
package pendulum.simulation;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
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

import pendulum.model.DiscreteObserver;
import pendulum.model.LqrStateFeedback;
import pendulum.model.SinglePendulum;

public class DiscreteObserverStateFeedbackPendulumSimulation {

	public static void main(String args[]) throws InterruptedException, IOException {
	
		LqrStateFeedback stateFeedback;
		ConstantSystem minusStateFeedback;

		stateFeedback = new LqrStateFeedback();
		// Diagonal weights: the first two states are weighted 100000 each and the last two 1,
		// against an input weight of 1.
		DoubleMatrix Q = new DoubleMatrix(new double[] { 100_000, 100_000, 1, 1 }).vectorToDiagonal();
		DoubleMatrix R = new DoubleMatrix(new double[] { 1 });
		stateFeedback.setWeightingMatrices(Q, R);
		// The negated gain is what the composite uses, so feeding it the estimate yields minus the
		// LQR gain times that estimate.
		minusStateFeedback = stateFeedback.unaryMinus();

		double samplingInterval = 0.005;
		DiscreteObserver discreteObserver = new DiscreteObserver();
		discreteObserver.setSamplingInterval(samplingInterval);
		// Real and imaginary parts are passed as separate arrays, giving two real poles at -20,
		// transposed into a column.
		Matrix continuousObserverPoles = new DoubleComplexMatrix(new double[] { -20, -20 },
				new double[] { 0, 0 }).transpose();
		discreteObserver.setContinuousObserverPoles(continuousObserverPoles);

		SinglePendulum pendulum = new SinglePendulum();
		// The composite reads the observer's sampling interval in its constructor, so
		// setSamplingInterval must already have been called here.
		SystemOperator system = new DiscreteObserverStateFeedbackPendulum(pendulum, discreteObserver, minusStateFeedback);

		final double th0 = 0.15707963267948966;
		Matrix x0 = new DoubleMatrix(new double[] { 0, th0, 0, 0 }).transpose();
		pendulum.setInitialState(x0);

		// The observer starts at zero while the pendulum starts with th0 in its second state, so
		// the estimate has to converge toward the true state.
		Matrix z0 = new DoubleMatrix(new double[] { 0, 0 }).transpose();
		discreteObserver.setInitialState(z0);

		DifferentialEquationAutoSolver solver = new RungeKuttaFehlberg();

		solver.setTolerance(1.0e-6);
		solver.setMinimumSavingInterval(0.01d);
		solver.setSaveAtSamplingPoint(false);

		final long start = System.nanoTime();
		
		double startTime = 0d;
		double finishTime = 3d;
		new SystemSolver(solver).solveAuto(system, startTime, finishTime);

		System.out.println("Simulation time = " + (System.nanoTime() - start) * 1.0e-9);

		DoubleMatrix tt = solver.getTimeSeries();
		DoubleMatrix xc = solver.getContinuousStateSeries();
		DoubleMatrix xd = solver.getDiscreteStateSeries();
		DoubleMatrix uy = solver.getOutputSeries();

		// The time row stacked above the continuous state rows is written to sim_java.mat.
		tt.appendDown(xc).writeMatFormat("sim_java.mat");

		final Gnuplot gnuplot1 = new Gnuplot();
		final Canvas canvas1 = gnuplot1.createCanvas();
		canvas1.setGridVisible(true);
		canvas1.plot(tt, (DoubleMatrix) xc.getRowVectors(1, 2), new String[] { "r", "th" });

		final Gnuplot gnuplot2 = new Gnuplot();
		final Canvas canvas2 = gnuplot2.createCanvas();
		canvas2.setGridVisible(true);
		canvas2.plot(tt, xd, new String[] { "xd1", "xd2" });

		final Gnuplot gnuplot3 = new Gnuplot();
		final Canvas canvas3 = gnuplot3.createCanvas();
		// Only samples 100 to 120 of the time series and of output row 1, the clamped input, are
		// plotted.
		canvas3.plot((DoubleMatrix) tt.getSubVector(100, 120),
				(DoubleMatrix) ((DoubleMatrix) uy.getRowVector(1)).getSubVector(100, 120), new String[] { "u" });

		Pause.pause();

		gnuplot1.close();
		gnuplot2.close();
		gnuplot3.close();

		System.exit(0);
	}
}
