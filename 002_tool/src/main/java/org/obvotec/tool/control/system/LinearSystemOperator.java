package org.obvotec.tool.control.system;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.LinearSystem;

/**
 * 線形のシステムとしての配列に対応する系を定義するインターフェースです．
 * 
 * @param <XS> 実スカラー
 * @param <XM> 実行列
 * @param <CS> 複素スカラー
 * @param <CM> 複素行列
 */
public interface LinearSystemOperator<XS extends RealNumericalScalar<XS, XM, CS, CM>, XM extends RealNumericalMatrix<XS, XM, CS, CM>, CS extends ComplexNumericalScalar<XS, XM, CS, CM>, CM extends ComplexNumericalMatrix<XS, XM, CS, CM>> {
    /**
     * 線形システムを設定します．
     * 
     * @param system 線形システム
     */
    public void setLinearSystem(LinearSystem<XS, XM, CS, CM> system);

    /**
     * A行列を取得します．
     * 
     * @return A行列
     */
    public XM getA();

    /**
     * B行列を取得します．
     * 
     * @return B行列
     */
    public XM getB();

    /**
     * C行列を取得します．
     * 
     * @return C行列
     */
    public XM getC();

    /**
     * D行列を取得します．
     * 
     * @return D行列
     */
    public XM getD();

    /**
     * E行列を取得します．
     * 
     * @return E行列
     */
    public XM getE();

    /**
     * Aの値が変更可能かを評価します．
     * 
     * @return Aの値が変更可能な場合は{@code true}
     */
    public boolean hasVariableA();

    /**
     * Bの値が変更可能かを評価します．
     * 
     * @return Bの値が変更可能な場合は{@code true}
     */
    public boolean hasVariableB();

    /**
     * Cの値が変更可能かを評価します．
     * 
     * @return Cの値が変更可能な場合は{@code true}
     */
    public boolean hasVariableC();

    /**
     * Dの値が変更可能かを評価します．
     * 
     * @return Dの値が変更可能な場合は{@code true}
     */
    public boolean hasVariableD();

    /**
     * Eの値が変更可能かを評価します．
     * 
     * @return Eの値が変更可能な場合は{@code true}
     */
    public boolean hasVariableE();

    /**
     * Aの値が変更可能かを設定します．
     * 
     * @param hasVariableA Aの値が変更可能な場合は{@code true}
     */
    public void setHasVariableA(boolean hasVariableA);

    /**
     * Bの値が変更可能かを設定します．
     * 
     * @param hasVariableB Bの値が変更可能な場合は{@code true}
     */
    public void setHasVariableB(boolean hasVariableB);

    /**
     * Cの値が変更可能かを設定します．
     * 
     * @param hasVariableC Cの値が変更可能な場合は{@code true}
     */
    public void setHasVariableC(boolean hasVariableC);

    /**
     * Dの値が変更可能かを設定します．
     * 
     * @param hasVariableD Dの値が変更可能な場合は{@code true}
     */
    public void setHasVariableD(boolean hasVariableD);

    /**
     * Eの値が変更可能かを設定します．
     * 
     * @param hasVariableE Eの値が変更可能な場合は{@code true}
     */
    public void setHasVariableE(boolean hasVariableE);

    /**
     * このコンポーネントのA, B, C, D, E行列を返します．
     * 
     * @return A, B, C, D, E行列をもつ線形システム
     */
    public LinearSystem<XS, XM, CS, CM> getLinearSystem();

    /**
     * 自身と指定したシステムの和を表す系を取得します．
     * 
     * @param system システム
     * @return 和システム
     */
    public LinearSystemOperator<XS, XM, CS, CM> add(LinearSystemOperator<XS, XM, CS, CM> system);

    /**
     * 自身と指定したシステムの和を表す系を取得します．
     * 
     * @param system システム
     * @param checkSize 入出力サイズをチェックする場合に{@code true}
     * @return 和システム
     */
    public LinearSystemOperator<XS, XM, CS, CM> add(LinearSystemOperator<XS, XM, CS, CM> system, boolean checkSize);

    /**
     * 自身と指定したシステムの差を表す系を取得します．
     * 
     * @param system 引くシステム
     * @return 差システム
     */
    public LinearSystemOperator<XS, XM, CS, CM> subtract(LinearSystemOperator<XS, XM, CS, CM> system);

    /**
     * 自身と指定したシステムの差を表す系を取得します．
     * 
     * @param system 引くシステム
     * @param checkSize 入出力サイズをチェックする場合に{@code true}
     * @return 差システム
     */
    public LinearSystemOperator<XS, XM, CS, CM> subtract(LinearSystemOperator<XS, XM, CS, CM> system, boolean checkSize);

    /**
     * {@code system}の前に自身のシステムが接続された直列接続システムを取得します．
     * 
     * @param system 接続するシステム
     * @return 結合されたシステム
     */
    public LinearSystemOperator<XS, XM, CS, CM> multiply(LinearSystemOperator<XS, XM, CS, CM> system);

    /**
     * {@code system}の前に自身のシステムが接続された直列接続システムを取得します．
     * 
     * @param system 接続するシステム
     * @param checkSize 入出力サイズをチェックする場合に{@code true}
     * @return 結合されたシステム
     */
    public LinearSystemOperator<XS, XM, CS, CM> multiply(LinearSystemOperator<XS, XM, CS, CM> system, boolean checkSize);

    /**
     * 下部に{@code system}を接続したときのフィードバック系を取得します．
     * 
     * @param system フィードバックを構成するシステム
     * @return フィードバックシステム
     */
    public LinearSystemOperator<XS, XM, CS, CM> feedback(LinearSystemOperator<XS, XM, CS, CM> system);

    /**
     * 下部に{@code system}を接続したときのフィードバック系を取得します．
     * 
     * @param system フィードバックを構成するシステム
     * @param negative フィードバックが負の場合{@code true}
     * @return フィードバックシステム
     */
    public LinearSystemOperator<XS, XM, CS, CM> feedback(LinearSystemOperator<XS, XM, CS, CM> system, boolean negative);

    /**
     * 下部に{@code system}を接続したときのフィードバック系を取得します．
     * 
     * @param system フィードバックを構成するシステム
     * @param negative フィードバックが負の場合{@code true}
     * @param checkSize 入出力サイズをチェックする場合に{@code true}
     * @return フィードバックシステム
     */
    public LinearSystemOperator<XS, XM, CS, CM> feedback(LinearSystemOperator<XS, XM, CS, CM> system, boolean negative, boolean checkSize);

    /**
     * 単位フィードバック系を取得します．
     * 
     * @return 単位フィードバックシステム
     */
    public LinearSystemOperator<XS, XM, CS, CM> unityFeedback();

    /**
     * 単位フィードバック系を取得します．
     * 
     * @param negative 負の場合{@code true}
     * @return 単位フィードバックシステム
     */
    public LinearSystemOperator<XS, XM, CS, CM> unityFeedback(boolean negative);

    /**
     * 単位フィードバック系を取得します．
     * 
     * @param negative 負の場合{@code true}
     * @param checkSize 入出力サイズをチェックする場合に{@code true}
     * @return 単位フィードバックシステム
     */
    public LinearSystemOperator<XS, XM, CS, CM> unityFeedback(boolean negative, boolean checkSize);

    /**
     * 正負が逆になったシステムを取得します．
     * 
     * @return 正負を逆にしたシステム
     */
    public LinearSystemOperator<XS, XM, CS, CM> unaryMinus();

    /**
     * このコンポーネントのタグを取得します．
     * 
     * @return タグ
     */
    public String getTag();

    /**
     * このコンポーネントのタグを設定します．
     * 
     * @param tag タグ
     */
    public void setTag(String tag);
}
