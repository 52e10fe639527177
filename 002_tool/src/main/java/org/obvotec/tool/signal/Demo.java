/*
 * Runs an interactive console tour of the signal routines: a menu loop sends each choice to one of
 * three demos, and each demo alternates between printing a message and code snippet, waiting at
 * Pause.pause, and running the matching computation. The spectral demo builds a noisy two-tone
 * signal, takes a 256-point FFT and plots its power spectrum. The Fourier demo adds odd sine
 * harmonics that build toward a square wave. The convolution demo compares Conv.conv with a
 * product of FFTs on zero-padded vectors. The first two demos each open a Gnuplot session and
 * reuse one Canvas for all their plots; all data is local, so nothing carries over between demos.
 */
package org.obvotec.tool.signal;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.Menu;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;
import org.obvotec.tool.matrix.Conv;

/**
 * Demo class printing out examples of the use of several routines in this package. 
 * The user is asked to hit the enter key at the prompt to jump to the next part
 * of the demo.
 */
public class Demo {

  /** Launcher */
  public static void main(String[] args) {
    // A fresh instance is used, though run() keeps no state in fields; all data lives in locals of
    // each demo method.
    new Demo().run();
  }


  /**
   * Loops between the menu and the demos until the menu returns 0 or options.length (4 here, the
   * last option). Choices 1 to 3 map to the three demos in the order of the first three options.
   */
  public void run() {

    String title = Messages.getString("Demo.0"); //$NON-NLS-1$
    String options[] = {Messages.getString("Demo.1"),Messages.getString("Demo.2"),Messages.getString("Demo.3"),Messages.getString("Demo.4")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    // Starts at 1 and is passed back into Menu.menu on each pass, so the previous choice goes
    // along with the next prompt.
    int select = 1;
    do {
      try {
        // The returned value decides both the switch below and the loop condition, so a value
        // outside 0..4 reaches the default branch.
        select = Menu.menu(title, options, select);
      }
      catch (IOException e) {
        // Standard input can't be read, so no choice can come: the error is reported and run()
        // ends.
        System.err.println(e.getMessage());
        return;
      }
      try {
        // An IOException from a demo step is caught below and reported, so the menu comes back.
        // Any other exception ends run().
        switch (select) {
          case 1:
            runSpectralAnalysisExample();
            break;
          case 2:
            runFourierExpansionExample();
            break;
          case 3:
            runConvolutionExample();
            break;
          default:
            // 0 and the last option leave the menu loop
            if ((select != 0) && (select != options.length)) {
              // Any choice that is neither a demo nor an exit value is rejected here. Since only
              // IOException is caught, this ends run() rather than showing the menu again.
              throw new IllegalArgumentException();
            }
        }

      }
      catch (IOException e) {
        System.err.println(e.getMessage());
      }
    }
    while ((select != 0) && (select != options.length));
  }

  /**
   * Builds a signal sampled every 0.001 s (1 kHz), adds noise, and plots its first 50 samples. It
   * then plots the power spectrum for frequency bins 0 to 127 and zooms in on the first 50 bins.
   * Every computation runs only after the pause that follows its printed snippet.
   */
  private void runSpectralAnalysisExample() throws IOException {

    printNewLine();
    System.out.println(Messages.getString("Demo.6")); //$NON-NLS-1$
    System.out.print(Messages.getString("Demo.7")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.8")); //$NON-NLS-1$
    printNewLine();
    Pause.pause();

    System.out.println(Messages.getString("Demo.10")); //$NON-NLS-1$
    System.out.print(Messages.getString("Demo.11")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.12")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tMatrix t = RealMatrix.series(0,0.25,0.001);"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();

    // ------- Build the data vectors (40 Hz and 130 Hz signals + noise) -----------
    DoubleMatrix t = DoubleMatrix.series(0.0, 0.25, 0.001);
    printNewLine();

    System.out.println(Messages.getString("Demo.17")); //$NON-NLS-1$
    System.out.println("\tMatrix x = ((RealMatrix)t.multiply(2*Math.PI*40)).sinElementWise()."); //$NON-NLS-1$
    System.out.println("\t           add(((RealMatrix)t.multiply(2*Math.PI*130)).sinElementWise());\n"); //$NON-NLS-1$
    Pause.pause();
    // Sum of a 40 Hz and a 130 Hz sine, computed element-wise over t; both tones lie below the 500
    // Hz half of the 1 kHz sampling rate.
    DoubleMatrix x = t.multiply(2 * Math.PI * 40).sinElementWise().add(t.multiply(2 * Math.PI * 130).sinElementWise());

    printNewLine();

    System.out.println(Messages.getString("Demo.21")); //$NON-NLS-1$

    printNewLine();
    System.out.println("\tMatrix y = x.add(RealMatrix.randomNormal(t));"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();
    // The noise matrix is built from t and added element-wise to x, so the noisy signal y lines up
    // sample by sample with t.
    DoubleMatrix y = x.add(DoubleMatrix.normalRandom(t));
    printNewLine();

    System.out.println(Messages.getString("Demo.26")); //$NON-NLS-1$ 


    printNewLine();
    System.out.println("\tGnuplot gp = new Gnuplot();"); //$NON-NLS-1$
    System.out.println("\tgp.title(\"Noisy time domain signal\");"); //$NON-NLS-1$
    System.out.println("\tgp.xlabel(\"time [s]\");"); //$NON-NLS-1$
    System.out.println("\tgp.plot(" +//$NON-NLS-1$ 
			"t.getSubVector(1,50),y.getSubVector(1,50),new String[]{\"noisy signal\"}" +//$NON-NLS-1$ 
			");");         //$NON-NLS-1$ 
    printNewLine();
    Pause.pause();
    Gnuplot gp = null;

    gp = new Gnuplot();
    Canvas c = gp.createCanvas();
    c.setTitle("Noisy time domain signal"); //$NON-NLS-1$
    c.setXLabel("time [s]"); //$NON-NLS-1$
    // Indices are 1-based: samples 1 to 50 cover t from 0 to 0.049 s, i.e. about two cycles of the
    // 40 Hz tone.
    c.plot((DoubleMatrix) t.getSubVector(1, 50), (DoubleMatrix) y.getSubVector(1, 50), new String[] { "noisy signal" }); //$NON-NLS-1$
    printNewLine();
    printNewLine();

    System.out.println(Messages.getString("Demo.38")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.39")); //$NON-NLS-1$
    printNewLine();

    System.out.println(Messages.getString("Demo.41")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.42")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tMatrix Y = ((NumericalMatrix)y).fft(256);"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();
    // The result is a complex spectrum of 256 points; the frequency axis built below assumes
    // exactly this length.
    DoubleComplexMatrix Y = (DoubleComplexMatrix) y.fft(256);
    printNewLine();

    System.out.println(Messages.getString("Demo.47")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.48")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tMatrix Pyy = Y.multiplyElementWise(Y.conjugate()).getRealPart();"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();
    // Y times its conjugate gives |Y|^2 per element, whose imaginary part is zero, so only the
    // real part is kept as the power.
    DoubleMatrix Pyy = ((DoubleComplexMatrix) Y.multiplyElementWise((DoubleComplexMatrix) Y.conjugate())).getRealPart();
    printNewLine();

    System.out.println(Messages.getString("Demo.53")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tMatrix f = IntegerMatrix.series(0,127).multiply(1000.0/256);"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();
    // Bin k sits at k*1000/256 Hz, a spacing of 3.90625 Hz. Bins 0 to 127 span 0 to about 496 Hz,
    // the non-negative half of the 256-point spectrum, so Pyy is cut to elements 1 to 128 to
    // match.
    DoubleMatrix f = (new DoubleMatrix(IntMatrix.series(0, 127))).multiply(1000.0 / 256);
    printNewLine();

    System.out.println(Messages.getString("Demo.58")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.59")); //$NON-NLS-1$
    printNewLine();
    System.out.println("\tgp.title(\"Power spectral density\");"); //$NON-NLS-1$
    System.out.println("\tgp.xlabel(\"Frequency (Hz)\");"); //$NON-NLS-1$
    System.out.println("\tgp.plot(f,Pyy.getSubVector(1,128),new String[]{\"power spectral density\"});"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();
    // The canvas is reset before replotting so each plot starts over with only its own title and
    // label.
    c.reset();
    c.setTitle("Power spectral density"); //$NON-NLS-1$
    c.setXLabel("Frequency (Hz)"); //$NON-NLS-1$
    c.plot(f, (DoubleMatrix) Pyy.getSubVector(1, 128), new String[] { "power spectral density" }); //$NON-NLS-1$
    printNewLine();

    System.out.println(Messages.getString("Demo.69")); //$NON-NLS-1$
    printNewLine();
    System.out.println("\tgp.title(\"Power spectral density\");"); //$NON-NLS-1$
    System.out.println("\tgp.xlabel(\"Frequency (Hz)\");"); //$NON-NLS-1$
    System.out.println("\tgp.plot(f.getSubVector(1,50),Pyy.getSubVector(1,50),new String[]{\"power spectral density\"});"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();
    c.reset();
    c.setTitle("Power spectral density"); //$NON-NLS-1$
    c.setXLabel("Frequency (Hz)"); //$NON-NLS-1$
    // The first 50 bins reach 49*3.90625 = about 191 Hz. That covers both peaks: 40 Hz falls near
    // bin index 10.2 and 130 Hz near 33.3.
    c.plot((DoubleMatrix) f.getSubVector(1, 50), (DoubleMatrix) Pyy.getSubVector(1, 50), new String[] { "power spectral density" }); //$NON-NLS-1$
    Pause.pause();
    // The Gnuplot session is closed only after the final pause, so the last plot stays up until
    // the user moves on.
    gp.close();

  }


  private void printNewLine() {
    System.out.println(""); //$NON-NLS-1$
  }


  /**
   * Plots sin(t), then partial sums of sin(k*t)/k over odd k, showing how the sum approaches a
   * square wave. The last step stores ten partial sums as matrix rows and plots five of them
   * together.
   */
  private void runFourierExpansionExample() throws IOException {
    printNewLine();
    System.out.println(Messages.getString("Demo.79")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.80")); //$NON-NLS-1$
    printNewLine();

    System.out.print(Messages.getString("Demo.5")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.9")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tMatrix t = RealMatrix.series(0,10,0.1);"); //$NON-NLS-1$
    System.out.println("\tMatrix y = t.sinElementWise();"); //$NON-NLS-1$
    printNewLine();

    System.out.println(Messages.getString("Demo.88")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tGnuplot gp = new Gnuplot();"); //$NON-NLS-1$
    System.out.println("\tgp.plot(t,y,new String[]{\"sin(t)\"});"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();

    DoubleMatrix t = DoubleMatrix.series(0.0, 10.0, 0.1);
    DoubleMatrix y = t.sinElementWise();
    Gnuplot gp = null;

    gp = new Gnuplot();
    Canvas c = gp.createCanvas();
    c.plot(t, y, new String[] { "sin(t)" }); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.94")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\ty = t.sinElementWise().add(t.multiply(3).sinElementWise().divide(3));"); //$NON-NLS-1$
    System.out.println("\tgp.plot(t,y,new String[]{\"sin(t)+sin(3*t)/3\"});"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();

    // Two terms: sin(t) + sin(3t)/3.
    y = t.sinElementWise().add(t.multiply(3).sinElementWise().divide(3));
    c.plot(t, y, new String[] { "sin(t)+sin(3*t)/3" }); //$NON-NLS-1$

    System.out.print(Messages.getString("Demo.100")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.101")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\ty = t.sinElementWise().add(t.multiply(3).sinElementWise().divide(3))."); //$NON-NLS-1$
    System.out.println("\t    add(((RealMatrix)t.multiply(5)).sinElementWise().divide(5))."); //$NON-NLS-1$
    System.out.println("\t    add(((RealMatrix)t.multiply(7)).sinElementWise().divide(7))."); //$NON-NLS-1$
    System.out.println("\t    add(((RealMatrix)t.multiply(9)).sinElementWise().divide(9));"); //$NON-NLS-1$
    System.out.println("\tgp.plot(t,y,new String[]{\"\"});"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();

    // Five odd terms, k = 1, 3, 5, 7, 9, each divided by k.
    y = t.sinElementWise().add(t.multiply(3).sinElementWise().divide(3)).add(t.multiply(5).sinElementWise().divide(5)).add(t.multiply(7).sinElementWise().divide(7)).add(t.multiply(9).sinElementWise().divide(9));
    c.plot(t, y, new String[] { "" }); //$NON-NLS-1$

    System.out.println(Messages.getString("Demo.110")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.111")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tt = RealMatrix.series(0,3.14,0.02);"); //$NON-NLS-1$
    System.out.println("\ty = new RealMatrix(10,t.length());"); //$NON-NLS-1$
    System.out.println("\tMatrix x = RealMatrix.Z(t);"); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tfor (int k = 1; k <= 19; k = k + 2) {"); //$NON-NLS-1$
    System.out.println("\t\tx = x.add(((RealMatrix)t.multiply(k)).sinElementWise().divide(k));"); //$NON-NLS-1$
    System.out.println("\t\ty.setRowVector((k+1)/2,x);"); //$NON-NLS-1$
    System.out.println("\t}"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();

    t = DoubleMatrix.series(0.0, 3.14, 0.02);
    // One row per odd k from 1 to 19 (ten values), with as many columns as t has samples.
    y = new DoubleMatrix(10, t.length());
    DoubleMatrix x = DoubleMatrix.zero(t);

    // x builds up the running sum. For k = 2r-1 the sum is stored in row r, so row 1 holds sin(t)
    // alone and row 10 holds the sum through k = 19.
    for (int k = 1; k <= 19; k = k + 2) {
      x = x.add(t.multiply(k).sinElementWise().divide(k));
      y.setRowVector((k + 1) / 2, (Matrix) x);
    }

    System.out.print(Messages.getString("Demo.122")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.123")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.124")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tMatrix yy = y.getRowVectors(IntegerMatrix.series(1,9,2));"); //$NON-NLS-1$
    System.out.println("\tgp.plot(t, yy, new String[]{\"1st\",\"5rd\",\"9th\",\"13th\",\"17th\"});"); //$NON-NLS-1$
    System.out.println("\tgp.title(\"The building of a square wave: Gibbs effect\");"); //$NON-NLS-1$
    System.out.println("\n"); //$NON-NLS-1$
    Pause.pause();

    // Rows 1, 3, 5, 7, 9 hold sums through k = 1, 5, 9, 13, 17, which matches the five plot
    // labels.
    DoubleMatrix yy = (DoubleMatrix) y.getRowVectors(IntMatrix.series(1, 9, 2));
    c.plot(t, yy, new String[] { "1st", "5rd", "9th", "13th", "17th" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    c.setTitle("The building of a square wave: Gibbs effect"); //$NON-NLS-1$
    Pause.pause();
    gp.close();

  }

  /**
   * Convolves a length-4 and a length-5 vector directly with Conv.conv and again through FFTs. It
   * prints both results, then prints their difference and the largest absolute difference.
   */
  private void runConvolutionExample() throws IOException {
    printNewLine();

    System.out.println(Messages.getString("Demo.137")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.138")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.139")); //$NON-NLS-1$
    printNewLine();

    System.out.println(Messages.getString("Demo.141")); //$NON-NLS-1$
    printNewLine();
    System.out.println("\tMatrix x = new RealMatrix(new double[]{1, 2, 3, 4});"); //$NON-NLS-1$
    System.out.println("\tMatrix y = new RealMatrix(new double[]{5, 4, 3, 2, 1});"); //$NON-NLS-1$
    Pause.pause();
    // By hand, the linear convolution of these vectors has 4+5-1 = 8 elements: 5, 14, 26, 40, 30,
    // 20, 11, 4.
    DoubleMatrix x = new DoubleMatrix(new double[] { 1, 2, 3, 4 });
    DoubleMatrix y = new DoubleMatrix(new double[] { 5, 4, 3, 2, 1 });

    printNewLine();
    System.out.println(Messages.getString("Demo.146")); //$NON-NLS-1$
    printNewLine();
    System.out.println("\tMatrix ztime = Conv.conv(x,y);"); //$NON-NLS-1$
    printNewLine();
    DoubleMatrix ztime = Conv.conv(x, y);
    Pause.pause();

    printNewLine();
    System.out.println(Messages.getString("Demo.151")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.152")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.153")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.154")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.155")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tx = x.appendRight(new RealMatrix(1,4));"); //$NON-NLS-1$
    System.out.println("\ty = y.appendRight(new RealMatrix(1,3));"); //$NON-NLS-1$
    System.out.println("\tMatrix X = ((NumericalMatrix)x).fft();"); //$NON-NLS-1$
    System.out.println("\tMatrix Y = ((NumericalMatrix)y).fft();"); //$NON-NLS-1$
    System.out.println("\tMatrix XY = X.multiplyElementWise(Y);"); //$NON-NLS-1$
    System.out.println("\tMatrix zfreq = ((NumericalMatrix)XY).ifft().getRealPart();"); //$NON-NLS-1$
    Pause.pause();
    // Appending 4 and 3 columns brings both vectors to length 8 = 4+5-1, the full convolution
    // length. At this length the circular convolution given by an FFT product does not wrap
    // around.
    x = x.appendRight(new DoubleMatrix(1, 4));
    y = y.appendRight(new DoubleMatrix(1, 3));
    DoubleComplexMatrix X = (DoubleComplexMatrix) x.fft();
    DoubleComplexMatrix Y = (DoubleComplexMatrix) y.fft();
    DoubleComplexMatrix XY = (DoubleComplexMatrix) X.multiplyElementWise(Y);
    // The inverse FFT of the element-wise spectrum product gives the convolution. Its imaginary
    // parts are only floating-point remainders, so the real part is kept.
    DoubleMatrix zfreq = ((DoubleComplexMatrix) XY.ifft()).getRealPart();

    printNewLine();
    System.out.println(Messages.getString("Demo.164")); //$NON-NLS-1$
    printNewLine();

    System.out.println("\tztime.print(\"ztime\");"); //$NON-NLS-1$
    System.out.println("\tzfreq.roundElementWise().print(\"round(zfreq)\");"); //$NON-NLS-1$
    printNewLine();
    Pause.pause();

    ztime.print("ztime"); //$NON-NLS-1$
    printNewLine();
    // Rounding removes the tiny floating-point errors from the FFT path, so these printed integers
    // can be compared directly with ztime.
    zfreq.roundElementWise().print("round(zfreq)"); //$NON-NLS-1$
    printNewLine();
    
    System.out.println(Messages.getString("Demo.173")); //$NON-NLS-1$
    System.out.print(Messages.getString("Demo.174")); //$NON-NLS-1$
    System.out.println(Messages.getString("Demo.175")); //$NON-NLS-1$
    Pause.pause();
    printNewLine();
    
    System.out.println(Messages.getString("Demo.177")); //$NON-NLS-1$
    printNewLine();
    System.out.println("\tztime.subtract(zfreq).print(\"ztime - zreqs\");"); //$NON-NLS-1$
    printNewLine();
    ztime.subtract(zfreq).print("ztime - zreqs"); //$NON-NLS-1$
    
    // The largest absolute element of ztime - zfreq gives, as one number, the size of the
    // floating-point error between the two methods.
    double max = ztime.subtract(zfreq).absElementWise().max().doubleValue();
    printNewLine();
    System.out.println(Messages.getString("Demo.183")+max+Messages.getString("Demo.13")); //$NON-NLS-1$ //$NON-NLS-2$
  }

}
