package org.obvotec.tool.control.system.sampled;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 標本値系の動的システムの基底クラスです。連続時間の状態は状態方程式の微分で、離散時間の状態は標本点ごとに次の状態で変わります。
 */
public abstract class BaseSampledDataDynamicSystem extends SystemOperator implements SampledDataDynamicSystem {

	private Matrix continuousInitialState;
	private Matrix discreteInitialState;
	private Matrix continuousState;
	private Matrix discreteState;
	private boolean atSamplingPoint;

	/**
	 * @param inputSize 入力数
	 * @param outputSize 出力数
	 * @param continuousStateSize 連続時間の状態の数
	 * @param discreteStateSize 離散時間の状態の数
	 */
	public BaseSampledDataDynamicSystem(int inputSize, int outputSize, int continuousStateSize, int discreteStateSize) {
		setInputSize(inputSize);
		setOutputSize(outputSize);
		setStateSize(continuousStateSize + discreteStateSize);
		setDynamic(true);
		if (inputSize == 0) {
			setForcedSystem(false);
		}
		this.continuousInitialState = new DoubleMatrix(continuousStateSize, 1);
		this.continuousState = this.continuousInitialState.clone();
		this.discreteInitialState = new DoubleMatrix(discreteStateSize, 1);
		this.discreteState = this.discreteInitialState.clone();
	}

	@Override
	public void initialize() {
		setContinuousState(getContinuousInitialState());
		setDiscreteState(getDiscreteInitialState());
		this.atSamplingPoint = false;
	}

	/**
	 * @param t 時刻
	 * @param xc 連続時間の状態
	 * @param xd 離散時間の状態
	 * @param inputOutput 入力と出力({@link #inputOutputEquation(double, Matrix, Matrix)}が返したもの)
	 * @return 連続時間の状態の微分
	 * @throws SolverStopException ソルバを止める場合
	 */
	public abstract Matrix continuousStateEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) throws SolverStopException;

	/**
	 * @param t 標本点の時刻
	 * @param xc 連続時間の状態
	 * @param xd 離散時間の状態
	 * @param inputOutput 入力と出力({@link #inputOutputEquation(double, Matrix, Matrix)}が返したもの)
	 * @return 次の標本点までの離散時間の状態
	 * @throws SolverStopException ソルバを止める場合
	 */
	public abstract Matrix discreteStateEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) throws SolverStopException;

	@Override
	public Matrix differentialEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) throws SolverStopException {
		return continuousStateEquation(t, xc, xd, inputOutput);
	}

	@Override
	public Matrix differenceEquation(double t, Matrix xc, Matrix xd, Matrix inputOutput) throws SolverStopException {
		return discreteStateEquation(t, xc, xd, inputOutput);
	}

	@Override
	public Matrix getContinuousInitialState() {
		return this.continuousInitialState.clone();
	}

	@Override
	public Matrix getDiscreteInitialState() {
		return this.discreteInitialState.clone();
	}

	/** @param initialState 連続時間の状態の初期値 */
	public void setContinuousInitialState(Matrix initialState) {
		this.continuousInitialState = initialState.clone();
	}

	/** @param initialState 離散時間の状態の初期値 */
	public void setDiscreteInitialState(Matrix initialState) {
		this.discreteInitialState = initialState.clone();
	}

	/** @return 連続時間の状態 */
	public Matrix getContinuousState() {
		return this.continuousState.clone();
	}

	/** @return 離散時間の状態 */
	public Matrix getDiscreteState() {
		return this.discreteState.clone();
	}

	/** @param state 連続時間の状態 */
	public void setContinuousState(Matrix state) {
		this.continuousState = state.clone();
	}

	/** @param state 離散時間の状態 */
	public void setDiscreteState(Matrix state) {
		this.discreteState = state.clone();
	}

	/** @return 標本点にいればtrue */
	public boolean isAtSamplingPoint() {
		return this.atSamplingPoint;
	}

	@Override
	public void setAtSamplingPoint(boolean samplingPoint) {
		this.atSamplingPoint = samplingPoint;
	}
}
