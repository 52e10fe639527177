package org.obvotec.tool.control.system.continuous;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.SystemOperator;

/**
 * 連続時間静的システムを表すクラスです.
 * 
 * @param <RS> 必要とする実数スカラの型
 * @param <RM> 必要とする実数行列の型
 * @param <CS> 必要とする複素数スカラの型
 * @param <CM> 必要とする複素数行列の型
 */
public abstract class BaseContinuousStaticSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
		extends SystemOperator<RS, RM, CS, CM> implements ContinuousStaticSystem<RS, RM, CS, CM> {

	/**
	 * {@link BaseContinuousStaticSystem}を構築します.
	 * 
	 * @param inputSize 入力の数
	 * @param outputSize 出力の数
	 * @param sunit 実数スカラのユニット
	 */
	public BaseContinuousStaticSystem(int inputSize, int outputSize, RS sunit) {
		super(sunit);
		setInputSize(inputSize);
		setOutputSize(outputSize);
		// A static system has no state, so the dynamic flag is cleared here for every subclass.
		setDynamic(false);
	}

	/**
	 * システムを初期化します.<br>
	 * システム変数などをリセットします.<br>
	 */
	@Override
	public void initialize() {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM outputEquation(RS t, RM u) throws SolverStopException {
		// Always throws. A subclass must override whichever output equation its solver calls.
		throw new SolverStopException(Messages.getString("BaseContinuousStaticSystem.0")); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RM outputEquation(RS t) throws SolverStopException {
		// Always throws, like the input form above, unless a subclass overrides it.
		throw new SolverStopException(Messages.getString("BaseContinuousStaticSystem.1")); //$NON-NLS-1$
	}

	/**
	 * 零入力と出力を縦に連結したベクトルを返します.
	 * 
	 * @param t 時刻
	 * @return 入力と出力を連結したベクトル
	 * @throws SolverStopException 出力の計算に失敗した場合
	 */
	public final RM inputOutputEquation(RS t) throws SolverStopException {
		// The zero-input form is only allowed when the output does not depend on the input.
		// Otherwise the solver is stopped.
		if (hasDirectFeedthrough()) {
			throw new SolverStopException(Messages.getString("BaseContinuousStaticSystem.2")); //$NON-NLS-1$
		} else {
			RM u = t.createZeroGrid(getInputSize(), 1);
			RM y = outputEquation(t);
			// The zero input comes first. For example, 2 inputs and 3 outputs give a 5x1 vector
			// whose rows 1-2 are zero.
			return u.appendDown(y);
		}
	}
}
