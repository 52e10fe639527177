package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.DoubleLinearSystem;

/**
 * 線形システムを操作するインターフェースです。<br>
 */
public  interface DoubleLinearSystemOperator {
	
	/**
	 * 線形動的システムを設定します。<br>
	 * 
	 * @param system 線形動的システム
	 */
	public void setLinearSystem(DoubleLinearSystem system);
	
	/**
	 * 係数行列Aを取得します。<br>
	 * 
	 * @return 係数行列A
	 */
	public DoubleMatrix getA();
	
	/**
	 * 係数行列Bを取得します。<br>
	 * 
	 * @return 係数行列B
	 */
	public DoubleMatrix getB();
	
	/**
	 * 係数行列Cを取得します。<br>
	 * 
	 * @return 係数行列C
	 */
	public DoubleMatrix getC();
	
	/**
	 * 係数行列Dを取得します。<br>
	 * 
	 * @return 係数行列D
	 */
	public DoubleMatrix getD();
	
	/**
	 * 係数行列Eを取得します。<br>
	 * 
	 * @return 係数行列E
	 */
	public DoubleMatrix getE();
	
	/**
	 * 係数行列Aが変数かを取得します。<br>
	 * 
	 * @return 変数ならtrue
	 */
	public boolean hasVariableA();
	
	/**
	 * 係数行列Bが変数かを取得します。<br>
	 * 
	 * @return 変数ならtrue
	 */
	public boolean hasVariableB();
	
	/**
	 * 係数行列Cが変数かを取得します。<br>
	 * 
	 * @return 変数ならtrue
	 */
	public boolean hasVariableC();
	
	/**
	 * 係数行列Dが変数かを取得します。<br>
	 * 
	 * @return 変数ならtrue
	 */
	public boolean hasVariableD();
	
	/**
	 * 係数行列Eが変数かを取得します。<br>
	 * 
	 * @return 変数ならtrue
	 */
	public boolean hasVariableE();
	
	/**
	 * 係数行列Aが変数かの有無を設定します。<br>
	 * 
	 * @param hasVariable 変数があるならtrue
	 */
	public void setHasVariableA(boolean hasVariable);
	
	/**
	 * 係数行列Bが変数かの有無を設定します。<br>
	 * 
	 * @param hasVariable 変数があるならtrue
	 */
	public void setHasVariableB(boolean hasVariable);
	
	/**
	 * 係数行列Cが変数かの有無を設定します。<br>
	 * 
	 * @param hasVariable 変数があるならtrue
	 */
	public void setHasVariableC(boolean hasVariable);
	
	/**
	 * 係数行列Dが変数かの有無を設定します。<br>
	 * 
	 * @param hasVariable 変数があるならtrue
	 */
	public void setHasVariableD(boolean hasVariable);
	
	/**
	 * 係数行列Eが変数かの有無を設定します。<br>
	 * 
	 * @param hasVariable 変数があるならtrue
	 */
	public void setHasVariableE(boolean hasVariable);
	
	/**
	 * 線形動的システムを取得します。<br>
	 * 
	 * @return 線形動的システム
	 */
	public DoubleLinearSystem getLinearSystem();
	
	/**
	 * 和をとるインスタンスを生成して返します。<br>
	 * 
	 * @param that 演算対象
	 * @return 和
	 */
	public abstract DoubleLinearSystemOperator add(DoubleLinearSystemOperator that);
	
	/**
	 * 和をとるインスタンスを生成して返します。<br>
	 * 
	 * @param that 演算対象
	 * @param createNew プロパティの計算も行うならtrue
	 * @return 和
	 */
	public DoubleLinearSystemOperator add(DoubleLinearSystemOperator that, boolean createNew);
	
	/**
	 * 差をとるインスタンスを生成して返します。<br>
	 * 
	 * @param that 演算対象
	 * @return 差
	 */
	public DoubleLinearSystemOperator subtract(DoubleLinearSystemOperator that);
	
	/**
	 * 差をとるインスタンスを生成して返します。<br>
	 * 
	 * @param that 演算対象
	 * @param createNew プロパティの計算も行うならtrue
	 * @return 差
	 */
	public DoubleLinearSystemOperator subtract(DoubleLinearSystemOperator that, boolean createNew);
	
	/**
	 * 積をとるインスタンスを生成して返します。<br>
	 * 
	 * @param that 演算対象
	 * @return 積
	 */
	public DoubleLinearSystemOperator multiply(DoubleLinearSystemOperator that);
	
	/**
	 * 積をとるインスタンスを生成して返します。<br>
	 * 
	 * @param that 演算対象
	 * @param createNew プロパティの計算も行うならtrue
	 * @return 積
	 */
	public DoubleLinearSystemOperator multiply(DoubleLinearSystemOperator that, boolean createNew);
	
	/**
	 * フィードバックをとるインスタンスを生成して返します。<br>
	 * 
	 * @param that 演算対象
	 * @return フィードバック
	 */
	public DoubleLinearSystemOperator feedback(DoubleLinearSystemOperator that);
	
	/**
	 * フィードバックをとるインスタンスを生成して返します。<br>
	 * 
	 * @param that 演算対象
	 * @param agjustSizeIfNecessary 必要なら入出力端子数を合わせるならtrue
	 * @return フィードバック
	 */
	public DoubleLinearSystemOperator feedback(DoubleLinearSystemOperator that, boolean agjustSizeIfNecessary);
	
	/**
	 * フィードバックをとるインスタンスを生成して返します。<br>
	 * 
	 * @param that 演算対象
	 * @param agjustSizeIfNecessary 必要なら入出力端子数を合わせるならtrue
	 * @param createNew プロパティの計算も行うならtrue
	 * @return フィードバック
	 */
	public DoubleLinearSystemOperator feedback(DoubleLinearSystemOperator that, boolean agjustSizeIfNecessary, boolean createNew);
	
	/**
	 * 単位フィードバックをとるインスタンスを生成して返します。<br>
	 * 
	 * @return フィードバック
	 */
	public DoubleLinearSystemOperator unityFeedback();
	
	/**
	 * 符号を指定した単位フィードバックをとるインスタンスを生成して返します。<br>
	 * 
	 * @param positive フィードバック符号が+ならtrue
	 * @return フィードバック
	 */
	public DoubleLinearSystemOperator unityFeedback(boolean positive);
	
	/**
	 * 符号とプロパティの計算も行うかを指定した単位フィードバックをとるインスタンスを生成して返します。<br>
	 * 
	 * @param positive フィードバック符号が+ならtrue
	 * @param createNew プロパティの計算も行うならtrue
	 * @return フィードバック
	 */
	public DoubleLinearSystemOperator unityFeedback(boolean positive, boolean createNew);
	
	/**
	 * 単項マイナスを反映したインスタンスを生成して返します。<br>
	 * 
	 * @return 符号付インスタンス
	 */
	public DoubleLinearSystemOperator unaryMinus();
	
	/**
	 * タグを取得します。<br>
	 * 
	 * @return タグ
	 */
	public String getTag();
	
	/**
	 * タグを設定します。<br>
	 * 
	 * @param tag タグ
	 */
	public void setTag(String tag);
}
