package org.obvotec.tool.control;

import java.util.Arrays;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * The root locus: the closed-loop poles of the loop num/den under the feedback gain k, the roots
 * of den + k num.
 */
public class Rlocus {

    private Rlocus() {
    }

    /**
     * Draws a line for each closed-loop pole as k grows, with the open-loop poles (k = 0) and zeros
     * as points.
     * 
     * @param gnuplot the gnuplot
     * @param num the numerator's coefficients, in descending powers, of no higher degree than den
     * @param den the denominator's coefficients, in descending powers
     * @param k the gains
     */
    public static void plot(Gnuplot gnuplot, Matrix num, Matrix den, Matrix k) {
        final Polynomial numerator = new Polynomial(num);
        final Polynomial denominator = new Polynomial(den);
        final int n = denominator.getDegree();
        final DoubleMatrix re = new DoubleMatrix(n, k.length());
        final DoubleMatrix im = new DoubleMatrix(n, k.length());
        for (int j = 1; j <= k.length(); j++) {
            final double gain = ((DoubleMatrix) k).getDoubleElement(j);
            final NumericalMatrix<?> roots = (NumericalMatrix<?>) denominator.add(numerator.multiply(gain)).getRoots();
            // each line takes the nearest of the roots left, so that it goes on from where it was
            final boolean[] taken = new boolean[n];
            for (int i = 1; i <= n; i++) {
                int nearest = -1;
                for (int r = 0; r < n; r++) {
                    if (!taken[r] && (nearest < 0 || j > 1 && distance(roots, r, re, im, i, j) < distance(roots, nearest, re, im, i, j))) {
                        nearest = r;
                    }
                }
                taken[nearest] = true;
                final DoubleComplexNumber root = (DoubleComplexNumber) roots.getElement(nearest + 1).toComplex();
                re.setElement(i, j, root.getRealPart().doubleValue());
                im.setElement(i, j, root.getImaginaryPart().doubleValue());
            }
        }

        final Canvas canvas = gnuplot.createCanvas();
        canvas.setGridVisible(true);
        canvas.setTitle("Root Locus"); //$NON-NLS-1$
        canvas.setXLabel("Re"); //$NON-NLS-1$
        canvas.setYLabel("Im"); //$NON-NLS-1$
        final String[] branches = new String[n];
        Arrays.fill(branches, ""); //$NON-NLS-1$
        canvas.plot(re, im, branches);
        canvas.setHolding(true);
        final Matrix poles = denominator.getRoots();
        canvas.plot((DoubleMatrix) poles.getRealPart().transpose(), (DoubleMatrix) poles.getImaginaryPart().transpose(), new String[] {"poles"}, new String[0], new String[] {"with points"}); //$NON-NLS-1$ //$NON-NLS-2$
        if (numerator.getDegree() > 0) {
            final Matrix zeros = numerator.getRoots();
            canvas.plot((DoubleMatrix) zeros.getRealPart().transpose(), (DoubleMatrix) zeros.getImaginaryPart().transpose(), new String[] {"zeros"}, new String[0], new String[] {"with points 2"}); //$NON-NLS-1$ //$NON-NLS-2$
        }
        canvas.setHolding(false);
    }

    /**
     * @return the distance of root r from where line i was at gain j - 1
     */
    private static double distance(NumericalMatrix<?> roots, int r, DoubleMatrix re, DoubleMatrix im, int i, int j) {
        final DoubleComplexNumber root = (DoubleComplexNumber) roots.getElement(r + 1).toComplex();
        return Math.hypot(root.getRealPart().doubleValue() - re.getDoubleElement(i, j - 1), root.getImaginaryPart().doubleValue() - im.getDoubleElement(i, j - 1));
    }
}
