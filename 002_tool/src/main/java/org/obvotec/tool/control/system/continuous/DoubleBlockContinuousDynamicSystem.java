/*
 * Makes a network of subsystems behave as one continuous dynamic system by stacking the
 * subsystems' vectors. The state size is the sum of the subsystems' state sizes. The getters for
 * initial state, its derivative, state, derivative and index each build one column by appending
 * every subsystem's vector in list order. The matching setters cut an incoming column into 1-based
 * slices in that same order and hand each slice to its subsystem. They skip subsystems with no
 * state and reject a vector whose length differs from the total. The output equations push a state
 * into the subsystems, feed the input nodes and evaluate the network through the parent block's
 * node methods.
 */
package org.obvotec.tool.control.system.continuous;

import java.text.MessageFormat;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * コンティニュアスな動的なシステムのブロッククラスです。
 * 
 * <p>
 * たとえば、自動車の制御システムはさまざまなサブシステム（エンジン，ステアリングホイール，ブレーキ）に階層的に分割されています。
 * 各サブシステムはたとえば一次システム，三次システムなどに、 それぞれ細分化できるかもしれません。システムモデルの構造にはこのような特色のあるものがたくさんあります。
 * </p>
 * 
 * <p>
 * 本クラスは、この様な階層構造の大型システムを実装する際に便利です。
 * </p>
 */
public abstract class DoubleBlockContinuousDynamicSystem extends DoubleBlockContinuousSystem implements DoubleContinuousDynamicSystem {

    /**
     * Value behind getStateNumber and setStateNumber; the block keeps its own number and does not
     * read or set the subsystems' numbers.
     */
    private int number;

    /**
     * インスタンスを生成します。
     * 
     * <p>ブロック内のオペレータはequals()が正しく実装されている必要があります。</p>
     * 
     * @param elements ブロック内のオペレータ
     * @param inputNodes ブロック内の入力ノード番号
     * @param outputNodes ブロック内の出力ノード番号
     */
    public DoubleBlockContinuousDynamicSystem(DoubleSystemOperator[][] elements, List<Integer> inputNodes, List<Integer> outputNodes) {
        super(elements, inputNodes, outputNodes);
        // Runs after the parent constructor because calcStateSize iterates
        // continuousDynamicSystems without a null check.
        this.setStateSize(calcStateSize());
        this.setDynamic(true);
    }

    /**
     * システム全体のステートサイズを取得します。
     * 
     * @return システム全体のステートサイズ
     */
    private int calcStateSize() {
        int count = 0;
        // List order fixes where each subsystem's rows sit in every stacked vector of this class;
        // subsystems with state sizes 2, 0 and 3 give a total of 5.
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            count += ((DoubleSystemOperator) system).getStateSize();
        }
        return count;
    }

    /**
     * システム全体の初期状態変数を取得します。
     * 
     * @return システム全体の初期状態変数
     */
    @Override
    public DoubleMatrix getInitialState() {
        // Starts from an empty 0 x 1 column that appendDown grows; with no subsystem list the
        // empty column is returned.
        DoubleMatrix x = new DoubleMatrix(0, 1);
        if (this.continuousDynamicSystems == null) {
            return x;
        }
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            x = x.appendDown(system.getInitialState());
        }
        return x;
    }

    /**
     * システム全体の初期状態変数導関数を取得します。
     * 
     * @return システム全体の初期状態変数導関数
     */
    @Override
    public DoubleMatrix getInitialStateDerivative() {
        DoubleMatrix x = new DoubleMatrix(0, 1);
        if (this.continuousDynamicSystems == null) {
            return x;
        }
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            x = x.appendDown(system.getInitialStateDerivative());
        }
        return x;
    }

    /**
     * システム全体の代数状態を返します。
     * 
     * @return システム全体の代数状態ベクトル
     */
    @Override
    public IntMatrix getIndex() {
        IntMatrix index = new IntMatrix(0, 1);
        if (this.continuousDynamicSystems == null) {
            return index;
        }
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            index = index.appendDown(system.getIndex());
        }
        return index;
    }

    /**
     * システム全体の状態変数を返します。
     * 
     * @return システム全体の状態変数ベクトル
     */
    @Override
    public DoubleMatrix getState() {
        DoubleMatrix x = new DoubleMatrix(0, 1);
        if (this.continuousDynamicSystems == null) {
            return x;
        }
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            x = x.appendDown(system.getState());
        }
        return x;
    }

    /**
     * システム全体の初期状態ベクトルを設定します。
     * 
     * @param initialState システム全体の初期状態ベクトル
     */
    @Override
    public void setInitialState(DoubleMatrix initialState) {
        // Without a subsystem list the call does nothing, whatever the length of the given vector.
        if (this.continuousDynamicSystems == null) {
            return;
        }

        int stateSize = 0;
        // Offsets are 1-based, so the first slice starts at row 1 and ends at row size.
        int offset = 1;
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            final int size = ((DoubleSystemOperator) system).getStateSize();
            // A subsystem with no state takes no rows and receives no call.
            if (size > 0) {
                int end = offset + size - 1;
                // With sizes 2, 0 and 3 the slices are rows 1–2 and 3–5. A 4-row vector fails here
                // at the third subsystem (end 5 > 4) with its class name in the message, after the
                // first subsystem has already received its slice.
                if (end > initialState.getRowSize()) {
                    throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), //$NON-NLS-1$
                            system.getClass().getName()));
                }
                system.setInitialState((DoubleMatrix) initialState.getSubVector(offset, end));
                offset += size;
                stateSize += size;
            }
        }

        // Catches a vector longer than the total: a 6-row vector passes the loop above, but 6 != 5
        // fails here after every subsystem has been set.
        if (initialState.getRowSize() != stateSize) {
            throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), initialState //$NON-NLS-1$
                    .getRowSize(), stateSize));
        }
    }

    /**
     * システム全体の初期状態ベクトルの導関数を設定します。
     * 
     * @param initialStateDerivative システム全体の初期状態ベクトルの導関数
     */
    @Override
    public void setInitialStateDerivative(DoubleMatrix initialStateDerivative) {
        // Same slicing and length checks as setInitialState, applied to the initial derivative.
        if (this.continuousDynamicSystems == null) {
            return;
        }

        int stateSize = 0;
        int offset = 1;
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            final int size = ((DoubleSystemOperator) system).getStateSize();
            if (size > 0) {
                int end = offset + size - 1;
                if (end > initialStateDerivative.getRowSize()) {
                    throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), //$NON-NLS-1$
                            system.getClass().getName()));
                }
                system.setInitialStateDerivative((DoubleMatrix) initialStateDerivative.getSubVector(offset, end));
                offset += size;
                stateSize += size;
            }
        }

        if (initialStateDerivative.getRowSize() != stateSize) {
            throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), initialStateDerivative //$NON-NLS-1$
                    .getRowSize(), stateSize));
        }
    }

    /**
     * システム全体の状態ベクトルを設定します。
     * 
     * @param state システム全体の状態ベクトル
     */
    @Override
    public void setState(DoubleMatrix state) {
        // Same slicing as setInitialState; both outputEquation overloads call this to spread the
        // given state over the subsystems.
        if (this.continuousDynamicSystems == null) {
            return;
        }

        int stateSize = 0;
        int offset = 1;
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            final int size = ((DoubleSystemOperator) system).getStateSize();
            if (size > 0) {
                int end = offset + size - 1;
                if (end > state.getRowSize()) {
                    throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), //$NON-NLS-1$
                            system.getClass().getName()));
                }
                system.setState((DoubleMatrix) state.getSubVector(offset, end));
                offset += size;
                stateSize += size;
            }
        }

        if (state.getRowSize() != stateSize) {
            throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), //$NON-NLS-1$
                    state.getRowSize(), stateSize));
        }
    }

    /**
     * システム全体の代数状態を設定します。
     * 
     * @param index システム全体の代数状態ベクトル
     */
    @Override
    public void setIndex(IntMatrix index) {
        if (this.continuousDynamicSystems == null) {
            return;
        }

        int stateSize = 0;
        int offset = 1;
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            final int size = ((DoubleSystemOperator) system).getStateSize();
            if (size > 0) {
                int end = offset + size - 1;
                // Index errors use their own message keys (.2 and .3) but the same offsets and
                // checks.
                if (end > index.getRowSize()) {
                    throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.2"), //$NON-NLS-1$
                            system.getClass().getName()));
                }
                system.setIndex((IntMatrix) index.getSubVector(offset, end));
                offset += size;
                stateSize += size;
            }
        }

        if (index.getRowSize() != stateSize) {
            throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.3"), index //$NON-NLS-1$
                    .getRowSize(), stateSize));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x) throws SolverStopException {
        // The state goes to the subsystems first, then node values are reset and recomputed for
        // time t.
        setState(x);
        resetNodeValue();

        // This state-only overload puts a zero input of getInputSize() rows on the input nodes.
        setInputNodeValue(new DoubleMatrix(this.getInputSize(), 1));
        calcNodeValue(t);

        return getOutputNodeValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix x, DoubleMatrix u) throws SolverStopException {
        setState(x);
        resetNodeValue();

        // Same sequence as the overload above, with the given u on the input nodes.
        setInputNodeValue(u);
        calcNodeValue(t);

        return getOutputNodeValue();
    }

    /**
     * 零入力と出力を縦に結合したベクトルを返します。
     * 
     * @param t 時刻
     * @param x 状態
     * @return 入力と出力を結合したベクトル
     * @throws SolverStopException 出力を計算できない場合
     */
    public DoubleMatrix inputOutputEquation(double t, DoubleMatrix x) throws SolverStopException {
        // Stacks a zero input above the output as the base class does, but with no
        // direct-feedthrough check.
        final DoubleMatrix u = new DoubleMatrix(this.getInputSize(), 1);
        final DoubleMatrix y = outputEquation(t, x);

        return u.appendDown(y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        super.initialize();
        // After the parent's initialize, the subsystems' initial states are gathered into one
        // column and sent back through setState, so each subsystem's state is reset to its own
        // initial state.
        this.setState(this.getInitialState());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStateNumber() {
        return this.number;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStateNumber(int number) {
        this.number = number;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix getStateDerivative() {
        // Built in list order like getState, so its rows line up with the stacked state.
        DoubleMatrix x = new DoubleMatrix(0, 1);
        if (this.continuousDynamicSystems == null) {
            return x;
        }
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            x = x.appendDown(system.getStateDerivative());
        }
        return x;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStateDerivative(DoubleMatrix stateDerivative) {
        // Slices the derivative with the same 1-based offsets as setState and passes each
        // subsystem its sub-vector.
        if (this.continuousDynamicSystems == null) {
            return;
        }

        int stateSize = 0;
        int offset = 1;
        for (DoubleContinuousDynamicSystem system : this.continuousDynamicSystems) {
            final int size = ((DoubleSystemOperator) system).getStateSize();
            if (size > 0) {
                int end = offset + size - 1;
                if (end > stateDerivative.getRowSize()) {
                    throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.0"), //$NON-NLS-1$
                            system.getClass().getName()));
                }
                system.setStateDerivative((DoubleMatrix) stateDerivative.getSubVector(offset, end));
                offset += size;
                stateSize += size;
            }
        }

        if (stateDerivative.getRowSize() != stateSize) {
            throw new IllegalArgumentException(MessageFormat.format(Messages.getString("BlockContinuousDynamicSystem.1"), //$NON-NLS-1$
                    stateDerivative.getRowSize(), stateSize));
        }
    }
}
