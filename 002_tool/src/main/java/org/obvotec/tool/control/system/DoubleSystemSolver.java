/*
 * Routes one system block to the matching entry point of a wrapped equation solver. The branches
 * test the block's runtime type together with the solver's type in a fixed order, and the first
 * branch that matches runs. Each call first runs initialize on the block, then reads the initial
 * state that dynamic kinds supply, and passes the block, cast to the matching nfc system
 * interface, on to the solver. solve handles static, discrete, continuous and sampled-data blocks
 * with a fixed step, while solveAuto covers only the continuous and sampled-data dynamic kinds
 * with automatic step size.
 */
package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoubleAlgebraicEquationSolver;
import org.obvotec.nfc.ode.DoubleContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.DoubleContinuousDiscreteAlgebraicSystem;
import org.obvotec.nfc.ode.DoubleDifferenceEquationSolver;
import org.obvotec.nfc.ode.DoubleDifferenceSystem;
import org.obvotec.nfc.ode.DoubleDifferentialDifferenceSystem;
import org.obvotec.nfc.ode.DoubleDifferentialEquationAutoSolver;
import org.obvotec.nfc.ode.DoubleDifferentialEquationSolver;
import org.obvotec.nfc.ode.DoubleDiscreteAlgebraicSystem;
import org.obvotec.nfc.ode.DoubleEquationSolver;
import org.obvotec.nfc.ode.DoubleExplicitDifferentialSystem;
import org.obvotec.nfc.ode.DoubleImplicitDifferentialEquationSolver;
import org.obvotec.nfc.ode.DoubleImplicitDifferentialSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.continuous.DoubleContinuousExplicitDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleContinuousImplicitDynamicSystem;
import org.obvotec.tool.control.system.continuous.DoubleContinuousStaticSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteDynamicSystem;
import org.obvotec.tool.control.system.discrete.DoubleDiscreteStaticSystem;
import org.obvotec.tool.control.system.sampled.DoubleSampledDataDynamicSystem;
import org.obvotec.tool.control.system.sampled.DoubleSampledDataStaticSystem;

/**
 * システムを解くクラスです。<br>
 * 
 */
public class DoubleSystemSolver {

    /**
     * Fixed at construction. Which branches can ever match depends on which solver interfaces this
     * object implements.
     */
    private DoubleEquationSolver solver;

    /**
     * インスタンスを生成する。
     * 
     * @param solver 代数方程式, 差分方程式, 微分方程式のソルバ
     */
    public DoubleSystemSolver(DoubleEquationSolver solver) {
        this.solver = solver;
    }

    /**
     * システムを解きます。
     * 
     * @param system ソルバで解くシステム
     * @param t0 開始時刻
     * @param t1 終了時刻
     * @throws SolverStopException ソルバが不正終了した場合
     */
    public void solve(DoubleSystemOperator system, double t0, double t1) throws SolverStopException {
        // Runs before the type checks, so internal variables such as delay elements are reset on
        // every call. It runs even when no branch matches and the call ends in an exception.
        system.initialize();
        // The sampled-data static check comes before the continuous static check, so a class
        // matching both takes the first branch. The casts also require the block class to
        // implement the nfc system interface, or they throw ClassCastException.
        if (system instanceof DoubleSampledDataStaticSystem && solver instanceof DoubleAlgebraicEquationSolver) {
            ((DoubleAlgebraicEquationSolver) solver).solve((DoubleContinuousDiscreteAlgebraicSystem) system, t0, t1);
        } else if (system instanceof DoubleContinuousStaticSystem && solver instanceof DoubleAlgebraicEquationSolver) {
            ((DoubleAlgebraicEquationSolver) solver).solve((DoubleContinuousAlgebraicSystem) system, t0, t1);
        } else if (system instanceof DoubleDiscreteStaticSystem && solver instanceof DoubleAlgebraicEquationSolver) {
            ((DoubleAlgebraicEquationSolver) solver).solve((DoubleDiscreteAlgebraicSystem) system, t0, t1);
        } else if (system instanceof DoubleDiscreteDynamicSystem && solver instanceof DoubleDifferenceEquationSolver) {
            // The initial state is read after initialize, so it reflects any reset that initialize
            // performed.
            DoubleMatrix xd0 = ((DoubleDiscreteDynamicSystem) system).getInitialState();
            ((DoubleDifferenceEquationSolver) solver).solve((DoubleDifferenceSystem) system, t0, t1, xd0);
        } else if (system instanceof DoubleContinuousExplicitDynamicSystem && solver instanceof DoubleDifferentialEquationSolver) {
            DoubleMatrix xc0 = ((DoubleContinuousExplicitDynamicSystem) system).getInitialState();
            ((DoubleDifferentialEquationSolver) solver).solve((DoubleExplicitDifferentialSystem) system, t0, t1, xc0);
        } else if (system instanceof DoubleContinuousImplicitDynamicSystem && solver instanceof DoubleImplicitDifferentialEquationSolver) {
            DoubleMatrix xc0 = ((DoubleContinuousImplicitDynamicSystem) system).getInitialState();
            ((DoubleImplicitDifferentialEquationSolver) solver).solve((DoubleImplicitDifferentialSystem) system, t0, t1, xc0);
        } else if (system instanceof DoubleSampledDataDynamicSystem && solver instanceof DoubleDifferentialEquationSolver) {
            // Sampled-data blocks need both a continuous and a discrete initial state, passed to
            // the solver in that order.
            DoubleMatrix xc0 = ((DoubleSampledDataDynamicSystem) system).getContinuousInitialState();
            DoubleMatrix xd0 = ((DoubleSampledDataDynamicSystem) system).getDiscreteInitialState();
            ((DoubleDifferentialEquationSolver) solver).solve((DoubleDifferentialDifferenceSystem) system, t0, t1, xc0, xd0);
        } else {
            // Reached when the system kind and the solver kind form no supported pair, including a
            // static block given to a differential solver.
            throw new IllegalArgumentException(Messages.getString("SystemSolver.0")); //$NON-NLS-1$
        }
    }

    /**
     * 自動刻み幅によってシステムを解きます。
     * 
     * @param system ソルバで解くシステム
     * @param t0 開始時刻
     * @param t1 終了時刻
     */
    public void solveAuto(DoubleSystemOperator system, double t0, double t1) {
        // initialize runs first here as well. Static and purely discrete blocks have no branch in
        // this method and always end in the exception below.
        system.initialize();
        if (system instanceof DoubleContinuousExplicitDynamicSystem && solver instanceof DoubleDifferentialEquationAutoSolver) {
            DoubleMatrix xc0 = ((DoubleContinuousExplicitDynamicSystem) system).getInitialState();
            ((DoubleDifferentialEquationAutoSolver) solver).solveAuto((DoubleExplicitDifferentialSystem) system, t0, t1, xc0);
        } else if (system instanceof DoubleContinuousImplicitDynamicSystem && solver instanceof DoubleDifferentialEquationAutoSolver) {
            // The initial state comes from the implicit system, matching the implicit system cast
            // passed to solveAuto.
            DoubleMatrix xc0 = ((DoubleContinuousImplicitDynamicSystem) system).getInitialState();
            ((DoubleImplicitDifferentialEquationSolver) solver).solveAuto((DoubleImplicitDifferentialSystem) system, t0, t1, xc0);
        } else if (system instanceof DoubleSampledDataDynamicSystem && solver instanceof DoubleDifferentialEquationAutoSolver) {
            // Both initial states are read, continuous first, in the order solveAuto takes them.
            DoubleMatrix xc0 = ((DoubleSampledDataDynamicSystem) system).getContinuousInitialState();
            DoubleMatrix xd0 = ((DoubleSampledDataDynamicSystem) system).getDiscreteInitialState();
            ((DoubleDifferentialEquationAutoSolver) solver).solveAuto((DoubleDifferentialDifferenceSystem) system, t0, t1, xc0, xd0);
        } else {
            // Reached when the block is not one of the three dynamic kinds, or the solver does not
            // implement DoubleDifferentialEquationAutoSolver.
            throw new IllegalArgumentException(Messages.getString("SystemSolver.1")); //$NON-NLS-1$
        }
    }
}
