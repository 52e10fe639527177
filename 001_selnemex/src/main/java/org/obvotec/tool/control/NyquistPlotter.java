/*
 * Draws a Nyquist chart on one gnuplot canvas, which is created in the constructor and reused by
 * every call. plot takes one real/imaginary pair per input, each with one row per output. It names
 * lines from the magnitudes, then setupRealImag stacks every non-zero output row into reals and
 * imags. That step also appends the unit-circle and -1 + 0j marker rows and, if enabled, draws the
 * axes. plotNyquist then fits ranges to all stacked rows, circles included, and plots them in one
 * call.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * A class to plot a Nyquist chart.
 */
public class NyquistPlotter extends Plotter {

    private Gnuplot gnuplot;
    private Canvas graph;
    /**
     * One row per curve, with the response rows first and then the circle rows from drawCircle;
     * every row has the response's column count.
     */
    private DoubleMatrix reals;
    private DoubleMatrix imags;
    private boolean isDrawingUnitCircle = true;
    private boolean isDrawingMinusOneZeroPoint = true;
    /**
     * The axis flags start off and no code shown here turns them on, so drawRealAxis and
     * drawImaginaryAxis run only if these fields are changed.
     */
    private boolean isDrawingRealAxis = false;
    private boolean isDrawingImaginaryAxis = false;

    /**
     * Constructor.
     * 
     * @param gnuplot {@link Gnuplot} object
     */
    public NyquistPlotter(Gnuplot gnuplot) {
        this.gnuplot = gnuplot;
        this.graph = this.gnuplot.createCanvas();
    }

    /**
     * Plot Nyquist.
     * 
     * @param realImagList real and imaginary list
     */
    public void plot(List<List<NumericalMatrixOperator<?>>> realImagList) {
        // Element-wise sqrt(re^2 + im^2) for each input. A point with re = 3 and im = 4 gives 5.
        // The magnitudes are used only to set up line names and types.
        List<NumericalMatrixOperator<?>> magnitudes = new ArrayList<NumericalMatrixOperator<?>>();
        for (List<NumericalMatrixOperator<?>> realImag : realImagList) {
            final DoubleMatrix realColumn = (DoubleMatrix) realImag.get(0);
            final DoubleMatrix imagColumn = (DoubleMatrix) realImag.get(1);

            magnitudes.add(realColumn.powerElementWise(2).add(imagColumn.powerElementWise(2)).sqrtElementWise());
        }

        // When the canvas keeps its line properties, the inherited naming and type setup is
        // skipped on both sides of the plot.
        if (!graph.isKeepingLineProperties()) {
            setupLineNameAndType(magnitudes);
        }

        // setupRealImag must run before plotNyquist because it fills reals and imags, which
        // plotNyquist reads.
        setupRealImag(realImagList);
        plotNyquist();

        if (!graph.isKeepingLineProperties()) {
            initializeLineTypes();
        }
    }

    /**
     * Each axis gets a grid step of about a sixth of the data span, rounded up to one significant
     * digit. The range is then snapped outward to whole steps. For reals from -0.3 to 1.2, the
     * span is 1.5, the scale is 1 and ceil(0.25) gives a step of 1, so the range is -1 to 2. For a
     * span of 0.45, the scale is 10 and ceil(0.75)/10 gives a step of 0.1. This runs after any
     * axis drawing, so its range and tics are the last ones the canvas gets.
     */
    private void plotNyquist() {
        double xInterval = Math.abs(reals.max().doubleValue() - reals.min().doubleValue());
        double xScaling = Math.pow(10, -Math.floor(Math.log10(xInterval)));
        double xGridInterval = Math.ceil(xInterval * xScaling / 6) / xScaling;
        double xMin = Math.floor(reals.min().doubleValue() / xGridInterval) * xGridInterval;
        double xMax = Math.ceil(reals.max().doubleValue() / xGridInterval) * xGridInterval;

        double yInterval = Math.abs(imags.max().doubleValue() - imags.min().doubleValue());
        double yScaling = Math.pow(10, -Math.floor(Math.log10(yInterval)));
        double yGridInterval = Math.ceil(yInterval * yScaling / 6) / yScaling;
        double yMin = Math.floor(imags.min().doubleValue() / yGridInterval) * yGridInterval;
        double yMax = Math.ceil(imags.max().doubleValue() / yGridInterval) * yGridInterval;

        graph.setXLabel("Re");
        graph.setYLabel("Im");
        graph.setGridVisible(true);
        graph.setTitle("Nyquist Plot");
        graph.setXRange(xMin, xMax);
        graph.setXTics(xMin, xGridInterval, xMax);
        graph.setYRange(yMin, yMax);
        graph.setYTics(yMin, yGridInterval, yMax);
        // Names come from the inherited lineNames map, including the empty names added by
        // drawCircle.
        graph.plot(reals, imags, lineNames.values().toArray(new String[lineNames.size()]));
    }

    private void setupRealImag(List<List<NumericalMatrixOperator<?>>> realImagList) {
        DoubleMatrix localReals = new DoubleMatrix(0, 0);
        DoubleMatrix localImags = new DoubleMatrix(0, 0);
        double realMin = Double.POSITIVE_INFINITY;
        double realMax = Double.NEGATIVE_INFINITY;
        double imaginaryMin = Double.POSITIVE_INFINITY;
        double imaginaryMax = Double.NEGATIVE_INFINITY;

        for (List<NumericalMatrixOperator<?>> realImag : realImagList) {
            DoubleMatrix real = (DoubleMatrix) realImag.get(0);
            DoubleMatrix imag = (DoubleMatrix) realImag.get(1);

            // Each row of real is one output's response to this input; the two matrices have the
            // same shape.
            for (int outputNumber = 1; outputNumber <= real.getRowSize(); outputNumber++) {
                DoubleMatrix re = (DoubleMatrix) real.getRowVector(outputNumber);
                DoubleMatrix im = (DoubleMatrix) imag.getRowVector(outputNumber);

                // Skip signal-less element
                if (re.isZero() && im.isZero()) {
                    continue;
                }

                // The first kept row replaces the empty 0x0 start, so the stacked matrices take
                // the width of the response rows. Later rows are appended below it.
                if (localReals.getRowSize() == 0 && localImags.getRowSize() == 0) {
                    localReals = re;
                    localImags = im;
                } else {
                    localReals = localReals.appendDown(re);
                    localImags = localImags.appendDown(im);
                }

                realMin = Math.min(realMin, re.min().doubleValue());
                realMax = Math.max(realMax, re.max().doubleValue());
                imaginaryMin = Math.min(imaginaryMin, im.min().doubleValue());
                imaginaryMax = Math.max(imaginaryMax, im.max().doubleValue());
            }
        }

        // The fields are set before the circles are drawn because drawCircle reads this.reals for
        // its width and appends to it.
        this.reals = localReals;
        this.imags = localImags;

        if (this.isDrawingMinusOneZeroPoint) {
            drawMinusOneZeroPoint(realMin, realMax, imaginaryMin, imaginaryMax);
        }
        if (this.isDrawingUnitCircle) {
            drawUnitCircle();
        }

        if (this.isDrawingRealAxis) {
            drawRealAxis(realMin, realMax);
        }

        if (this.isDrawingImaginaryAxis) {
            drawImaginaryAxis(imaginaryMin, imaginaryMax);
        }
    }

    private void drawMinusOneZeroPoint(double realMin, double realMax, double imagMin, double imagMax) {
        double maxRadius = 0.01;
        // The marker radius is one hundredth of the narrower data span, capped at 0.01. Spans of 2
        // and 0.5 give 0.005.
        double radius = Math.min(Math.min(realMax - realMin, imagMax - imagMin) / 100, maxRadius);

        double centerX = -1;
        double centerY = 0;

        drawCircle(-1, 0, radius);
    }

    private void drawUnitCircle() {
        double radius = 1;

        double centerX = 0;
        double centerY = 0;

        drawCircle(0, 0, 1);
    }

    /**
     * Adds a closed circle as one more row of reals and imags. It uses as many points as the
     * response rows have columns, so the matrices stay rectangular. Theta runs from 0 to 2π in
     * size - 1 equal steps, so the last point lands on the first. With size 5, the points are a
     * quarter turn apart.
     */
    private void drawCircle(double centerX, double centerY, double radius) {
        int size = this.reals.getColumnSize();
        DoubleMatrix localReal = new DoubleMatrix(1, size);
        DoubleMatrix localImag = new DoubleMatrix(1, size);

        for (int i = 0; i < size; i++) {
            double theta = 2.0 * Math.PI / (size - 1) * i;
            localReal.setElement(1, i + 1, centerX + radius * Math.cos(theta));
            localImag.setElement(1, i + 1, centerY + radius * Math.sin(theta));
        }

        int lineSize = this.reals.getRowSize();
        this.reals = this.reals.appendDown(localReal);
        this.imags = this.imags.appendDown(localImag);

        // The new row is registered under a key built from its own 1-based row number, with an
        // empty name, so it lines up with the response rows in the inherited maps.
        SystemInputOutputKey key = new SystemInputOutputKey(lineSize + 1, lineSize + 1);
        this.lineNames.put(key, "");
        this.lineNumbers.put(key, lineSize + 1);
    }

    private void drawRealAxis(double min, double max) {
        double reMin = min;
        double reMax = max;

        // Adjustment of values of the real axis
        if (0.1 < Math.abs(reMax) || 0.1 < Math.abs(reMin)) {
            if (reMax < 1) {
                reMax = 1;
            } else if (100 < reMax) {
                reMax = 100;
            } else {
                reMax = Math.ceil(reMax / 10) * 10;
            }
            if (-1 < reMin) {
                reMin = -2;
            } else if (reMin < -100) {
                reMin = -100;
            } else {
                reMin = Math.floor(reMin / 10) * 10;
            }
        }

        // Draw the real axis
        this.graph.setHolding(true);
        this.graph.setXRange(reMin, reMax);
        // The tic step is twice the power of ten just below a tenth of the range. For -2 to 10,
        // 12/10 = 1.2 rounds down to 1, so the step is 2.
        double grid = Math.pow(10, Math.floor(Math.log10((reMax - reMin) / 10))) * 2;
        this.graph.setXTics(reMin, grid, reMax);
        this.graph.plot(new DoubleMatrix(new double[] {reMin, reMax}), new DoubleMatrix(1, 2), new String[] {""}, new String[0], new String[] {"with lines 1 0"});
        this.graph.setHolding(false);
    }

    private void drawImaginaryAxis(double min, double max) {
        double imMin = min;
        double imMax = max;

        // Adjustment of values of the imaginary axis
        if (0.1 < Math.abs(imMax) || 0.1 < Math.abs(imMin)) {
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
        this.graph.setHolding(true);
        this.graph.setYRange(imMin, imMax);
        final double grid = Math.pow(10, Math.floor(Math.log10((imMax - imMin) / 10))) * 2;
        this.graph.setYTics(imMin, grid, imMax);
        // The x row is all zeros, so the line runs along Re = 0 from imMin to imMax.
        this.graph.plot(new DoubleMatrix(1, 2), new DoubleMatrix(new double[] {imMin, imMax}), new String[] {""}, new String[0], new String[] {"with lines 1 0"});
        this.graph.setHolding(false);
    }

    /**
     * Each setter passes its value to the canvas only when one exists, while the getters read the
     * canvas directly.
     */
    @Override
    public void setGraphLineWidth(int lineNumber, int width) {
        if (this.graph != null) {
            this.graph.setLineWidth(lineNumber, width);
        }
    }

    @Override
    public int getGraphLineWidth(int lineNumber) {
        return this.graph.getLineWidth(lineNumber);
    }

    @Override
    public void setGraphLineType(int lineNumber, int type) {
        if (this.graph != null) {
            this.graph.setLineType(lineNumber, type);
        }
    }

    @Override
    public int getGraphLineType(int lineNumber) {
        return this.graph.getLineType(lineNumber);
    }

    @Override
    public void setGraphLineVisible(int lineNumber, boolean visible) {
        if (this.graph != null) {
            this.graph.setLineVisible(lineNumber, visible);
        }
    }

    @Override
    public boolean isGraphLineVisible(int lineNumber) {
        return this.graph.isLineVisible(lineNumber);
    }

    @Override
    public void setGraphLineName(int lineNumber, String name) {
        if (this.graph != null) {
            this.graph.setLineName(lineNumber, name);
        }
    }

    @Override
    public String getGraphLineName(int lineNumber) {
        return this.graph.getLineName(lineNumber);
    }

    @Override
    public void setGraphFontSize(int fontSize) {
        if (this.graph != null) {
            this.graph.setFontSize(fontSize);
        }
    }

    @Override
    public int getGraphFontSize() {
        return this.graph.getFontSize();
    }

    /**
     * Set keeping line properties
     * 
     * @param isKeeping keeping or not
     */
    public void setKeepingLineProperties(boolean isKeeping) {
        // This sets the flag that plot checks before and after plotting to decide whether to redo
        // the line setup.
        this.graph.setKeepingLineProperties(isKeeping);
    }

    /**
     * Determine whether drawing unit circle.
     * 
     * @return <code>true</code>; draw unit circle. <br/>
     *         <code>false</code>; do not draw unit circle.
     */
    public boolean isDrawingUnitCircle() {
        return this.isDrawingUnitCircle;
    }

    /**
     * Set drawing unit circle.
     * 
     * @param isDrawing unit circle or not
     */
    public void setDrawingUnitCircle(boolean isDrawing) {
        this.isDrawingUnitCircle = isDrawing;
    }

    /**
     * Determine whether drawing -1 + 0j point.
     * 
     * @return <code>true</code>; draw -1 + 0j point. <br/>
     *         <code>false</code>; do not draw -1 + 0j point.
     */
    public boolean isDrawingMinusOneZeroPoint() {
        return this.isDrawingMinusOneZeroPoint;
    }

    /**
     * Set drawing -1 + 0j point.
     * 
     * @param isDrawing -1 + 0j point or not
     */
    public void setDrawingMinusOneZeroPoint(boolean isDrawing) {
        this.isDrawingMinusOneZeroPoint = isDrawing;
    }
}
