/*
 * Draws a Nyquist plot of a linear system by evaluating its frequency response along the imaginary
 * axis and sending the curves to gnuplot. The constructors keep a private clone of the system.
 * plot picks or takes a frequency grid, and getRealAndImag turns it into a mirrored
 * negative-then-positive grid, nudges points that lie near imaginary-axis poles, and returns real
 * and imaginary parts per input. plot then stacks the nonzero output rows into one canvas call and
 * adds the -1 marker and the rounded axes. The two drawing flags must be set before plot or
 * getRealAndImag, since both read them.
 */
package org.obvotec.tool.control;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoublePolynomialMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * Nyquist Plot
 * <p>
 */
public class DoubleNyquist {
  /**
   * A clone of the caller's system with its time domain type forced by the constructor, so later
   * changes to the caller's object do not reach the plot.
   */
  private DoubleLinearSystem system;

  /**
   * Only the no-argument plot reads this, and only for discrete systems; the continuous
   * constructor leaves it at zero.
   */
  private double samplingInterval;

  /**
   * Both halves default to drawn, giving the full closed curve from the negative frequencies
   * through the positive ones.
   */
  private boolean isDrawingForPositiveFrequency = true;
  private boolean isDrawingForNegativeFrequency = true;

  /**
   * ƒVƒXƒeƒ€‚©‚ç‚Ì‚Äí¶¬
   * <p>
   * ‚±‚ÌƒNƒ‰ƒX‚Í‚±‚Ì‚Äíˆø”‚É—^‚¦‚ç‚ê‚½ƒVƒXƒeƒ€‚ğƒfƒ‹ƒ}‰‰Zq‚É•ÏŠ·‚·‚éB
   * ‚»‚Ì‚½‚ßA‘Î‰_“I–@‚É‚ÍQÆ‚µ‚È‚¢B
   * 
   * @param system ƒVƒXƒeƒ€
   */
  public DoubleNyquist(final DoubleLinearSystem system) {
    // Cloning before setTimeDomainType keeps the caller's system unchanged.
    this.system = (DoubleLinearSystem)system.clone();
    this.system.setTimeDomainType(TimeDomainType.CONTINUOUS);
  }

  /**
   * ƒVƒXƒeƒ€‚©‚ç‚Ì‚Äí¶¬
   * <p>
   * ‚±‚ÌƒNƒ‰ƒX‚Í‚±‚Ì‚Äíˆø”‚É—^‚¦‚ç‚ê‚½ƒVƒXƒeƒ€‚ğƒfƒ‹ƒ}‰‰Zq‚É•ÏŠ·‚·‚éB
   * ‚»‚Ì‚½‚ßA‘Î‰_“I–@‚É‚ÍQÆ‚µ‚È‚¢B
   *
   * @param system ƒVƒXƒeƒ€
   * @param samplingInterval ƒTƒ“ƒvƒŠƒ“ƒOŠÔŠu[s]
   */
  public DoubleNyquist(final DoubleLinearSystem system, final double samplingInterval) {
    this.system = (DoubleLinearSystem)system.clone();
    this.samplingInterval = samplingInterval;
    this.system.setTimeDomainType(TimeDomainType.DISCRETE);
  }

  /**
   * ’ÊM”å”ww‚É‘Î‚·‚éƒOƒ‰ƒt‚Ì‹Ÿ•”•ª‚Æ‹’ƒÆ•ª‚ğƒŠƒXƒg‚Å•Ô‚·B
   * @param angularFrequncies ’ÊM”å”
   * @return results(k) : k = 1,2, ‚Ì‚Æ‚«AG(k, j)‚Ì‹Ÿ•”•ª‚Æ‹’•”•ª‚ğ•Ô‚·B
   *         ‘S“ü—Íj‚É‚Â‚¢‚Äd‚Ë‚Ä•Ô‚·B
   */
  public List<List<DoubleMatrix>> getRealAndImag(final DoubleMatrix angularFrequncies) {
    List<List<DoubleMatrix>> realImagList = new ArrayList<List<DoubleMatrix>>();

    // Inputs are numbered from 1, so the list entry at index k holds input k+1.
    for(int inputNumber = 1; inputNumber <= this.system.getInputSize(); inputNumber++) {
      final List<DoubleMatrix> realImag = getRealAndImag(angularFrequncies, inputNumber);
      realImagList.add(realImag);
    }

    return realImagList;
  }

  /**
   * ’ÊM”å”ww‚É‘Î‚·‚éƒOƒ‰ƒt‚Ì‹Ÿ•”•ª‚Æ‹’ƒÆ•ª‚ğƒŠƒXƒg‚Å•Ô‚·B
   * @param angularFrequncies ’ÊM”å”
   * @param inputNumber “ü—Í”Ô†
   * @return results(k) : k = 1,2, ‚Ì‚Æ‚«G(k, j)‚Ì‹Ÿ•”•ª‚Æ‹’•”•ª‚ğ•Ô‚·B
   */
  public List<DoubleMatrix> getRealAndImag(final DoubleMatrix angularFrequncies, final int inputNumber) {
    DoubleComplexMatrix poles;
    // Improper systems have no usable A from their own realization, so poles come from realizing a
    // matrix of ones over the element-wise denominators, which has the same denominators and so
    // the same poles.
    if(this.system.isProper()) {
      poles = this.system.getA().eigenValue();
    } else {
      DoublePolynomialMatrix denominators = (DoublePolynomialMatrix)this.system.getTransferFunctionMatrix().getDenominatorElementWise();
      DoubleRationalPolynomialMatrix G2 = new DoubleRationalPolynomialMatrix((DoublePolynomialMatrix)denominators.createOnes(), denominators);
      poles = (DoubleLinearSystemFactory.createLinearSystem(G2)).getA().eigenValue();
    }
    // Flipping and negating makes the negative half run from the most negative frequency up toward
    // zero, so that appending the positive half gives one continuous ascending path.
    final DoubleMatrix negativeFrequency = angularFrequncies.flipLeftRight().unaryMinus();
    final DoubleMatrix positiveFrequency = angularFrequncies;
    // With neither flag set this stays a zero-column grid, and the response is evaluated on no
    // points.
    DoubleMatrix ww = angularFrequncies.createZero(angularFrequncies.getRowSize(), 0);
    if(this.isDrawingForNegativeFrequency()) {
      ww = negativeFrequency;
    }
    if(this.isDrawingForPositiveFrequency()) {
      ww = ww.appendRight(positiveFrequency);
    }
    DoubleComplexNumber j = new DoubleComplexNumber(0.0, 1.0);
    DoubleComplexMatrix jw = new DoubleComplexMatrix(ww).multiply(j);

    // Only poles whose real part is exactly zero are treated, since only they lie on the path jw.
    IntMatrix ps = poles.getRealPart().compareElementWise(".==", 0).find();
    if(ps.length() != 0) {// ‹ÉA¸“x‚Ì–â‘è‰ğŒˆ—p
      DoubleComplexMatrix imaginaryAxisPoles = (DoubleComplexMatrix)poles.getSubVector(ps);
      final double radius = 0.1;
      for(int i = 1; i <= jw.length(); i++) {
        // Original jw points are purely imaginary and these poles have zero real part, so the
        // distance lies along the imaginary axis.
        DoubleMatrix distanceFromPoles = imaginaryAxisPoles.subtractElementWise(jw.getElement(i)).absElementWise().getRealPart();
        DoubleNumber distance = distanceFromPoles.min();
        if(distance.isLessThan(radius)) {
          // push the point off the pole onto the circle of the given radius
          DoubleNumber shift = distance.power(2).unaryMinus().add(radius * radius).sqrt(); 
          jw.setElement(i, jw.getElement(i).add(new DoubleComplexNumber(shift)));
        }
      }
    }
    // The shifted points are evaluated, but the returned ww is the unshifted grid.
    DoubleComplexMatrix gjw = new DoubleFrequencyResponse(this.system).getResponse(jw, inputNumber);
    // The third element is the grid ww, as long as the real and imaginary rows.
    return new ArrayList<DoubleMatrix>(Arrays.<DoubleMatrix> asList(gjw.getRealPart(), gjw.getImaginaryPart(), ww));
  }

  /**
   * ƒŠƒAƒ‹‚É‚ÍƒT“®“I‚É•½ÏI’l’è—}“I‚É“†‚ÈÜ‚ç‚¹‚¢‘Î‰_“I–@
   * @param gnuplot
   */
  public void plot(final Gnuplot gnuplot) {
    final DoubleMatrix angularFrequencies;

    // For a continuous system the grid comes from exponents -2 and 3 with 100 points.
    if(this.system.isContinuous()) {
      angularFrequencies = LogarithmicallySpacedVector.create(-2, 3, 100);
    } else {
      // r•”‚Ì¶¬
      final double period = 2 * Math.PI / this.samplingInterval;
      angularFrequencies = LogarithmicallySpacedVector.create(-1, Math.log10(period));
    }

    plot(gnuplot, angularFrequencies);
  }

  /**
   * @param gnuplot
   * @param angularFrequncies
   */
  public void plot(final Gnuplot gnuplot, final DoubleMatrix angularFrequncies) {
    // Gƒvƒƒbƒgs—ñ
    double reMin = Double.POSITIVE_INFINITY;
    // Starting at the opposite infinities lets the first drawn row set each bound; if no row is
    // drawn they stay infinite and the axis methods fall back to fixed ranges.
    double reMax = Double.NEGATIVE_INFINITY;

    double imMin = Double.POSITIVE_INFINITY;
    double imMax = Double.NEGATIVE_INFINITY;

    int inputNumber = 1;
    // Curve styles start at 3 and advance once per drawn curve, so each response gets its own
    // style.
    int lineAttribute = 3;

    // The width is the frequency count times the number of drawn halves, which matches one
    // response row.
    final int halves = (this.isDrawingForNegativeFrequency() ? 1 : 0) + (this.isDrawingForPositiveFrequency() ? 1 : 0);
    DoubleMatrix reals = new DoubleMatrix(0, angularFrequncies.length() * halves);
    DoubleMatrix imags = new DoubleMatrix(0, angularFrequncies.length() * halves);
    List<String> names = new ArrayList<String>();
    List<String> lineAttributes = new ArrayList<String>();

    for(List<DoubleMatrix> realImag : getRealAndImag(angularFrequncies)) {
      final DoubleMatrix real = realImag.get(0);
      final DoubleMatrix imag = realImag.get(1);
      for(int outputNumber = 1; outputNumber <= real.getRowSize(); ++outputNumber) {// type‚ÆŽ©@“ü”ƒÐ”à‚³‚Ë‚Ä—Ç‚¢
        DoubleMatrix re = real.getRowVector(outputNumber);
        DoubleMatrix im = imag.getRowVector(outputNumber);
        // Rows that are all zero for both parts are skipped, so they get no name, style or effect
        // on the bounds.
        if(!re.isZero() || !im.isZero()) {
          reals = reals.appendDown(re);
          imags = imags.appendDown(im);
          // The name lists the output row first and the input second.
          names.add("G(" + outputNumber + "," + inputNumber + ")");
          lineAttributes.add("with lines " + lineAttribute + " 0");
          lineAttribute++;
          reMin = Math.min(reMin, re.min().doubleValue());
          reMax = Math.max(reMax, re.max().doubleValue());
          imMin = Math.min(imMin, im.min().doubleValue());
          imMax = Math.max(imMax, im.max().doubleValue());
        }
      }
      inputNumber++;
    }

    Canvas canvas = gnuplot.createCanvas();
    canvas.setXLabel("Re");
    canvas.setYLabel("Im");
    canvas.setGridVisible(true);
    canvas.setTitle("Nyquist Plot");
    canvas.plot(reals, imags, names.toArray(new String[names.size()]), new String[] {}, lineAttributes.toArray(new String[names.size()]));

    // The marker at -1 is drawn only when the real data reaches beyond 0.1 in magnitude.
    drawMinusOneZeroPoint(canvas, reMin, reMax);

    drawRealAxis(canvas, reMin, reMax);
    drawImaginaryAxis(canvas, imMin, imMax);
  }

  // ŽÀ”Še‚Ìˆê˜_“I‡üƒ_‚ÉŽ©“®Ú‘±
  private void drawMinusOneZeroPoint(final Canvas canvas, final double reMin, final double reMax) {
    if(0.1 < Math.max(Math.abs(reMin), Math.abs(reMax))) {
      // Holding keeps the curves already on the canvas while the marker is added, and is released
      // afterwards.
      canvas.setHolding(true);
      canvas.plot(new DoubleMatrix(new double[] {-1, -1}), new DoubleMatrix(1, 2), new String[] {""}, new String[] {}, new String[] {"with points 2 7"});
      canvas.setHolding(false);
    }
  }

  private void drawRealAxis(final Canvas canvas, final double min, final double max) {
    double reMin = min;
    double reMax = max;
    // Limits are rounded only when the data reaches beyond 0.1; smaller data keeps its exact
    // bounds.
    if(0.1 < Math.abs(reMax) || 0.1 < Math.abs(reMin)) {// Ì¨l‚Ì‹ç—p‹·Ü
      // For example, a maximum of 23 becomes 30, a maximum of 0.5 becomes 1, and anything above
      // 100 is clipped to 100.
      if(reMax < 1) {
        reMax = 1;
      } else if(100 < reMax) {
        reMax = 100;
      } else {
        reMax = Math.ceil(reMax / 10) * 10;
      }

      // A minimum above -1 becomes -2, so that -1 stays in view; -13 becomes -20.
      if(-1 < reMin) {
        reMin = -2;
      } else if(reMin < -100) {
        reMin = -100;
      } else {
        reMin = Math.floor(reMin / 10) * 10;
      }
    }

    canvas.setHolding(true);
    canvas.setXRange(reMin, reMax);
    // For the range -20 to 30, 50/10=5 and floor(log10 5)=0, so the tic step is 2.
    double grid = Math.pow(10, Math.floor(Math.log10((reMax - reMin) / 10))) * 2;
    canvas.setXTics(reMin, grid, reMax);
    // Draws the horizontal axis line across the whole chosen range.
    canvas.plot(new DoubleMatrix(new double[] {reMin, reMax}), new DoubleMatrix(1, 2), new String[] {""}, new String[] {}, new String[] {"with lines 1 0"});
    canvas.setHolding(false);
  }

  private void drawImaginaryAxis(final Canvas canvas, final double min, final double max) {
    double imMin = min;
    double imMax = max;
    if(0.1 < Math.abs(imMax) || 0.1 < Math.abs(imMin)) {// Ì¨l‚Ì‹ç—p‹·Ü
      // As for the real axis, except that a minimum above -1 becomes -1 instead of -2; with no
      // drawn rows the infinite bounds give the range -1 to 1.
      if(imMax < 1) {
        imMax = 1;
      } else if(100 < imMax) {
        imMax = 100;
      } else {
        imMax = Math.ceil(imMax / 10) * 10;
      }
      if(-1 < imMin) {
        imMin = -1;
      } else if(-100 > imMin) {
        imMin = -100;
      } else {
        imMin = Math.floor(imMin / 10) * 10;
      }
    }

    canvas.setHolding(true);
    canvas.setYRange(imMin, imMax);
    // For the range -1 to 1, 2/10=0.2 and floor(log10 0.2)=-1, so the tic step is 0.2.
    double grid = Math.pow(10, Math.floor(Math.log10((imMax - imMin) / 10))) * 2;
    canvas.setYTics(imMin, grid, imMax);
    // The axis line sits at x = 0 and spans imMin to imMax.
    canvas.plot(new DoubleMatrix(1, 2), new DoubleMatrix(new double[] {imMin, imMax}), new String[] {""}, new String[] {}, new String[] {"with lines 1 0"});
    canvas.setHolding(false);
  }


  /**
   * role test
   * 
   * @param args unused
   * @throws IOException an I/O error occurs
   */
  public static void main(final String[] args) throws IOException {
    DoublePolynomial s = new DoublePolynomial("s");
    DoubleRationalPolynomial g1 = new DoubleRationalPolynomial(new DoublePolynomial(1),s.add(1));
    DoubleRationalPolynomial g2 = new DoubleRationalPolynomial(new DoublePolynomial(10),s.add(10));
    // Builds 1/(s+1) squared times 10/(s+10), a stable third-order transfer function.
    DoubleRationalPolynomial g = (DoubleRationalPolynomial) ((DoubleRationalPolynomial) g1.multiply(g1)).multiply(g2);
    
    Gnuplot gnuplot = new Gnuplot();
    
    DoubleNyquist nq = new DoubleNyquist(DoubleLinearSystemFactory.createLinearSystem(g));
    nq.plot(gnuplot);
    
    // The finally block closes gnuplot even if the pause throws.
    try {
      Pause.pause();
    } finally {
      gnuplot.close();
    }
  }

  /**
   * Õ”g”•”•ª‚Ì•`‰æ‚ð‚·‚é‚©‚Ç‚¤‚©‚ð•Ô‚·B
   * @return Õ”g”•”•ª‚Ì•`‰æ‚ð‚·‚é‚©‚Ç‚¤‚©
   */
  public boolean isDrawingForPositiveFrequency() {
  	return isDrawingForPositiveFrequency;
  }

  /**
   * Õ”g”•”•ª‚Ì•`‰æ‚ðÝ’è‚·‚éB
   * @param isDrawingForPositiveFrequency Õ”g”•”•ª‚Ì•`‰æ‚·‚é‚©‚Ç‚¤‚©
   */
  public void setDrawingForPositiveFrequency(final boolean isDrawingForPositiveFrequency) {
  	// Clearing both flags leaves an empty plot, because the grid then has no columns.
  	this.isDrawingForPositiveFrequency = isDrawingForPositiveFrequency;
  }

  /**
   * •‰Ž”g”•”•ª‚Ì•`‰æ‚ð‚·‚é‚©‚Ç‚¤‚©‚ð•Ô‚·B
   * @return •‰Ž”g”•”•ª‚Ì•`‰æ‚ð‚·‚é‚©‚Ç‚¤‚©
   */
  public boolean isDrawingForNegativeFrequency() {
  	return isDrawingForNegativeFrequency;
  }

  /**
   * •‰Ž”g”•”•ª‚Ì•`‰æ‚ðÝ’è‚·‚éB
   * @param isDrawingForNegativeFrequency •‰Ž”g”•”•ª‚Ì•`‰æ‚·‚é‚©‚Ç‚¤‚©
   */
  public void setDrawingForNegativeFrequency(final boolean isDrawingForNegativeFrequency) {
  	// Takes effect on the next call to plot or getRealAndImag.
  	this.isDrawingForNegativeFrequency = isDrawingForNegativeFrequency;
  }
}
