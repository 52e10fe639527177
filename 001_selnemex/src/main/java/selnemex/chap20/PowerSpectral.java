/*
 * Samples a mix of 50 Hz and 120 Hz sines every 1 ms for one second and adds normalRandom noise
 * shaped like y. It takes a 256-point FFT and plots power against frequency with gnuplot, keeping
 * the plot open until Pause.pause returns.
 */
package selnemex.chap20;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

public class PowerSpectral {
    public static void main(String[] args)
            throws InterruptedException, IOException {
        DoubleMatrix t = DoubleMatrix.series(0, 1, 0.001);
        DoubleMatrix y = t.multiply(100 * Math.PI).sinElementWise()
                .add(t.multiply(240 * Math.PI).sinElementWise()
                        .multiply(2));
        DoubleMatrix yn = y.add(DoubleMatrix.normalRandom(y));
        DoubleComplexMatrix yy = yn.fft(256);
        // Multiplying each bin by its conjugate gives |Y|^2, whose real part is kept as the power.
        Matrix pyy = yy.multiplyElementWise(yy.conjugate()).getRealPart();
        // Bin k maps to k * 1000/256 Hz because samples are 1 ms apart. For example, bin 31 is
        // about 121 Hz, and the first 128 bins cover 0 to just under 500 Hz.
        DoubleMatrix f = IntMatrix.series(0, 127).multiply(1000d / 256d);
        Gnuplot gnuplot = new Gnuplot();
        Canvas canvas = gnuplot.createCanvas();
        canvas.plot(f, (DoubleMatrix) pyy.getSubVector(1, 128), 
                new String[]{ "power spectral density" });
        Pause.pause();
        gnuplot.close();
    }
}
