/*
 * Composes a block of static elements from the parent's adjacency matrix and presents it to the
 * solver as one piecewise continuous algebraic system. At construction, every element that
 * implements DoublePiecewiseContinuousAlgebraicSystem is gathered into a list in row-major order.
 * For a discontinuity search, the block is evaluated at t1 and then at t2. After each evaluation,
 * every gathered element's input node value is copied; each element then reports its own point
 * from the two copies. getPiece evaluates node values at t and asks the elements in the same list
 * order, so positions in the result follow that order.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.DoublePiecewiseContinuousAlgebraicSystem;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.tool.control.system.DoubleSystemOperator;

/**
 * 不連続な要素を持つ静的システムを階層的に構成するためのブロックです。<br>
 * 不連続点は内部の区分的連続な要素から求めた不連続点のうち最も小さいものです。<br>
 * 区分の番号は{@link #getPiece(double, DoubleMatrix) getPiece}で内部の各要素の区分を連結して得られます。<br>
 */
public class DoubleBlockPiecewiseContinuousStaticSystem extends DoubleBlockContinuousStaticSystem implements
        DoublePiecewiseContinuousAlgebraicSystem {

    /** 不連続点を含む系を保持するリスト */
    private List<DoublePiecewiseContinuousAlgebraicSystem> piecewiseContinuousSystems = new ArrayList<DoublePiecewiseContinuousAlgebraicSystem>();

    /**
     * インスタンスを構築します。
     * 
     * @param elements 隣接行列
     * @param inputNodes 入力ノードの番号のリスト
     * @param outputNodes 出力ノードの番号のリスト
     */
    public DoubleBlockPiecewiseContinuousStaticSystem(final DoubleSystemOperator[][] elements, final List<Integer> inputNodes, final List<Integer> outputNodes) {
        super(elements, inputNodes, outputNodes);
        // Runs after super so that node size and operators exist; the list is built only here, so
        // elements changed later are not picked up.
        setupPiecewiseContinuousSystems();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("boxing")
    @Override
    public double getDiscontinuousPoint(final double t1, final DoubleMatrix input1, final double t2, final DoubleMatrix input2) throws SolverStopException {
        // outputEquation(t) fills the block's node values for time t; the inputs are read right
        // after each call, before the next evaluation.
        outputEquation(t1);
        final List<DoubleMatrix> inputs1 = getInputs();
        outputEquation(t2);
        final List<DoubleMatrix> inputs2 = getInputs();
        // Each element receives its own input at t1 and at t2, taken from the block's node values
        // rather than from the block-level inputs.
        final List<Double> points = getDiscontinuousPoints(t1, inputs1, t2, inputs2);

        // Evaluating at t1 again leaves the node values at the interval start rather than at t2,
        // for any caller that reads them after this search.
        outputEquation(t1); // restore buffers

        // An ascending sort puts the earliest point first, e.g. points 0.7, 0.2 and 0.5 give 0.2;
        // at least one piecewise element is expected, since with none index 0 is out of range.
        final Double[] sortedPoints = points.toArray(new Double[points.size()]);
        Arrays.sort(sortedPoints);

        return sortedPoints[0];
    }

    private List<DoubleMatrix> getInputs() {
        final List<DoubleMatrix> inputs = new ArrayList<DoubleMatrix>();
        for(final DoublePiecewiseContinuousAlgebraicSystem system : this.piecewiseContinuousSystems) {
            // Cloned so the snapshot keeps this evaluation's values even if the node matrix is
            // changed by the next evaluation.
            inputs.add((DoubleMatrix) getInputNodeValueOf((DoubleSystemOperator) system).createClone());
        }
        return inputs;
    }

    private List<Double> getDiscontinuousPoints(final double t1, final List<DoubleMatrix> inputs1, final double t2, final List<DoubleMatrix> inputs2) throws SolverStopException {

        final List<Double> points = new ArrayList<Double>();

        // Index i pairs each element with its snapshot, which relies on getInputs walking the same
        // list in the same order.
        for(int i = 0; i < this.piecewiseContinuousSystems.size(); i++) {
            final DoublePiecewiseContinuousAlgebraicSystem system = this.piecewiseContinuousSystems.get(i);
            final DoubleMatrix u1 = inputs1.get(i);
            final DoubleMatrix u2 = inputs2.get(i);
            points.add(Double.valueOf(system.getDiscontinuousPoint(t1, u1, t2, u2)));
        }
        return points;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("boxing")
    @Override
    public List<Integer> getPiece(final double t, final DoubleMatrix u) throws SolverStopException {
        // Node values at t are computed first so that getInputNodeValueOf returns each element's
        // input at this time.
        calcNodeValue(t);

        final List<Integer> pieces = new ArrayList<Integer>();

        for(final DoublePiecewiseContinuousAlgebraicSystem system : this.piecewiseContinuousSystems) {
            // Lists are appended, e.g. elements reporting [1] and [0, 2] give [1, 0, 2], so the
            // length is the sum of the elements' list lengths.
            pieces.addAll(system.getPiece(t, getInputNodeValueOf((DoubleSystemOperator) system)));
        }
        return pieces;
    }

    private void setupPiecewiseContinuousSystems() {
        // Cleared first so that a repeated scan does not add elements twice.
        this.piecewiseContinuousSystems.clear();

        final int size = getNodeSize();
        for(int row = 0; row < size; row++) {
            for(int column = 0; column < size; column++) {
                final DoubleSystemOperator system = getSystemOperator(row, column);
                // An operator object placed in several cells is added once per cell.
                if(system instanceof DoublePiecewiseContinuousAlgebraicSystem) {
                    this.piecewiseContinuousSystems.add((DoublePiecewiseContinuousAlgebraicSystem) system);
                }
            }
        }
    }
}
