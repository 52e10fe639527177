/*
 * Draws a Nichols chart for a transfer function: the frequency response is turned into gain in dB
 * and phase in degrees and plotted over grids of constant closed-loop magnitude (M loci) and
 * constant closed-loop phase (alpha loci) on a gnuplot canvas. The plot overloads feed one
 * another: those without a Gnuplot create one, and those without a frequency vector use a default
 * logarithmically spaced one. All of them end in the three-argument overload, which does all the
 * computing and drawing. The returned Gnuplot stays open and the caller must close it, as main
 * does after pausing.
 */
package org.obvotec.tool.control;

import java.io.IOException;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.matrix.misc.LinearlySpacedVector;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.nfc.scalar.DoubleNumberUtil;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * A Nichols chart.
 * 
 */
public class Nichols {

    /**
     * A main method.
     * 
     * @param args command line arguments
     * @throws InterruptedException if interrupted while pausing
     * @throws IOException if some I/O exceptions occur
     */

    public static void main(String[] args) throws InterruptedException, IOException {
        final Polynomial s = new Polynomial("s");
        // Example plant G(s) = 1/(s+1).
        final RationalPolynomial g = new Polynomial(1).divide(s.add(1));

        final Gnuplot gnuplot = plot(g);
        // The finally block closes the gnuplot session even when the pause is interrupted.
        try {
            Pause.pause();
        } finally {
            gnuplot.close();
        }
    }

    /**
     * Plots nichols about given transfer function.
     * 
     * @param g transfer function
     * @return {@link Gnuplot}
     * @throws IOException if some I/O exceptions occur
     */
    public static Gnuplot plot(RationalPolynomial g) throws IOException {
        // The caller owns this new session through the return value.
        final Gnuplot gnuplot = new Gnuplot();

        return plot(gnuplot, g);
    }

    /**
     * Plots nichols about given transfer function.
     * 
     * @param gnuplot {@link Gnuplot}
     * @param g transfer function
     * @return {@link Gnuplot}
     */
    public static Gnuplot plot(Gnuplot gnuplot, RationalPolynomial g) {
        DoubleMatrix w = LogarithmicallySpacedVector.create(-2.0, 1.0);

        return plot(gnuplot, g, w);
    }

    /**
     * Plots nichols about given transfer function.
     * 
     * @param g transfer function
     * @param w the points to place data
     * @return {@link Gnuplot}
     * @throws IOException if some I/O exceptions occur
     */
    public static Gnuplot plot(RationalPolynomial g, DoubleMatrix w) throws IOException {
        final Gnuplot gnuplot = new Gnuplot();

        return plot(gnuplot, g, w);
    }

    /**
     * Plots nichols about given transfer function.
     * 
     * @param gnuplot {@link Gnuplot}
     * @param g transfer function
     * @param w the points to place data
     * @return {@link Gnuplot}
     */
    public static Gnuplot plot(Gnuplot gnuplot, RationalPolynomial g, DoubleMatrix w) {
        // Only the first entry of the Bode result is used; its first two matrices are read as gain
        // and phase.
        final Bode bode = new Bode(LinearSystemFactory.createLinearSystem(g));
        final List<NumericalMatrixOperator<?>> gainAndPhase = bode.getGainAndPhase(w).get(0);

        DoubleMatrix gain = (DoubleMatrix)gainAndPhase.get(0);
        final DoubleMatrix phase = (DoubleMatrix)gainAndPhase.get(1);
        // Converts magnitude to dB, for example a magnitude of 0.1 gives -20 dB.
        gain = gain.log10ElementWise().multiply(20);

        // Rounds the y limits outward to multiples of 5, for example a max of 12.3 dB gives
        // ceil(2.46)*5 = 15 and a min of -23.1 dB gives floor(-4.62)*5 = -25.
        double gain_max = Math.ceil(gain.divide(5).max().doubleValue()) * 5;
        double gain_min = Math.floor(gain.divide(5).min().doubleValue()) * 5;

        // Widens the range to at least [-30, 40] dB so the contours and hand-placed labels (from
        // 32 dB down to -25 dB) stay in view.
        if (gain_max < 40) {
            gain_max = 40;
        }

        if (-30 < gain_min) {
            gain_min = -30;
        }

        // The 0 dB M locus comes from |G| = |1+G|, which means Re G = -1/2 and so |G| = -1/(2 cos
        // θ). That is only positive where cos θ < 0, and -270 and -90 are left out because cos θ =
        // 0 there would divide by zero. At θ = -180 it gives |G| = 0.5, about -6 dB.
        final DoubleMatrix theta_0 = LinearlySpacedVector.create(-269, -91, 50);
        final DoubleMatrix G_M0 = new DoubleMatrix(1, theta_0.length());

        for (int j = 1; j <= theta_0.length(); j++) {
            final double ca = Math.cos(theta_0.getDoubleElement(j) / 180d * Math.PI);
            G_M0.setElement(1, j, -1 / (2 * ca));
        }

        final DoubleMatrix Mm = new DoubleMatrix(new double[] {0.5, 1.0, 2.0, 4.0, 6.0, 10.0, 15.0, 20.0, 27.0, 33.0, 40.0}).unaryMinus();
        final DoubleMatrix theta_m = LinearlySpacedVector.create(-360, 0, 50);
        final int Nm = Mm.length();
        final DoubleMatrix G_Mm = new DoubleMatrix(Nm, theta_m.length());

        for (int i = 1; i <= Nm; i++) {
            // Turns the closed-loop dB value into a linear ratio, for example -6 dB gives m ≈
            // 0.501 and m2 ≈ 0.251.
            final double m = Math.pow(10d, Mm.getDoubleElement(i) / 20d);
            final double m2 = m * m;

            for (int j = 1; j <= theta_m.length(); j++) {
                final double ca = Math.cos(theta_m.getDoubleElement(j) / 180d * Math.PI);
                // Solves |G|/|1+G| = m for |G|. For m < 1 the radicand cos²θ - 1 + 1/m² is always
                // positive, so every angle has a real value. Check at θ = -180 with m2 = 0.251:
                // 0.335*(-1+1.995) ≈ 0.333, and -0.333/0.667 has magnitude 0.5, which is -6 dB.
                G_Mm.setElement(i, j, m2 / (m2 - 1d) * (-ca - Math.sqrt(ca * ca - 1d + 1d / m2)));
            }
        }

        // Closed-loop gains above 0 dB form closed curves around -180 degrees that exist only at
        // some angles.
        final DoubleMatrix Mp = new DoubleMatrix(new double[] {12.0, 6.0, 4.0, 3.0, 2.0, 1.0, 0.5, 0.25});
        DoubleMatrix theta_p = LinearlySpacedVector.create(-270, -90);
        // The sweep goes from -270 to -90 and back, so that the first half can take one root and
        // the second half the other, tracing each contour as one loop.
        theta_p = theta_p.appendRight((DoubleMatrix)theta_p.flipLeftRight());
        final int Np = Mp.length();

        DoubleMatrix G_Mp = new DoubleMatrix(Np, theta_p.length());
        DoubleMatrix Theta_p = new DoubleMatrix(Np, theta_p.length());

        for (int i = 1; i <= Np; i++) {
            // For example 12 dB gives m ≈ 3.98 and m2 ≈ 15.85.
            final double m = Math.pow(10d, Mp.getDoubleElement(i) / 20d);
            final double m2 = m * m;

            for (int j = 1; j <= theta_p.length(); j++) {
                final double ca = Math.cos(theta_p.getDoubleElement(j) / 180d * Math.PI);
                if (j <= theta_p.length() / 2) {
                    // A negative radicand means this angle has no point on the contour. The
                    // previous point is repeated so the line does not jump. At j = 1 there is no
                    // previous point, so (0, 0) marks the gap.
                    if (ca * ca - 1d + 1d / m2 >= 0) {
                        Theta_p.setElement(i, j, theta_p.getDoubleElement(j));
                        G_Mp.setElement(i, j, m2 / (m2 - 1d) * (-ca + Math.sqrt(ca * ca - 1d + 1d / m2)));
                    } else if (j != 1) {
                        Theta_p.setElement(i, j, Theta_p.getDoubleElement(i, j - 1));
                        G_Mp.setElement(i, j, G_Mp.getDoubleElement(i, j - 1));
                    } else {
                        Theta_p.setElement(i, j, 0d);
                        G_Mp.setElement(i, j, 0d);
                    }
                } else {
                    if (ca * ca - 1d + 1d / m2 >= 0) {
                        Theta_p.setElement(i, j, theta_p.getDoubleElement(j));
                        G_Mp.setElement(i, j, m2 / (m2 - 1d) * (-ca - Math.sqrt(ca * ca - 1d + 1d / m2)));
                    } else {
                        Theta_p.setElement(i, j, Theta_p.getDoubleElement(i, j - 1));
                        G_Mp.setElement(i, j, G_Mp.getDoubleElement(i, j - 1));
                    }
                }
            }

            // Later unsolvable columns copy the (0, 0) marker, so a row can start with a run of
            // them. Each marker is replaced with the row's final point, which avoids log10 of zero
            // and lets the loop start where it ends.
            for (int j = 1; j <= theta_p.length() / 2; j++) {
                if (Theta_p.getDoubleElement(i, j) == 0 && G_Mp.getDoubleElement(i, j) == 0) {
                    Theta_p.setElement(i, j, Theta_p.getDoubleElement(i, theta_p.length()));
                    G_Mp.setElement(i, j, G_Mp.getDoubleElement(i, theta_p.length()));
                }
            }
        }

        DoubleMatrix Alpha = new DoubleMatrix(new double[] {150, 120, 90, 60, 30, 20, 10, 5, 2});
        // Gives the nine negative angles and then the nine positive ones, 18 alpha values in all.
        Alpha = Alpha.unaryMinus().appendRight((DoubleMatrix)Alpha.flipLeftRight());
        final DoubleMatrix theta = LinearlySpacedVector.create(-360, 0);
        final int Na = Alpha.length();
        final DoubleMatrix Ga = new DoubleMatrix(Na, theta.length());
        final DoubleMatrix Theta_a = new DoubleMatrix(Na, theta.length());

        for (int i = 1; i <= Alpha.length(); i++) {
            final double al = Alpha.getDoubleElement(i) / 180d * Math.PI;

            for (int j = 1; j <= theta.length(); j++) {
                final double th = theta.getDoubleElement(j) / 180d * Math.PI;
                // From arg G - arg(1+G) = α, tan α = sin θ/(cos θ + |G|), so |G| = cot α · sin θ -
                // cos θ.
                Ga.setElement(i, j, 1d / Math.tan(al) * Math.sin(th) - Math.cos(th));
                Theta_a.setElement(i, j, theta.getDoubleElement(j));

                // A negative |G| has no point on this locus. A tiny positive value keeps log10
                // finite while its dB value falls far below the y range.
                if (Ga.getDoubleElement(i, j) < 0) {
                    Ga.setElement(i, j, DoubleNumberUtil.EPS);
                    Theta_a.setElement(i, j, theta.getDoubleElement(j));
                }
            }
        }

        // The titles are empty so each family adds no extra legend entries. The style strings
        // match those of the "M loci" and "alpha loci" entries plotted below.
        final String[] data_tits_p = new String[Np];
        final String[] data_cmds_p = new String[Np];

        for (int i = 1; i <= Np; i++) {
            data_tits_p[i - 1] = "";
            data_cmds_p[i - 1] = "2";
        }

        final String[] data_tits_m = new String[Nm];
        final String[] data_cmds_m = new String[Nm];

        for (int i = 1; i <= Nm; i++) {
            data_tits_m[i - 1] = "";
            data_cmds_m[i - 1] = "2";
        }

        final String[] data_tits_a = new String[Na];
        final String[] data_cmds_a = new String[Na];

        for (int i = 1; i <= Na; i++) {
            data_tits_a[i - 1] = "";
            data_cmds_a[i - 1] = "3";
        }

        // plot
        final Canvas canvas = gnuplot.createCanvas();
        canvas.setGridVisible(true);
        canvas.setXLabel("phase [deg]");
        canvas.setYLabel("gain [dB]");
        // The x axis spans one full turn of phase with ticks every 60 degrees.
        canvas.setXRange(-360, 0);
        canvas.setXTics(-360, 60, 0);
        canvas.setYRange(gain_min, gain_max);

        // texts
        canvas.setText("0dB", -100, 27, "center");
        // These coordinates are placed by hand beside the matching contours, so they must change
        // if the contour values or axis ranges change.
        canvas.setText("-0.5dB", -5, 26, "right");
        canvas.setText("-1dB", -5, 19, "right");
        canvas.setText("-2dB", -5, 13, "right");
        canvas.setText("-4dB", -5, 6, "right");
        canvas.setText("-6dB", -5, 1.5, "right");
        canvas.setText("-10dB", -5, -5.5, "right");
        canvas.setText("-15dB", -5, -12, "right");
        canvas.setText("-20dB", -5, -18, "right");
        canvas.setText("-27dB", -5, -25, "right");

        canvas.setText("0.25dB", -180, 32, "center");
        canvas.setText("0.5dB", -180, 26, "center");
        canvas.setText("1dB", -180, 20, "center");
        canvas.setText("2dB", -180, 15, "center");
        canvas.setText("3dB", -180, 11.5, "center");
        canvas.setText("4dB", -180, 9.5, "center");
        canvas.setText("6dB", -180, 7, "center");
        canvas.setText("12dB", -180, 3.5, "center");

        canvas.setText("-2deg", -70, 30, "center");
        canvas.setText("-5deg", -70, 22, "center");
        canvas.setText("-10deg", -70, 15, "center");
        canvas.setText("-20deg", -70, 9, "center");
        canvas.setText("-30deg", -70, 4, "center");
        canvas.setText("-60deg", -82, -3, "center");
        canvas.setText("-90deg", -100, -7, "center");
        canvas.setText("-120deg", -120, -10, "center");
        canvas.setText("-150deg", -145, -13, "center");

        canvas.setText("+2deg", -290, 30, "center");
        canvas.setText("+5deg", -290, 22, "center");
        canvas.setText("+10deg", -290, 15, "center");
        canvas.setText("+20deg", -290, 9, "center");
        canvas.setText("+30deg", -290, 4, "center");
        canvas.setText("+60deg", -278, -3, "center");
        canvas.setText("+90deg", -260, -7, "center");
        canvas.setText("+120deg", -240, -10, "center");
        canvas.setText("+150deg", -215, -13, "center");

        // The response curve is drawn first, and holding is then turned on so that the later calls
        // overlay it instead of replacing it.
        canvas.plot(phase, gain, new String[] {"G(s)"}, new String[0], new String[] {"1"});

        canvas.setHolding(true);

        // A single-element pair is plotted only to add the "alpha loci" legend entry in the alpha
        // style.
        canvas.plot(new DoubleMatrix(1, 1), new DoubleMatrix(1, 1), new String[] {"alpha loci"}, new String[0], new String[] {"3"});
        canvas.plot(theta_0, G_M0.absElementWise().log10ElementWise().multiply(20), new String[] {"M loci"}, new String[0], new String[] {"2"});
        canvas.plot(theta_m, G_Mm.absElementWise().log10ElementWise().multiply(20), data_tits_m, new String[0], data_cmds_m);
        // Here x is a matrix, so each row is plotted against its own row of phases, including the
        // repeated points.
        canvas.plot(Theta_p, G_Mp.absElementWise().log10ElementWise().multiply(20), data_tits_p, new String[0], data_cmds_p);
        canvas.plot(Theta_a, Ga.absElementWise().log10ElementWise().multiply(20), data_tits_a, new String[0], data_cmds_a);

        // Turning holding off means a later plot on this canvas starts fresh.
        canvas.setHolding(false);

        return gnuplot;
    }
}
