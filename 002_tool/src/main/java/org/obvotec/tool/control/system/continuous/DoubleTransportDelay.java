/*
 * Delays its input by timeDelay seconds. Each recorded call to outputEquation stores the time and
 * the input in two parallel queues. The output is the stored input at t − timeDelay, found by
 * linear interpolation between the two samples around that time, or by extrapolating from the last
 * two samples when that time lies beyond them. Until t reaches the delay, or while nothing has
 * been stored, the initial output is returned. The overridden size setters and setInitialOutput
 * keep the input size, the output size and the initial output length equal. initialize(), which
 * every constructor calls, empties the history by creating fresh queues.
 */
package org.obvotec.tool.control.system.continuous;

import java.util.ArrayDeque;
import java.util.Deque;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.SIunit;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 時変無駄時間要素のモデル．
 * 
 */
public class DoubleTransportDelay extends DoubleBaseContinuousStaticSystem implements ParameterUpdator, StringExternalizable {

    /**
     * Delay in seconds; setTimeDelay changes it without touching the samples already stored.
     */
    @Parameter(name = "timeDelay", unit = SIunit.s, description = "TransportDelay.1", internationalization = true)
    private double timeDelay = 1.0d;

    /**
     * Column of initial outputs whose row count fixes the input and output sizes; updateWith
     * handles this parameter name by resizing to match it.
     */
    @Parameter(name = "initialOutput", description = "TransportDelay.3", update = true, internationalization = true)
    private DoubleMatrix initialOutput = new DoubleMatrix(1, 1);

    /**
     * Starting capacity of both queues; a new value only takes effect at the next initialize().
     */
    @Parameter(name = "initialBufferSize", description = "TransportDelay.5", internationalization = true)
    private int initialBufferSize = 1024;

    /**
     * Stored sample times and inputs, kept the same length and paired by position; samples older
     * than the interpolation window are dropped while the output is computed.
     */
    private Deque<Double> timeQue;
    private Deque<DoubleMatrix> inputQue;

    /**
     * 遅延時間1，初期出力が0で，入出力数が自動設定されるモデルを作成します．
     */
    public DoubleTransportDelay() {
        this(1.0d);
    }

    /**
     * 時変無駄時間を指定してモデルを作成します．入出力数は自動設定されます．
     * @param timeDelay 時変無駄時間
     */
    public DoubleTransportDelay(double timeDelay) {
        // Sizes of -1 together with auto sizing leave the sizes open; the overridden setters skip
        // resizing when given -1.
        super(-1, -1);
        this.setAutoSize(true);
        this.setHasDirectFeedthrough(true);
        this.timeDelay = timeDelay;
        initialize();
    }

    /**
     * 時変無駄時間のモデルを作成し，時変無駄時間と初期出力を設定します．
     * @param timeDelay 時変無駄時間
     * @param initialOutput 初期出力
     */
    public DoubleTransportDelay(double timeDelay, DoubleMatrix initialOutput) {
        // Input and output sizes both come from the row count of initialOutput, which is cloned so
        // the caller's matrix stays separate.
        super(initialOutput.getRowSize(), initialOutput.getRowSize());
        this.setHasDirectFeedthrough(true);
        this.timeDelay = timeDelay;
        this.initialOutput = (DoubleMatrix) initialOutput.createClone();
        initialize();
    }

    @Override
    public void initialize() {
        this.timeQue = new ArrayDeque<Double>(this.initialBufferSize);
        this.inputQue = new ArrayDeque<DoubleMatrix>(this.initialBufferSize);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DoubleMatrix outputEquation(double t, DoubleMatrix u) {
        // Size before this call's sample is appended; the branches below test this count, so a
        // sample added now is only reached through getLast().
        int dataSize = this.timeQue.size();
        // Only non-trial evaluations are recorded, and a repeated time is not stored twice, so
        // solver trial steps leave the history unchanged.
        if (!EquationSolver.isTrial()) {
            if (dataSize == 0 || this.timeQue.getLast().doubleValue() != t) {
                this.timeQue.add(t);
                this.inputQue.add(u);
            }
        }

        // 0 <= t < delay の場合は初期出力を返す．
        if (t < this.timeDelay || dataSize == 0) {
            // This also covers the first call, when the history was empty before the append; a
            // clone is returned so the caller cannot change the stored initial output.
            return (DoubleMatrix) this.initialOutput.createClone();
        }

        // 遅延させた時刻
        final double d = t - this.timeDelay;
        // With one earlier sample, the code interpolates on the line from (0, initialOutput) to
        // the newest sample. Example: initial output 0, delay 1.0, t=1.5 with u=2 appended gives
        // d=0.5 and 0+2·0.5/1.5 ≈ 0.67.
        if (dataSize == 1) {
            final double t2 = this.timeQue.getLast().doubleValue();
            final double t1 = 0;
            final DoubleMatrix u2 = this.inputQue.getLast();
            final DoubleMatrix u1 = this.initialOutput;
            return u1.add(u2.subtract(u1).multiply((d - t1) / (t2 - t1)));
        } else if (this.timeQue.getLast().doubleValue() < d) {
            // 末尾の時刻が遅延させた時刻より前であれば，末尾の2点から外挿する．
            final double t2 = this.timeQue.pollLast().doubleValue();
            final double t1 = this.timeQue.pollLast().doubleValue();
            final DoubleMatrix u2 = this.inputQue.pollLast();
            final DoubleMatrix u1 = this.inputQue.pollLast();
            // Both samples are popped only to read them, then pushed back as t1, t2 so the tail
            // keeps its order.
            this.timeQue.add(t1);
            this.timeQue.add(t2);
            this.inputQue.add(u1);
            this.inputQue.add(u2);
            // This branch runs when the newest sample is older than d, e.g. on a trial call that
            // appends nothing. Example: samples at 0.9 and 1.0, delay 0.05, t=1.2 gives d=1.15 and
            // ratio (1.15−0.9)/(1.0−0.9)=2.5.
            return u1.add(u2.subtract(u1).multiply((d - t1) / (t2 - t1)));
        } else {
            // 遅延させた時刻を挟む2点を先頭から探し，線形補間する．それより古いデータは捨てる．
            double t1 = this.timeQue.pollFirst().doubleValue();
            DoubleMatrix u1 = this.inputQue.pollFirst();
            // Walks forward from the oldest sample, dropping each left point whose successor is
            // still before d, and stops at the first t2 ≥ d. Example: samples 0.0, 0.5, 1.0, 1.5,
            // 2.0 (2.0 just appended), delay 1.0, t=2.0 gives d=1.0; 0.0 is dropped, t1=0.5,
            // t2=1.0, and the ratio is 1.
            for (int i = 0; i < dataSize; i++) {
                final double t2 = this.timeQue.pollFirst().doubleValue();
                final DoubleMatrix u2 = this.inputQue.pollFirst();

                if (t2 < d) {
                    t1 = t2;
                    u1 = u2;
                    continue;
                }

                // 取り出した2点を戻してキュー内の順序を保つ
                this.timeQue.addFirst(t2);
                this.timeQue.addFirst(t1);
                this.inputQue.addFirst(u2);
                this.inputQue.addFirst(u1);

                return u1.add(u2.subtract(u1).multiply((d - t1) / (t2 - t1)));
            }
            assert false : "never reached";
        }

        return this.initialOutput;
    }

    /**
     * 時変無駄時間を設定します．
     * @param timeDelay 時変無駄時間
     */
    public void setTimeDelay(double timeDelay) {
        this.timeDelay = timeDelay;
    }

    /**
     * 時変無駄時間を取得します．
     * @return 時変無駄時間
     */
    public double getTimeDelay() {
        return this.timeDelay;
    }

    /**
     * 初期出力を設定します．
     * @param initialOutput 初期出力
     */
    public void setInitialOutput(DoubleMatrix initialOutput) {
        // The super setters are used because the overrides below call this method again.
        this.initialOutput = (DoubleMatrix) initialOutput.createClone();
        final int size = initialOutput.getRowSize();
        if (getInputSize() != size) {
            super.setInputSize(size);
        }
        if (getOutputSize() != size) {
            super.setOutputSize(size);
        }
    }

    /**
     * 入力数を設定し，出力数と初期出力の大きさを合わせます．
     * @param inputSize 入力数
     */
    @Override
    public void setInputSize(int inputSize) {
        // A value of -1 leaves the output size and the initial output untouched; otherwise the
        // output size follows, and an initial output of another length is replaced by a new n×1
        // matrix.
        if (inputSize != -1) {
            super.setOutputSize(inputSize);
            if (this.initialOutput == null || this.initialOutput.length() != inputSize) {
                setInitialOutput(new DoubleMatrix(inputSize, 1));
            }
        }
        super.setInputSize(inputSize);
    }

    /**
     * 出力数を設定し，入力数と初期出力の大きさを合わせます．
     * @param outputSize 出力数
     */
    @Override
    public void setOutputSize(int outputSize) {
        // Mirror of setInputSize with input and output swapped.
        if (outputSize != -1) {
            super.setInputSize(outputSize);
            if (this.initialOutput == null || this.initialOutput.length() != outputSize) {
                setInitialOutput(new DoubleMatrix(outputSize, 1));
            }
        }
        super.setOutputSize(outputSize);
    }

    /**
     * 初期出力を取得します．
     * @return 初期出力
     */
    public DoubleMatrix getInitialOutput() {
        return (DoubleMatrix) this.initialOutput.createClone();
    }

    /**
     * 初期バッファサイズを設定します．
     * @param initialBufferSize 初期バッファサイズ
     */
    public void setInitialBufferSize(int initialBufferSize) {
        this.initialBufferSize = initialBufferSize;
    }

    /**
     * 初期バッファサイズを取得します．
     * @return 初期バッファサイズ
     */
    public int getInitialBufferSize() {
        return initialBufferSize;
    }

    @Override
    public boolean updateWith(String parameter) {
        // Re-applies the initial output's row count to both sizes; returns true when the name was
        // handled and false for any other parameter.
        if (parameter.equals("initialOutput")) {
            final int size = this.initialOutput.getRowSize();
            setInputSize(size);
            setOutputSize(size);
            return true;
        }

        return false;
    }

    @Override
    public String getString(String key) {
        // Resolves the description keys used in the @Parameter annotations above, such as
        // TransportDelay.1.
        return Messages.getString(key);
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!super.equals(o)) {
            return false;
        }

        if (o == null) {
            return false;
        }

        if (o.getClass() != this.getClass()) {
            return false;
        }

        DoubleTransportDelay castedObj = (DoubleTransportDelay) o;

        return (this.timeDelay == castedObj.timeDelay && (this.initialOutput == null ? castedObj.initialOutput == null : this.initialOutput.equals(castedObj.initialOutput)) && this.initialBufferSize == castedObj.initialBufferSize && (this.timeQue == null ? castedObj.timeQue == null : this.timeQue.equals(castedObj.timeQue)) && (this.inputQue == null ? castedObj.inputQue == null : this.inputQue.equals(castedObj.inputQue)));
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();

        // Folds the 64-bit pattern of timeDelay into an int by XORing its high and low halves.
        hashCode = 31 * hashCode + (int) (Double.doubleToLongBits(this.timeDelay) ^ (Double.doubleToLongBits(this.timeDelay) >>> 32));
        hashCode = 31 * hashCode + (this.initialOutput == null ? 0 : this.initialOutput.hashCode());
        hashCode = 31 * hashCode + this.initialBufferSize;
        hashCode = 31 * hashCode + (this.timeQue == null ? 0 : this.timeQue.hashCode());
        hashCode = 31 * hashCode + (this.inputQue == null ? 0 : this.inputQue.hashCode());

        return hashCode;
    }

}
