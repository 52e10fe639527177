/*
 * Draws a Nichols chart (gain in dB against phase in degrees) for a system given as a rational
 * polynomial. main builds G(s) = 1/(s+1), plots it, pauses and then closes Gnuplot. The plot
 * overloads chain together: the shorter ones supply a new Gnuplot and/or a default frequency
 * vector, then hand off to the four-argument plot. That method computes the system's gain and
 * phase, builds the M, N, P and alpha grid loci with closed-form formulas, and draws everything on
 * one canvas.
 */
package org.obvotec.tool.control;

import java.io.IOException;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.misc.LinearlySpacedVector;
import org.obvotec.nfc.matrix.misc.LogarithmicallySpacedVector;
import org.obvotec.nfc.scalar.DoubleNumberUtil;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * ニコルス線図を描くためのツールを提供します．<br>
 */
public class Nichols {

  /**
   * プログラムのエントリポイント
   * @param args プログラム引数
   * @throws IOException IOエラー
   */
  public static void main(String[] args) throws IOException {
    DoublePolynomial s = new DoublePolynomial("s");

    // Numerator is the constant polynomial 1 and denominator is s + 1, giving G(s) = 1/(s+1).
    DoubleRationalPolynomial g = new DoubleRationalPolynomial(new DoublePolynomial(1), s.add(1));

    Gnuplot gnuplot = plot(g);
    try {
      // The finally block closes the Gnuplot instance even if the pause throws.
      Pause.pause();
    } finally {
      gnuplot.close();
    }
  }

  /**
   * 有理多項式のデータから生成された線形システムのニコルス線図を描くための新しい<code>Gnuplot</code>オブジェクトを生成して返します
   * 
   * @param g 描画するGの形式の関数
   * @return <code>g</code>のニコルス線図を描いた<code>Gnuplot</code>オブジェクト
   * @throws IOException IOエラー
   */
  public static Gnuplot plot(DoubleRationalPolynomial g) throws IOException {
    Gnuplot gnuplot = new Gnuplot();
    // Only creates the Gnuplot, so the caller is responsible for closing the returned instance.
    return plot(gnuplot, g);
  }

  /**
   * 有理多項式のデータから生成された線形システムのニコルス線図を<code>gnuplot</code>で描きます
   * 
   * @param gnuplot 図を描くためのGnuplotのインスタンス
   * @param g ニコルス線図を描く対象の伝達関数
   * @return 対象の伝達関数のニコルス線図を描いたgnuplotインスタンス
   */
  public static Gnuplot plot(Gnuplot gnuplot, DoubleRationalPolynomial g) {
    // Default angular-frequency vector, created by LogarithmicallySpacedVector from the exponents
    // -2 and 1.
    DoubleMatrix w = LogarithmicallySpacedVector.create(-2, 1);

    return plot(gnuplot, g, w);
  }

  /**
   * 有理多項式のデータから生成された線形システムのニコルス線図を新しい<code>Gnuplot</code>で描きます
   * 
   * @param g ニコルス線図を描く対象の伝達関数
   * @param w 角周波数
   * @return gnuplot
   * @throws IOException IOエラー
   */
  public static Gnuplot plot(DoubleRationalPolynomial g, DoubleMatrix w) throws IOException {
    Gnuplot gnuplot = new Gnuplot();
    return Nichols.plot(gnuplot, g, w);
  }

  /**
   * 有理多項式のデータから生成された線形システムのニコルス線図を、指定した角周波数で<code>gnuplot</code>に描きます
   * 
   * @param gnuplot 図を描くためのGnuplotのインスタンス
   * @param g ニコルス線図を描く対象の伝達関数
   * @param w 角周波数
   * @return 対象の伝達関数のニコルス線図を描いたgnuplotインスタンス
   */
  public static Gnuplot plot(Gnuplot gnuplot, DoubleRationalPolynomial g, DoubleMatrix w) {

    // ゲインと位相計算
    List<DoubleMatrix> gainPhase = new DoubleBode(DoubleLinearSystemFactory.createLinearSystem(g)).getGainAndPhase(w).get(0);
    // The preceding get(0) keeps only the first input's results; within that list, index 0 is the
    // gain and index 1 the phase.
    DoubleMatrix gain = gainPhase.get(0);
    DoubleMatrix phase = gainPhase.get(1);
    // Converts magnitude to decibels as 20·log10(|G|); for example, a gain of 0.1 becomes -20 dB.
    gain = gain.log10ElementWise().multiply(20);

    // ゲインのマージンを取る
    double gain_max = Math.ceil(gain.divide(5).max().doubleValue()) * 5.0; // 最大
    // The maximum and minimum are rounded outward to multiples of 5 dB. For example, a maximum of
    // -3.2 gives ceil(-0.64)·5 = 0, and a minimum of -21 gives floor(-4.2)·5 = -25.
    double gain_min = Math.floor(gain.divide(5).min().doubleValue()) * 5.0; // 最小

    // Widens the y range to at least -30..40 dB so the grid loci stay visible; the -25 above
    // becomes -30, and 0 becomes 40.
    if (gain_max < 40) {
      gain_max = 40;
    }
    if (-30 < gain_min) {
      gain_min = -30;
    }

    // 描画用ゲインと位相計算（Ｍループ）
    DoubleMatrix theta_0 = LinearlySpacedVector.create(-269, -91, 50);
    // theta_0 holds 50 points between -269 and -91 degrees. Each point gets -1/(2·cos θ), which is
    // positive there because the cosine is negative; at -180 degrees this is 0.5, about -6 dB.
    DoubleMatrix G_M0 = new DoubleMatrix(1, theta_0.length());
    for (int j = 1; j <= theta_0.length(); j++) {
      double ca = Math.cos(theta_0.getDoubleElement(j) / 180.0 * Math.PI);
      G_M0.setElement(1, j, -1 / (2 * ca));
    }

    // 描画用ゲインと位相計算（N-ループ）
    DoubleMatrix Mm = new DoubleMatrix(new double[] { 0.5, 1, 2, 4, 6, 10, 15, 20, 27, 33, 40 });
    // Negating makes every N-loop level negative (-0.5 to -40 dB), which guarantees m < 1 below.
    Mm = Mm.unaryMinus();
    DoubleMatrix theta_m = LinearlySpacedVector.create(-360, 0, 50);
    int Nm = Mm.length();
    DoubleMatrix G_Mm = new DoubleMatrix(Nm, theta_m.length());
    for (int i = 1; i <= Nm; i++) {
      // Converts dB to a linear ratio; for example, -6 dB gives m ≈ 0.501 and m2 ≈ 0.251.
      double m = Math.pow(10, Mm.getDoubleElement(i) / 20.0);
      double m2 = m * m;
      for (int j = 1; j <= theta_m.length(); j++) {
        double ca = Math.cos(theta_m.getDoubleElement(j) / 180.0 * Math.PI);
        // Because m2 < 1, 1/m2 exceeds 1, so the square-root argument is always positive and no
        // NaN can arise. The factor m2/(m2-1) is negative.
        G_Mm.setElement(i, j, m2 / (m2 - 1.0) * (-ca - Math.sqrt(ca * ca - 1.0 + 1.0 / m2)));
      }
    }

    // 描画用ゲインと位相計算（Ｐループ）
    DoubleMatrix Mp = new DoubleMatrix(new double[] { 12, 6, 4, 3, 2, 1, 0.5, 0.25 });
    // Appending the reversed vector makes each row trace out from -270 to -90 degrees and then
    // back again, forming a closed contour.
    DoubleMatrix theta_p = LinearlySpacedVector.create(-270, -90);
    theta_p = theta_p.appendRight(theta_p.flipLeftRight());
    int Np = Mp.length();
    DoubleMatrix G_Mp = new DoubleMatrix(Np, theta_p.length());
    DoubleMatrix Theta_p = new DoubleMatrix(Np, theta_p.length());
    for (int i = 1; i <= Np; i++) {
      // Mp values are positive dB, so m > 1 and the square-root argument can go negative near ±90
      // degrees, where the locus has no real point.
      double m = Math.pow(10, Mp.getDoubleElement(i) / 20);
      double m2 = m * m;
      for (int j = 1; j <= theta_p.length(); j++) {
        double ca = Math.cos(theta_p.getDoubleElement(j) / 180.0 * Math.PI);
        // The first half of the columns uses the + root and the second half the - root, giving the
        // two branches of the loop.
        if (j <= theta_p.length() / 2) {
          // Example: at 12 dB, m2 ≈ 15.85, so a real point exists only where |cos θ| ≥ about
          // 0.968, roughly within 14.5 degrees of -180.
          if (ca * ca - 1.0 + 1.0 / m2 >= 0) {
            Theta_p.setElement(i, j, theta_p.getDoubleElement(j));
            G_Mp.setElement(i, j, m2 / (m2 - 1.0) * (-ca + Math.sqrt(ca * ca - 1.0 + 1.0 / m2)));
          } else {
            // When there is no real root, the previous point is repeated so the line stays put.
            // Column 1 has no predecessor, so it gets a (0, 0) placeholder.
            if (j != 1) {
              Theta_p.setElement(i, j, Theta_p.getDoubleElement(i, j - 1));
              G_Mp.setElement(i, j, G_Mp.getDoubleElement(i, j - 1));
            } else {
              Theta_p.setElement(i, j, 0.0);
              G_Mp.setElement(i, j, 0.0);
            }
          }
        } else {
          if (ca * ca - 1.0 + 1.0 / m2 >= 0) {
            Theta_p.setElement(i, j, theta_p.getDoubleElement(j));
            G_Mp.setElement(i, j, m2 / (m2 - 1.0) * (-ca - Math.sqrt(ca * ca - 1.0 + 1.0 / m2)));
          } else {
            // In the second half j - 1 is at least half the length, so a previous column always
            // exists.
            Theta_p.setElement(i, j, Theta_p.getDoubleElement(i, j - 1));
            G_Mp.setElement(i, j, G_Mp.getDoubleElement(i, j - 1));
          }
        }
      }

      // Leading (0, 0) placeholders are replaced with the row's last point, so the first branch
      // starts where the return branch ends instead of at the origin.
      for (int j = 1; j <= theta_p.length() / 2; j++) {
        if ((Theta_p.getDoubleElement(i, j) == 0) && (G_Mp.getDoubleElement(i, j) == 0)) {
          Theta_p.setElement(i, j, Theta_p.getDoubleElement(i, theta_p.length()));
          G_Mp.setElement(i, j, G_Mp.getDoubleElement(i, theta_p.length()));
        }
      }
    }
    // 描画用ゲインと位相の計算（α－ループ）
    DoubleMatrix Alpha = new DoubleMatrix(new double[] { 150, 120, 90, 60, 30, 20, 10, 5, 2 });
    // Alpha becomes the negated values followed by the originals in ascending order: -150…-2 and
    // then 2…150, 18 loci in total.
    Alpha = Alpha.unaryMinus().appendRight(Alpha.flipLeftRight());
    DoubleMatrix theta = LinearlySpacedVector.create(-360, 0);
    int Na = Alpha.length();
    DoubleMatrix Ga = new DoubleMatrix(Na, theta.length());
    DoubleMatrix Theta_a = new DoubleMatrix(Na, theta.length());
    for (int i = 1; i <= Alpha.length(); i++) {
      double al = Alpha.getDoubleElement(i) / 180.0 * Math.PI;
      for (int j = 1; j <= theta.length(); j++) {
        double th = theta.getDoubleElement(j) / 180.0 * Math.PI;
        // Each element is cot(α)·sin θ − cos θ, evaluated on the plain theta grid.
        Ga.setElement(i, j, (1.0 / Math.tan(al)) * Math.sin(th) - Math.cos(th));
        Theta_a.setElement(i, j, theta.getDoubleElement(j));

        // Negative values are replaced by the tiny positive EPS. After abs and log10 this yields a
        // very large negative dB value instead of the negative branch.
        if (Ga.getDoubleElement(i, j) < 0) {
          Ga.setElement(i, j, DoubleNumberUtil.EPS);
          Theta_a.setElement(i, j, theta.getDoubleElement(j));
        }
      }
    }

    // Ｐループ描画
    String[] data_tits_p = new String[Np];
    String[] data_cmds_p = new String[Np];
    // Each untitled row uses the same style string ("2") as the titled "M loci" series, so that
    // single legend entry also stands for these rows.
    for (int i = 1; i <= Np; i++) {
      data_tits_p[i - 1] = "";
      data_cmds_p[i - 1] = "2";
    }

    // Ｍループ描画
    String[] data_tits_m = new String[Nm];
    String[] data_cmds_m = new String[Nm];
    for (int i = 1; i <= Nm; i++) {
      data_tits_m[i - 1] = "";
      data_cmds_m[i - 1] = "2";
    }

    // αループ描画
    String[] data_tits_a = new String[Na];
    String[] data_cmds_a = new String[Na];
    for (int i = 1; i <= Na; i++) {
      data_tits_a[i - 1] = "";
      // Alpha rows use "3", matching the titled 1×1 "alpha loci" series drawn just before them.
      data_cmds_a[i - 1] = "3";
    }

    // Gnuplotで描画
    Canvas canvas = gnuplot.createCanvas();
    canvas.setGridVisible(true);
    canvas.setXLabel("phase [deg]");
    canvas.setYLabel("gain [dB]");
    // The x axis is fixed at -360..0 degrees, which covers all the loci angle ranges; only the y
    // range depends on the data.
    canvas.setXRange(-360.0, 0.0);
    canvas.setXTics(-360.0, 60, 0);
    canvas.setYRange(gain_min, gain_max);

    // 直接文字を入れる
    canvas.setText("0dB", -100, 27, "center"); // 振幅
    // Label positions are fixed phase and gain coordinates and do not depend on gain_min or
    // gain_max.
    canvas.setText("-0.5dB", -5, 26, "right");
    canvas.setText("-1dB", -5, 19, "right");
    canvas.setText("-2dB", -5, 13, "right");
    canvas.setText("-4dB", -5, 6, "right");
    canvas.setText("-6dB", -5, 1.5, "right");
    canvas.setText("-10dB", -5, -5.5, "right");
    canvas.setText("-15dB", -5, -12, "right");
    canvas.setText("-20dB", -5, -18, "right");
    canvas.setText("-27dB", -5, -25, "right");
    canvas.setText("0.25dB", -180, 32, "center"); // Ｍループ
    canvas.setText("0.5dB", -180, 26, "center");
    canvas.setText("1dB", -180, 20, "center");
    canvas.setText("2dB", -180, 15, "center");
    canvas.setText("3dB", -180, 11.5, "center");
    canvas.setText("4dB", -180, 9.5, "center");
    canvas.setText("6dB", -180, 7, "center");
    canvas.setText("12dB", -180, 3.5, "center");
    canvas.setText("-2deg", -70, 30, "center"); // αループ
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

    // The system curve is drawn first, with phase on x and gain in dB on y.
    canvas.plot(phase, gain, new String[] { "G(s)" }, new String[0], new String[] { "1" });
    // Holding makes each later plot call add its series to this canvas rather than replace the
    // drawing.
    canvas.setHolding(true);

    // 描画 ( αループ )
    canvas.plot(new DoubleMatrix(1, 1), new DoubleMatrix(1 ,1), new String[] { "alpha loci" }, new String[0], new String[] { "3" });

    // 描画 ( Ｍループ )
    canvas.plot(theta_0, G_M0.absElementWise().log10ElementWise().multiply(20), new String[] { "M loci" }, new String[0], new String[] { "2" });

    // 描画 ( Ｎループ )
    canvas.plot(theta_m, G_Mm.absElementWise().log10ElementWise().multiply(20), data_tits_m, new String[0], data_cmds_m);

    // 描画 ( Ｐループ )
    canvas.plot(Theta_p, G_Mp.absElementWise().log10ElementWise().multiply(20), data_tits_p, new String[0], data_cmds_p);

    // 描画 ( αループ )
    canvas.plot(Theta_a, Ga.absElementWise().log10ElementWise().multiply(20), data_tits_a, new String[0], data_cmds_a);

    // Holding is switched off after all loci have been drawn on the same canvas.
    canvas.setHolding(false);

    return gnuplot;
  }
}
