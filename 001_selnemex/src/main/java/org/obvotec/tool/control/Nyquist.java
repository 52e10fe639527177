package org.obvotec.tool.control;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * A class to draw Nyquist plot.
 */
public class Nyquist {

    /**
     * Deep copy of the caller's system; the constructors set its time-domain type, so the caller's
     * object keeps its own.
     */
    private LinearSystem system;
    /**
     * Set only by the discrete constructor. The continuous one leaves it at 0.0, and plot() reads
     * it only for discrete systems.
     */
    private double samplingInterval;

    private boolean isDrawingForPositiveFrequency = true;
    private boolean isDrawingForNegativeFrequency = true;

    /**
     * Constructor.
     * 
     * @param system system
     */
    public Nyquist(LinearSystem system) {
        // The time-domain type is set on the clone, never on the argument.
        this.system = (LinearSystem) system.clone();
        this.system.setTimeDomainType(TimeDomainType.CONTINUOUS);
    }

    /**
     * Constructor.
     * 
     * @param system system
     * @param samplingInterval sampling interval
     */
    public Nyquist(LinearSystem system, double samplingInterval) {
        // The clone is marked discrete, so plot() sweeps up to 2*pi/samplingInterval.
        this.system = (LinearSystem) system.clone();
        this.samplingInterval = samplingInterval;
        this.system.setTimeDomainType(TimeDomainType.DISCRETE);
    }

    /**
     * Returns the real and imaginary parts of the frequency response for every input.
     * 
     * @param angularFrequncies angular frequency array
     * @return real and imaginary
     */
    public List<List<NumericalMatrixOperator<?>>> getRealAndImag(NumericalMatrixOperator<?> angularFrequncies) {
        // One entry per input, in input order (input 1 first); each entry is the list returned by
        // the per-input overload.
        List<List<NumericalMatrixOperator<?>>> realImagList = new ArrayList<List<NumericalMatrixOperator<?>>>();
        for (int inputNumber = 1; inputNumber <= this.system.getInputSize(); inputNumber++) {
            List<NumericalMatrixOperator<?>> realImag = this.getRealAndImag(angularFrequncies, inputNumber);
            realImagList.add(realImag);
        }
        return realImagList;
    }

    /**
     * Returns the real and imaginary parts of the frequency response for the given input.
     * 
     * @param angularFrequncies angular frequency array
     * @param inputNumber input number
     * @return real and imaginary
     */
    public List<NumericalMatrixOperator<?>> getRealAndImag(NumericalMatrixOperator<?> angularFrequncies, int inputNumber) {
        // Poles are needed only to detour around those lying exactly on the imaginary axis.
        NumericalMatrixOperator<?> poles;
        if (this.system.isProper()) {
            poles = ((NumericalMatrixOperator<?>) (this.system.getA())).eigenValue();
        } else {
            // An improper system has no state-space A of its own, so a system is built from
            // 1/denominator of each element; its A has the denominator roots as eigenvalues.
            RationalPolynomialMatrix G2 = (RationalPolynomialMatrix) this.system.getTransferFunctionMatrix().getDenominatorElementWise().inverseElementWise();
            poles = ((NumericalMatrixOperator<?>) (LinearSystemFactory.createLinearSystem(G2).getA())).eigenValue();
        }

        // Reversed and negated, so the sweep runs from -wmax up to -wmin and then continues from
        // wmin to wmax.
        final NumericalMatrixOperator<?> negativeFrequency = (NumericalMatrixOperator<?>) angularFrequncies.flipLeftRight().unaryMinus();
        final NumericalMatrixOperator<?> positiveFrequency = angularFrequncies;
        // Starts with zero columns, so appending the positive half still works when the negative
        // half is off. With both flags false the sweep stays empty.
        NumericalMatrixOperator<?> ww = (NumericalMatrixOperator<?>) angularFrequncies.createZero(angularFrequncies.getRowSize(), 0);
        if (this.isDrawingForNegativeFrequency()) {
            ww = negativeFrequency;
        }
        if (this.isDrawingForPositiveFrequency()) {
            ww = (NumericalMatrixOperator<?>) ww.appendRight(positiveFrequency);
        }
        // Takes the imaginary unit in the element type of the frequencies; element (1,1) must
        // exist, so the array must not be empty.
        @SuppressWarnings("unchecked") NumericalScalar j = ((NumericalScalar) angularFrequncies.getElement(1, 1)).createImagUnit();
        NumericalMatrix<?> jw = (NumericalMatrix<?>) ww.multiply(j);

        // Correction for poles on the jw-axis
        final NumericalMatrixOperator<?> imaginaryAxisPoles = (NumericalMatrixOperator<?>) poles.getSubVector(poles.getRealPart().compareElementWise(".==", 0).find());
        // Only poles whose real part compares exactly equal to 0 are treated; a pole with a tiny
        // nonzero real part gets no detour.
        if (imaginaryAxisPoles.length() != 0) {
            double radius = 0.1;
            for (int i = 1; i <= jw.length(); i++) {
                NumericalMatrixOperator<?> distanceFromPoles = ((NumericalMatrixOperator<?>) imaginaryAxisPoles.subtractElementWise(jw.getElement(i))).absElementWise();
                NumericalScalar<?> distance = (NumericalScalar<?>) distanceFromPoles.min();
                // A point closer than radius to its nearest axis pole is pushed right to distance
                // exactly radius. Example: pole j1, point j1.06, d = 0.06, shift = sqrt(0.01 -
                // 0.0036) = 0.08, new point 0.08 + j1.06.
                if (distance.isLessThan(radius)) {
                    @SuppressWarnings("unchecked") NumericalScalar shift = (NumericalScalar) distance.power(2).unaryMinus().add(radius * radius).sqrt();
                    jw.setElement(i, ((NumericalScalar) jw.getElement(i)).add(shift));
                }
            }
        }

        // The frequency response
        Matrix gjw = new FrequencyResponse(this.system).getResponse(jw, inputNumber);

        // Element 0 is the real part and element 1 the imaginary part, both with one row per
        // output. Element 2 is the sweep ww, so its length matches theirs.
        return new ArrayList<NumericalMatrixOperator<?>>(Arrays.asList((NumericalMatrixOperator<?>) gjw.getRealPart(), (NumericalMatrixOperator<?>) gjw.getImaginaryPart(), ww));
    }

    /**
     * Draw Nyquist plot.
     * 
     * @param gnuplot Gnuplot handle
     */
    public void plot(Gnuplot gnuplot) {
        DoubleMatrix angularFrequencies;

        // Angular frequency array
        if (system.isContinuous()) {
            // 100 log-spaced points from 10^-2 to 10^3 rad/s.
            angularFrequencies = LogarithmicallySpacedVector.create(-2, 3, 100);
        } else {
            // 2*pi/T. Example: T = 0.01 gives 628.3, so the sweep ends at 10^2.798.
            double period = 2 * Math.PI / samplingInterval;
            angularFrequencies = LogarithmicallySpacedVector.create(-1, Math.log10(period));
        }

        plot(gnuplot, angularFrequencies);
    }

    /**
     * Draw Nyquist plot.
     * 
     * @param gnuplot Gnuplot handle
     * @param angularFrequncies angular frequencies
     */
    public void plot(Gnuplot gnuplot, DoubleMatrix angularFrequncies) {
        double reMin = Double.POSITIVE_INFINITY;
        double reMax = Double.NEGATIVE_INFINITY;
        double imMin = Double.POSITIVE_INFINITY;
        double imMax = Double.NEGATIVE_INFINITY;

        // The width is the frequency count times the number of drawn halves, which matches one
        // response row.
        final int halves = (this.isDrawingForNegativeFrequency() ? 1 : 0) + (this.isDrawingForPositiveFrequency() ? 1 : 0);
        DoubleMatrix reals = new DoubleMatrix(0, angularFrequncies.length() * halves);
        DoubleMatrix imags = new DoubleMatrix(0, angularFrequncies.length() * halves);
        List<String> names = new ArrayList<String>();
        List<String> lineAttributes = new ArrayList<String>();
        int inputNumber = 1;
        // Curves use gnuplot line styles 3, 4, 5, ... in the order they are added.
        int lineAttribute = 3;
        for (List<NumericalMatrixOperator<?>> realImag : this.getRealAndImag((NumericalMatrixOperator<?>) angularFrequncies)) {
            DoubleMatrix real = (DoubleMatrix) realImag.get(0);
            DoubleMatrix imag = (DoubleMatrix) realImag.get(1);

            // Each row of the response is one output, so every (input, output) pair becomes its
            // own curve.
            for (int outputNumber = 1; outputNumber <= real.getRowSize(); outputNumber++) {
                DoubleMatrix re = (DoubleMatrix) real.getRowVector(outputNumber);
                DoubleMatrix im = (DoubleMatrix) imag.getRowVector(outputNumber);

                // Skip signal-less element
                if (re.isZero() && im.isZero()) {
                    continue;
                }

                reals = reals.appendDown(re);
                imags = imags.appendDown(im);
                names.add("G(" + inputNumber + "," + outputNumber + ")");
                lineAttributes.add("with lines " + lineAttribute + " 0");
                lineAttribute++;

                // If every row is skipped, these bounds stay infinite.
                reMin = Math.min(reMin, re.min().doubleValue());
                reMax = Math.max(reMax, re.max().doubleValue());
                imMin = Math.min(imMin, im.min().doubleValue());
                imMax = Math.max(imMax, im.max().doubleValue());
            }

            inputNumber++;
        }

        Canvas canvas = gnuplot.createCanvas();
        canvas.setXLabel("Re");
        canvas.setYLabel("Im");
        canvas.setGridVisible(true);
        canvas.setTitle("Nyquist Plot");
        canvas.plot(reals, imags, names.toArray(new String[names.size()]), new String[0], lineAttributes.toArray(new String[names.size()]));

        // The overlays are drawn after the curves; each one sets holding so it adds to the plot
        // instead of replacing it.
        drawMinusOneZeroPoint(canvas, reMin, reMax);
        drawRealAxis(canvas, reMin, reMax);
        drawImaginaryAxis(canvas, imMin, imMax);
    }

    private void drawMinusOneZeroPoint(Canvas canvas, double reMin, double reMax) {
        // The marker at -1 + 0j is drawn only when the real extent exceeds 0.1 in magnitude.
        if (0.1 < Math.max(Math.abs(reMin), Math.abs(reMax))) {
            canvas.setHolding(true);
            // Plots the point (-1, 0) twice, as a two-element x = [-1 -1] and y = [0 0].
            canvas.plot(new DoubleMatrix(new double[] {-1, -1}), new DoubleMatrix(1, 2), new String[] {""}, new String[0], new String[] {"with points 2 7"});
            canvas.setHolding(false);
        }
    }

    private void drawRealAxis(Canvas canvas, double min, double max) {
        double reMin = min;
        double reMax = max;

        // Adjustment of values of the real axis
        if (0.1 < Math.abs(reMax) || 0.1 < Math.abs(reMin)) {
            // The upper bound is raised to at least 1, capped at 100, and otherwise rounded up to
            // a multiple of 10. Example: 37 becomes 40.
            if (reMax < 1) {
                reMax = 1;
            } else if (100 < reMax) {
                reMax = 100;
            } else {
                reMax = Math.ceil(reMax / 10) * 10;
            }
            // The lower bound becomes -2 when it is above -1, is clamped at -100, and is otherwise
            // rounded down to a multiple of 10. Example: -23 becomes -30.
            if (-1 < reMin) {
                reMin = -2;
            } else if (reMin < -100) {
                reMin = -100;
            } else {
                reMin = Math.floor(reMin / 10) * 10;
            }
        }

        // Draw the real axis
        canvas.setHolding(true);
        canvas.setXRange(reMin, reMax);
        // Tic spacing is twice the power of ten below one tenth of the span. Example: -30..40
        // gives log10(7) = 0.85, floor 0, so the grid is 2.
        double grid = Math.pow(10, Math.floor(Math.log10((reMax - reMin) / 10))) * 2;
        canvas.setXTics(reMin, grid, reMax);
        canvas.plot(new DoubleMatrix(new double[] {reMin, reMax}), new DoubleMatrix(1, 2), new String[] {""}, new String[0], new String[] {"with lines 1 0"});
        canvas.setHolding(false);
    }

    private void drawImaginaryAxis(Canvas canvas, double min, double max) {
        double imMin = min;
        double imMax = max;

        // Adjustment of values of the imaginary axis
        if (0.1 < Math.abs(imMax) || 0.1 < Math.abs(imMin)) {
            // Same rounding as the real axis, except that a lower bound above -1 becomes -1.
            if (imMax < 1) {
                imMax = 1;
            } else if (100 < imMax) {
                imMax = 100;
            } else {
                imMax = Math.ceil(imMax / 10) * 10;
            }
            if (-1 < imMin) {
                imMin = -1;
            } else if (imMin < -100) {
                imMin = -100;
            } else {
                imMin = Math.floor(imMin / 10) * 10;
            }
        }

        // Draw the imaginary axis
        canvas.setHolding(true);
        canvas.setYRange(imMin, imMax);
        // Example: -10..20 gives log10(3) = 0.48, floor 0, so the grid is 2.
        double grid = Math.pow(10, Math.floor(Math.log10((imMax - imMin) / 10))) * 2;
        canvas.setYTics(imMin, grid, imMax);
        canvas.plot(new DoubleMatrix(1, 2), new DoubleMatrix(new double[] {imMin, imMax}), new String[] {""}, new String[0], new String[] {"with lines 1 0"});
        canvas.setHolding(false);
    }

    /**
     * Entry point for test.
     * 
     * @param args command line arguments
     * @throws InterruptedException interrupted
     * @throws IOException I/O error.
     */
    public static void main(String[] args) throws InterruptedException, IOException {
        final Polynomial s = new Polynomial("s");
        final RationalPolynomial g1 = new Polynomial(1).divide(s.add(1));
        final RationalPolynomial g2 = new Polynomial(10).divide(s.add(10));
        // G(s) = 10 / ((s + 1)^2 (s + 10)), a stable third-order demo plant.
        final RationalPolynomial g = g1.multiply(g1).multiply(g2);

        Gnuplot gnuplot = new Gnuplot();


        Nyquist nyquist = new Nyquist(LinearSystemFactory.createLinearSystem(g));
        nyquist.plot(gnuplot);


        // Keeps the gnuplot window open until the pause returns; the window is closed even if the
        // pause throws.
        try {
            Pause.pause();
        }
        finally {
            gnuplot.close();
        }
    }

    /**
     * Determine whether drawing for positive frequency.
     * 
     * @return <code>true</code>; draw positive frequency. <br/>
     *         <code>false</code>; do not draw positive frequency.
     */
    public boolean isDrawingForPositiveFrequency() {
        return this.isDrawingForPositiveFrequency;
    }

    /**
     * Set drawing for positive frequency.
     * 
     * @param isDrawingForPositiveFrequency <code>true</code>; draw positive frequency. <br/>
     *        <code>false</code>; do not draw positive frequency.
     */
    public void setDrawingForPositiveFrequency(boolean isDrawingForPositiveFrequency) {
        this.isDrawingForPositiveFrequency = isDrawingForPositiveFrequency;
    }

    /**
     * Determine whether drawing for negative frequency.
     * 
     * @return <code>true</code>; draw negative frequency. <br/>
     *         <code>false</code>; do not draw negative frequency.
     */
    public boolean isDrawingForNegativeFrequency() {
        return this.isDrawingForNegativeFrequency;
    }

    /**
     * Set drawing for negative frequency.
     * 
     * @param isDrawingForNegativeFrequency negative or not
     */
    public void setDrawingForNegativeFrequency(boolean isDrawingForNegativeFrequency) {
        this.isDrawingForNegativeFrequency = isDrawingForNegativeFrequency;
    }
}
