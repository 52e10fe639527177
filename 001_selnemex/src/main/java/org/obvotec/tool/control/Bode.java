package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;
import org.obvotec.tool.graph.gnuplot.decoration.LogScale;

/**
 * The Bode diagram of a continuous linear system: gain and phase against the angular frequency.
 */
public class Bode {

    private final LinearSystem system;

    /**
     * @param system the system
     */
    public Bode(LinearSystem system) {
        this.system = system;
    }

    /**
     * @param angularFrequencies the angular frequencies w, increasing
     * @return for each input, the gain |G(jw)| and the phase of G(jw) in degrees (continuous along
     *         w), each a row for each output
     */
    public List<List<NumericalMatrixOperator<?>>> getGainAndPhase(DoubleMatrix angularFrequencies) {
        final NumericalMatrix<?> jw = (NumericalMatrix<?>) angularFrequencies.multiply(new DoubleComplexNumber(0, 1));
        final List<List<NumericalMatrixOperator<?>>> gainAndPhase = new ArrayList<List<NumericalMatrixOperator<?>>>();
        for (int inputNumber = 1; inputNumber <= this.system.getInputSize(); inputNumber++) {
            final DoubleComplexMatrix response = (DoubleComplexMatrix) new FrequencyResponse(this.system).getResponse(jw, inputNumber);
            final DoubleMatrix phase = (DoubleMatrix) response.argumentElementWise();
            for (int i = 1; i <= phase.getRowSize(); i++) {
                for (int k = 2; k <= phase.getColumnSize(); k++) {
                    // the whole turns that bring the phase nearest to the one before
                    final double turns = Math.rint((phase.getDoubleElement(i, k) - phase.getDoubleElement(i, k - 1)) / (2 * Math.PI));
                    phase.setElement(i, k, phase.getDoubleElement(i, k) - turns * 2 * Math.PI);
                }
            }
            gainAndPhase.add(new ArrayList<NumericalMatrixOperator<?>>(Arrays.asList(response.absElementWise(), phase.multiply(180 / Math.PI))));
        }
        return gainAndPhase;
    }

    /**
     * Draws the gain in dB above the phase in degrees, with a logarithmic frequency axis.
     * 
     * @param gnuplot the gnuplot
     * @param angularFrequencies the angular frequencies w, increasing
     */
    public void plot(Gnuplot gnuplot, DoubleMatrix angularFrequencies) {
        DoubleMatrix gain = new DoubleMatrix(0, 0);
        DoubleMatrix phase = new DoubleMatrix(0, 0);
        final List<String> names = new ArrayList<String>();
        int inputNumber = 1;
        for (List<NumericalMatrixOperator<?>> gp : getGainAndPhase(angularFrequencies)) {
            gain = gain.appendDown(((DoubleMatrix) gp.get(0)).log10ElementWise().multiply(20));
            phase = phase.appendDown((DoubleMatrix) gp.get(1));
            for (int outputNumber = 1; outputNumber <= gp.get(0).getRowSize(); outputNumber++) {
                names.add("G(" + inputNumber + "," + outputNumber + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            inputNumber++;
        }

        gnuplot.createCanvas(2, 1);
        final String[] lineNames = names.toArray(new String[names.size()]);
        final Canvas gainCanvas = gnuplot.getCanvas(0, 0);
        gainCanvas.setGridVisible(true);
        gainCanvas.setTitle("Bode Diagram"); //$NON-NLS-1$
        gainCanvas.setYLabel("gain [dB]"); //$NON-NLS-1$
        gainCanvas.setLogScale(LogScale.LOG_SCALE_X);
        gainCanvas.plot(angularFrequencies, gain, lineNames);
        final Canvas phaseCanvas = gnuplot.getCanvas(1, 0);
        phaseCanvas.setGridVisible(true);
        phaseCanvas.setTitle(""); //$NON-NLS-1$
        phaseCanvas.setXLabel("w [rad/sec]"); //$NON-NLS-1$
        phaseCanvas.setYLabel("phase [deg]"); //$NON-NLS-1$
        phaseCanvas.setLogScale(LogScale.LOG_SCALE_X);
        phaseCanvas.plot(angularFrequencies, phase, lineNames);
    }
}
