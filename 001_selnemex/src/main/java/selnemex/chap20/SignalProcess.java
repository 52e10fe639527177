/*
 * Builds a noisy mix of 50 Hz and 120 Hz sines sampled every 1 ms, then plots its first 50 samples
 * against time with gnuplot.
 */
package selnemex.chap20;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

public class SignalProcess {
    public static void main(String[] args) throws InterruptedException, IOException {
        DoubleMatrix t = DoubleMatrix.series(0, 1, 0.001);
        DoubleMatrix y = t.multiply(100 * Math.PI).sinElementWise()
                .add(t.multiply(240 * Math.PI).sinElementWise().multiply(2));
        DoubleMatrix yn = y.add(DoubleMatrix.normalRandom(y));
        Gnuplot gnuplot = new Gnuplot();
        Canvas canvas = gnuplot.createCanvas();
        canvas.plot((DoubleMatrix) t.getSubVector(1, 50), (DoubleMatrix) yn.getSubVector(1, 50), new String[]{ "yn" });
        // close() runs only after this ten-second sleep, so the plot window stays up for that
        // long.
        Thread.sleep(10000);
        gnuplot.close();
    }
}
