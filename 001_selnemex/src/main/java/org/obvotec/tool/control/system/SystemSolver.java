/*
 * Runs a control system through an ODE solver after initializing it, with the solver call chosen
 * by the system's kind. A continuous dynamic system is wrapped by Outputs or PiecewiseOutputs,
 * which give the solver only the rows after the inputs and add zero inputs back for the state
 * equation. A continuous static system becomes an algebraic function of time with its input rows
 * dropped. A sampled-data system goes to the solver unchanged, with its continuous and discrete
 * initial states. Outputs keeps the last full input-output vector so the state equation can reuse
 * it when the solver passes back the same output matrix.
 */
package org.obvotec.tool.control.system;

import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.ContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.DifferentialEquationAutoSolver;
import org.obvotec.nfc.ode.DifferentialEquationSolver;
import org.obvotec.nfc.ode.DifferentialSystem;
import org.obvotec.nfc.ode.PiecewiseDifferentialSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.ContinuousDynamicSystem;
import org.obvotec.tool.control.system.continuous.ContinuousStaticSystem;
import org.obvotec.tool.control.system.sampled.SampledDataDynamicSystem;

/**
 * システムのシミュレーションを、微分方程式のソルバで解きます。システムを初期化し、初期状態から解きます。システムの入力はゼロ
 * (自らループを閉じるシステムなら、それが入出力方程式で求めた入力)とし、ソルバには出力だけを渡すので、ソルバの出力の系列はシステムの
 * 出力の系列です。離散時間のシステムと標本値系({@link SampledDataDynamicSystem})はソルバに差分微分方程式として渡し、ソルバの出力の系列はそのシステムがソルバに渡すもの(ブロック線図なら出力)です。
 */
public class SystemSolver {

	/**
	 * Used by solve for every kind of system; solveAuto also needs it to be a
	 * DifferentialEquationAutoSolver.
	 */
	private final DifferentialEquationSolver solver;

	/**
	 * @param solver 微分方程式のソルバ
	 */
	public SystemSolver(DifferentialEquationSolver solver) {
		this.solver = solver;
	}

	/**
	 * ソルバの刻み幅で解きます。
	 * 
	 * @param system システム
	 * @param t0 開始時刻
	 * @param t1 終了時刻
	 * @throws SolverStopException ソルバが止まった場合
	 */
	public void solve(SystemOperator system, double t0, double t1) throws SolverStopException {
		// Initialization runs before any state or equation of the system is asked for.
		system.initialize();
		if (system instanceof ContinuousDynamicSystem) {
			this.solver.solve(outputs((ContinuousDynamicSystem)system), t0, t1, ((ContinuousDynamicSystem)system).getInitialState());
		} else if (system instanceof ContinuousStaticSystem) {
			final ContinuousStaticSystem staticSystem = (ContinuousStaticSystem)system;
			final int inputSize = system.getInputSize();
			// The lambda is the algebraic system; the input size is read once outside it, and the
			// input rows are dropped from each result.
			this.solver.solve((ContinuousAlgebraicSystem)t -> withoutInputs(staticSystem.inputOutputEquation(t), inputSize), t0, t1);
		} else if (system instanceof SampledDataDynamicSystem) {
			final SampledDataDynamicSystem sampled = (SampledDataDynamicSystem)system;
			this.solver.solve(sampled, t0, t1, sampled.getContinuousInitialState(), sampled.getDiscreteInitialState());
		} else {
			// Any system that is not continuous dynamic, continuous static or sampled-data is
			// rejected.
			throw new SystemOperatorException(Messages.getString("SystemSolver.0")); //$NON-NLS-1$
		}
	}

	/**
	 * ソルバが刻み幅を選んで解きます。
	 * 
	 * @param system システム
	 * @param t0 開始時刻
	 * @param t1 終了時刻
	 */
	public void solveAuto(SystemOperator system, double t0, double t1) {
		// Checked before initialize, so an unsuitable solver or a static system fails without
		// initializing the system.
		if (!(this.solver instanceof DifferentialEquationAutoSolver) || !(system instanceof ContinuousDynamicSystem || system instanceof SampledDataDynamicSystem)) {
			throw new SystemOperatorException(Messages.getString("SystemSolver.1")); //$NON-NLS-1$
		}
		system.initialize();
		final DifferentialEquationAutoSolver autoSolver = (DifferentialEquationAutoSolver)this.solver;
		try {
			if (system instanceof SampledDataDynamicSystem) {
				final SampledDataDynamicSystem sampled = (SampledDataDynamicSystem)system;
				autoSolver.solveAuto(sampled, t0, t1, sampled.getContinuousInitialState(), sampled.getDiscreteInitialState());
			} else {
				autoSolver.solveAuto(outputs((ContinuousDynamicSystem)system), t0, t1, ((ContinuousDynamicSystem)system).getInitialState());
			}
		} catch (SolverStopException e) {
			// Unlike solve, a solver stop comes out here as a SystemOperatorException.
			throw new SystemOperatorException(e);
		}
	}

	/**
	 * Drops the first inputSize rows, counting rows from 1: with inputSize 2 and 5 rows it keeps
	 * rows 3 to 5, three outputs; with 2 rows or fewer it returns an empty 0-by-1 matrix of the
	 * same kind.
	 */
	private static Matrix withoutInputs(Matrix inputOutput, int inputSize) {
		if (inputOutput.getRowSize() <= inputSize) {
			// no outer output
			return inputOutput.createZero(0, 1);
		}
		return inputOutput.getRowVectors(inputSize + 1, inputOutput.getRowSize());
	}

	/** The equations of a system, with its (zero) inputs taken out of what the solver keeps. */
	private static DifferentialSystem outputs(ContinuousDynamicSystem system) {
		// The piecewise wrapper is chosen so the solver still sees the discontinuity methods of
		// the wrapped system.
		return system instanceof PiecewiseDifferentialSystem ? new PiecewiseOutputs(system) : new Outputs(system);
	}

	private static class Outputs implements DifferentialSystem {

		final ContinuousDynamicSystem system;
		final int inputSize;
		/** what the system gave last, and the outputs of it that the solver got */
		Matrix inputOutput;
		Matrix outputs;

		Outputs(ContinuousDynamicSystem system) {
			this.system = system;
			this.inputSize = ((SystemOperator)system).getInputSize();
		}

		/**
		 * Compares by reference: when the solver passes back the very matrix the last
		 * inputOutputEquation returned, the cached full vector is reused; otherwise zero input
		 * rows go above y, so inputSize 1 and y = [3] give [0; 3].
		 */
		Matrix withInputs(Matrix y) {
			return y == this.outputs ? this.inputOutput : new DoubleMatrix(this.inputSize, 1).appendDown(y);
		}

		@Override
		public Matrix inputOutputEquation(double t, Matrix x) throws SolverStopException {
			this.inputOutput = this.system.inputOutputEquation(t, x);
			// Both fields are set together so that withInputs can match a returned output matrix
			// to its full vector.
			this.outputs = withoutInputs(this.inputOutput, this.inputSize);
			return this.outputs;
		}

		@Override
		public Matrix differentialEquation(double t, Matrix x, Matrix y) throws SolverStopException {
			return this.system.differentialEquation(t, x, withInputs(y));
		}
	}

	private static class PiecewiseOutputs extends Outputs implements PiecewiseDifferentialSystem {

		PiecewiseOutputs(ContinuousDynamicSystem system) {
			super(system);
		}

		@Override
		public double getDiscontinuousPoint(double t1, Matrix x1, Matrix y1, double t2, Matrix x2, Matrix y2) throws SolverStopException {
			return ((PiecewiseDifferentialSystem)this.system).getDiscontinuousPoint(t1, x1, withInputs(t1, x1, y1), t2, x2, withInputs(t2, x2, y2));
		}

		@Override
		public List<Integer> getPiece(double t, Matrix x, Matrix y) throws SolverStopException {
			return ((PiecewiseDifferentialSystem)this.system).getPiece(t, x, withInputs(t, x, y));
		}

		private Matrix withInputs(double t, Matrix x, Matrix y) throws SolverStopException {
			// On a cache miss the system is evaluated again at (t, x); this does not update the
			// cached fields.
			return y == this.outputs ? this.inputOutput : this.system.inputOutputEquation(t, x);
		}
	}
}
