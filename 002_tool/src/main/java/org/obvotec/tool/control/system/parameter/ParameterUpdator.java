package org.obvotec.tool.control.system.parameter;

/**
 * update = true のパラメータが設定されたときに、それに合わせて自分を更新するシステムです。
 */
public interface ParameterUpdator {

	/**
	 * パラメータの新しい値に合わせて更新します。
	 * 
	 * @param parameter 設定されたパラメータの名前
	 * @return 更新した場合はtrue
	 */
	boolean updateWith(String parameter);
}
