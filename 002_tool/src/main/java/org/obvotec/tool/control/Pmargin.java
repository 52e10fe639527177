package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleComplexPolynomial;
import org.obvotec.nfc.scalar.DoubleComplexRationalPolynomial;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.NumericalScalar;
import org.obvotec.tool.matrix.Unwrap;

/**
 * Phase margin of a continuous-time LTI system G.
 */
public class Pmargin {

  /**
   * Compute the gain crossover frequency, wc[rad/s] and the phase margin, pmdeg[deg] of a
   * continuous-time LTI system G = tf(num,den).
   * 
   * @param G
   *          LTI system
   * @return {phase margin [deg], gain crossover frequency [rad/s]}
   */
  public static List<DoubleNumber> pmargin(DoubleRationalPolynomial G) {
    // Defaults search 1e-3 to 1000 rad/s (six decades) and stop once the crossover bracket is
    // narrower than 1e-3 rad/s.
    double wmin = 1e-3;
    double wmax = 1000;
    double tolerance = 1e-3;
    return Pmargin.pmargin(G, wmin, wmax, tolerance);
  }

  /**
   * Compute the gain crossover frequency, wc[rad/s] and the phase margin, pmdeg[deg] of a
   * continuous-time LTI system G = tf(num,den).
   * 
   * @param G
   *          LTI system
   * @param wmin
   *          lower bound of the searched frequency range [rad/s]
   * @return {phase margin [deg], gain crossover frequency [rad/s]}
   */
  public static List<DoubleNumber> pmargin(DoubleRationalPolynomial G, double wmin) {
    double wmax = 1000.0;
    double tolerance = 1e-3;
    return Pmargin.pmargin(G, wmin, wmax, tolerance);
  }

  /**
   * Compute the gain crossover frequency, wc[rad/s] and the phase margin, pmdeg[deg] of a
   * continuous-time LTI system G = tf(num, den).
   * 
   * @param G
   *          LTI system
   * @param wmin
   *          lower bound of the searched frequency range [rad/s]
   * @param wmax
   *          upper bound of the searched frequency range [rad/s]
   * @return {phase margin [deg], gain crossover frequency [rad/s]}.
   */
  public static List<DoubleNumber> pmargin(DoubleRationalPolynomial G, double wmin, double wmax) {
    double tolerance = 1e-3;
    return Pmargin.pmargin(G, wmin, wmax, tolerance);
  }

  /**
   * Compute the gain crossover frequency, wc[rad/s] and the phase margin, pmdeg[deg] of a
   * continuous-time LTI system G = tf(num,den).
   * 
   * @param g
   *          LTI system
   * @param wmin
   *          lower bound of the searched frequency range [rad/s]
   * @param wmax
   *          upper bound of the searched frequency range [rad/s]
   * @param tolerance
   *          width of the frequency interval at which the search stops [rad/s]
   * @return {phase margin [deg], gain crossover frequency [rad/s]}
   */
  public static List<DoubleNumber> pmargin(DoubleRationalPolynomial g, double wmin, double wmax, double tolerance) {
    // Each pass resamples [wminn, wmaxx] with 100 log-spaced points and shrinks the range to the
    // one of its 99 sub-intervals where the gain first drops below 0 dB.
    double wminn = wmin;
    double wmaxx = wmax;
    DoubleMatrix phase;
    IntMatrix idx;
    while (true) {
      // Bounds are given as decade exponents, with log10 taken as a ratio of natural logs; wmin
      // 1e-3 and wmax 1000 give -3 and 3. Both bounds must be positive.
      DoubleMatrix w = LogarithmicallySpacedVector.create(Math.log(wminn) / Math.log(10), Math.log(wmaxx) / Math.log(10), 100);
      List<DoubleMatrix> gainPhase = new DoubleBode(DoubleLinearSystemFactory.createLinearSystem(g)).getGainAndPhase(w).get(0);
      DoubleMatrix gain = gainPhase.get(0);
      phase = gainPhase.get(1);

      gain = gain.log10ElementWise().multiply(20);// gain in dB
      // Unwrapping keeps the phase continuous over the sweep, so 180 + phase below is not thrown
      // off by a 360 degree jump.
      phase = Unwrap.unwrapRowWise(phase);

      // 1-based indices, in ascending frequency, of samples whose gain is below 0 dB, that is |G|
      // < 1.
      idx = gain.compareElementWise(".<", 0.0).find();
      // No sample is below 0 dB, so the gain never falls under 1 in the range; the margin is
      // reported as infinite with a NaN frequency.
      if (idx.length() == 0) {
        System.err.println("Pmargin: " + Messages.getString("Pmargin.0")); //$NON-NLS-1$
        return new ArrayList<>(Arrays.asList(new DoubleNumber(Double.POSITIVE_INFINITY), new DoubleNumber(Double.NaN)));
      }

      // Every sample is below 0 dB, including the one at the lower bound, so the crossover is not
      // inside the range; the result is the same as above.
      if (idx.length() == w.getColumnSize()) {
        System.err.println("Pmargin: " + Messages.getString("Pmargin.1")); //$NON-NLS-1$
        return new ArrayList<>(Arrays.asList(new DoubleNumber(Double.POSITIVE_INFINITY), new DoubleNumber(Double.NaN)));
      }

      // narrow the range to the interval where the gain first falls below 0 dB
      wminn = w.getDoubleElement(idx.getIntElement(1) - 1);
      // The first sample below 0 dB becomes the new upper bound, and the sample just before it
      // becomes the new lower bound.
      wmaxx = w.getDoubleElement(idx.getIntElement(1));
      // Tolerance is an absolute width in rad/s, so a crossover at high frequency needs more
      // passes than one at low frequency.
      if ((wmaxx - wminn) < tolerance) {
        break;
      }
    }

    // The crossover is taken as the first sample under 0 dB, so it lies at most tolerance above
    // the true crossing.
    double gainCrossFrequency = wmaxx;
    // Phase is read at that same sample of the last sweep; with phase in degrees, -135 gives a
    // margin of 45.
    double phaseMargin = 180.0 + phase.getDoubleElement(idx.getIntElement(1));
    return new ArrayList<DoubleNumber>(Arrays.asList(new DoubleNumber(phaseMargin), new DoubleNumber(gainCrossFrequency)));
  }

  /**
   * Compute the gain crossover frequency, wc[rad/s] and the phase, pmdeg[deg] of a
   * continuous-time LTI system G = tf(num,den) from the roots of |G(jw)| = 1.
   * 
   * @param g
   *          LTI system
   * @return {phase at the gain crossover frequency [deg], gain crossover frequency [rad/s]}
   */
  public static List<DoubleNumber> pmargin_roots(DoubleRationalPolynomial g) {
    double tolerance = 1e-12;
    return pmargin_roots(g, tolerance);
  }

  /**
   * Compute the gain crossover frequency, wc[rad/s] and the phase, pmdeg[deg] of a
   * continuous-time LTI system G = tf(num,den) from the roots of |G(jw)| = 1.
   * 
   * @param g
   *          LTI system
   * @param tolerance
   *          tolerance of the imaginary part for a root to be regarded as real
   * @return {phase at the gain crossover frequency [deg], gain crossover frequency [rad/s]}
   */
  public static List<DoubleNumber> pmargin_roots(DoubleRationalPolynomial g, double tolerance) {
    DoubleComplexNumber j = new DoubleComplexNumber(0.0, 1.0);
    DoublePolynomial w = new DoublePolynomial("s"); //$NON-NLS-1$
    // s stands for the real frequency w; substituting j*w gives N(jw) and D(jw) as complex
    // polynomials in w.
    DoubleComplexPolynomial nc = new DoubleComplexPolynomial(g.getNumerator()).evaluate(w.multiply(j));
    DoubleComplexPolynomial dc = new DoubleComplexPolynomial(g.getDenominator()).evaluate(w.multiply(j));
    // |N(jw)|^2 - |D(jw)|^2
    DoublePolynomial eq = nc.getRealPart().power(2).add(nc.getImaginaryPart().power(2)).subtract(dc.getRealPart().power(2).add(dc.getImaginaryPart().power(2)));

    // Roots of eq are the frequencies where |G(jw)| = 1. eq is real, so non-real roots come in
    // conjugate pairs and are dropped by the tolerance filter.
    DoubleComplexMatrix rt = eq.getRoots();
    // positive real roots
    DoubleComplexMatrix realRoots = rt.getSubVector(rt.getImaginaryPart().absElementWise().compareElementWise(".<", tolerance).find()); //$NON-NLS-1$
    DoubleMatrix wcgs = realRoots.getSubVector(realRoots.getRealPart().compareElementWise(".>", 0.0).find()).getRealPart(); //$NON-NLS-1$
    DoubleNumber wcg;
    // -1 marks the case with no positive real root; the filter keeps only positive values, so a
    // negative wcg can come only from here.
    if (wcgs.length() == 0) {
      System.err.println("Pmargin: " + Messages.getString("Pmargin.5")); //$NON-NLS-1$
      wcg = new DoubleNumber(-1.0);
    } else {
      // With several crossings, the first root in getRoots order is used, which is not necessarily
      // the lowest frequency.
      wcg = wcgs.getElement(1);
    }

    if (wcg.isLessThan(0)) {
      // Without a crossover both entries are 0.0. This list and the one below come from
      // Arrays.asList and are fixed-size, unlike the ArrayList returned by pmargin.
      return Arrays.asList(new DoubleNumber(0.0), new DoubleNumber(0.0));
    }

    // Returns the phase of G(j*wcg) converted from radians to degrees, not 180 plus the phase; an
    // argument of -pi/2 gives -90.
    return Arrays.asList(
        ((DoubleComplexNumber) new DoubleComplexRationalPolynomial(g).evaluate((NumericalScalar) j.multiply(new DoubleComplexNumber(wcg)))).arg().multiply(180).divide(Math.PI),
        wcg);
  }
}
