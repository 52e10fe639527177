package org.obvotec.tool.control.system.discrete;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DynamicSystem;
import org.obvotec.tool.control.system.sampled.Sampler;

/**
 * 離散時間動的システムです。状態は標本点で状態方程式 x(k+1) = f(k, x(k), u(k)) にしたがって変わり、出力は標本点で計算して次の標本点まで
 * 保持します。隣接行列はこの種類でシステムを見分けます。
 */
public interface DiscreteDynamicSystem extends DynamicSystem, Sampler {

	/**
	 * @param k 標本点の番号(時刻はk×サンプリング周期)
	 * @param x 状態
	 * @param u 入力
	 * @return 次の標本点の状態
	 * @throws SolverStopException ソルバを止める場合
	 */
	public Matrix stateEquation(int k, Matrix x, Matrix u) throws SolverStopException;
}
