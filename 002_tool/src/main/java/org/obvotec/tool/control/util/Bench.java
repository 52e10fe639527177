package org.obvotec.tool.control.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.ode.DoubleRungeKutta4;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.util.ElapsedTimer;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.control.system.DoubleSystemSolver;

/**
 * Times six numeric tests and turns them into a merit against the reference times in js5. It then
 * prints the result beside a table of earlier results (the file bench.tsv beside this class),
 * sorted by merit, with a pause between screens.
 */
public class Bench {

  /** The pattern of printed numbers. */
  private final NumberFormat fmt = new DecimalFormat("##0.00"); //$NON-NLS-1$

  /**
   * Reference times of the six tests: the computer of merit 1.0 (JS5/70) took these.
   */
  private final double[] js5 = {3.34, 3.2, 4.74, 3.0, 4.03, 6.9};

  /**
   * Earlier results, highest merit first. Each is a list of a description, a short name and a 1x7
   * DoubleMatrix of the six times and the merit.
   */
  private final List<MatxList> data = new ArrayList<>();

  /**
   * Reads the earlier results and sorts them by merit.
   */
  public Bench() {
    try (BufferedReader in = new BufferedReader(new InputStreamReader(Bench.class.getResourceAsStream("bench.tsv"), StandardCharsets.UTF_8))) { //$NON-NLS-1$
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        if (line.startsWith("#")) { //$NON-NLS-1$
          continue;
        }
        final String[] item = line.split("\t"); //$NON-NLS-1$
        final double[] values = new double[7];
        for (int k = 0; k < 7; k++) {
          values[k] = Double.parseDouble(item[k + 2]);
        }
        this.data.add(new MatxList(new Object[] {item[0], item[1], new DoubleMatrix(values)}));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    this.data.sort(Comparator.comparingDouble((MatxList row) -> result(row).getDoubleElement(7)).reversed());
  }

  /**
   * The sequence is fixed: notice, pause, six timed tests, merit, pause, summary table, then
   * detailed pages.
   * 
   * @throws IOException when standard input can't be read
   * @throws SolverStopException when the differential equation can't be solved
   */
  public void run() throws IOException, SolverStopException {
    showBenchmarkProblems();
    Pause.pause();

    // Elements 1 to 6 receive the six times in the order of js5, element 7 the merit: the row has
    // the layout of the rows of data.
    final DoubleMatrix ts = new DoubleMatrix(1, 7);

    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.404")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.405")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$

    final ElapsedTimer timer = new ElapsedTimer();

    // 1-1. Each timer starts after its input is built, so only the operation is measured.
    DoubleMatrix a = DoubleMatrix.uniformRandom(200);
    timer.start();
    a.multiply(a);
    record(ts, 1, timer);

    // 1-2.
    a = DoubleMatrix.uniformRandom(200);
    timer.start();
    a.inverse();
    record(ts, 2, timer);

    // 1-3.
    a = DoubleMatrix.uniformRandom(150);
    timer.start();
    a.eigenValue();
    record(ts, 3, timer);

    // 2. 2^17 complex numbers, the real parts uniformly random and the imaginary parts 1.
    final int size = 1 << 17;
    final DoubleComplexMatrix b = new DoubleComplexMatrix(DoubleMatrix.uniformRandom(1, size), DoubleMatrix.ones(1, size));
    timer.start();
    b.fft();
    record(ts, 4, timer);

    // 3. 100000 writes of single elements.
    final DoubleMatrix c = new DoubleMatrix(1, 100000);
    timer.start();
    for (int i = 1; i <= 100000; i++) {
      c.setElement(i, 1);
    }
    record(ts, 5, timer);

    // 4. The system and the solver are made within the timed span.
    timer.start();
    ode(1.0);
    record(ts, 6, timer);

    // 5. The merit is the geometric mean of the six ratios of the reference time to the measured
    // time: all times half their reference give 2.00.
    double merit = 1;
    for (int k = 1; k <= 6; k++) {
      merit *= Math.pow(this.js5[k - 1] / ts.getDoubleElement(k), 1.0 / 6);
    }
    ts.setElement(7, merit);
    System.out.println("   " + format(merit)); //$NON-NLS-1$

    Pause.pause();

    final MatxList yours = new MatxList(new Object[] {Messages.getString("Bench.406"), Messages.getString("Bench.407"), ts}); //$NON-NLS-1$ //$NON-NLS-2$

    printBenchTable(yours);

    // One page per seven rows, the last one possibly shorter and with its own heading.
    final int number = this.data.size();
    for (int i = 0; i < (number + 6) / 7; i++) {
      System.out.println(Messages.getString(i == (number + 6) / 7 - 1 ? "Bench.408" : "Bench.409")); //$NON-NLS-1$ //$NON-NLS-2$
      System.out.println(""); //$NON-NLS-1$
      printResult(1 + i * 7, (i + 1) * 7, yours);
      System.out.println(""); //$NON-NLS-1$
      Pause.pause();
    }
  }

  private void record(DoubleMatrix ts, int test, ElapsedTimer timer) {
    ts.setElement(test, timer.getElapsedTime());
    System.out.print("   " + format(ts.getDoubleElement(test))); //$NON-NLS-1$
  }

  /**
   * 注意事項を表示します．
   */
  private void showBenchmarkProblems() {
    System.out.println("**************************************************************"); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.411")); //$NON-NLS-1$
    System.out.println("*                                                            *"); //$NON-NLS-1$
    System.out.println("*  bench@mail.example                                        *"); //$NON-NLS-1$
    System.out.println("*                                                            *"); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.415")); //$NON-NLS-1$
    System.out.println("**************************************************************"); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.417")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    for (int key = 418; key <= 423; key++) {
      System.out.println(Messages.getString("Bench." + key)); //$NON-NLS-1$
    }
    System.out.println(""); //$NON-NLS-1$
    System.out.println(Messages.getString("Bench.424")); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
  }

  /**
   * ルンゲ・クッタ 4 次公式で状態方程式を解きます．
   *
   * @param endTime 終了時間(秒)
   * @throws SolverStopException when the equation can't be solved
   */
  void ode(double endTime) throws SolverStopException {
    final OdeBench system = new OdeBench();
    system.setInitialState(new DoubleMatrix(new double[] {1, 0, 0}).transpose());
    // A step of 0.001, so endTime 1.0 means 1000 steps.
    new DoubleSystemSolver(new DoubleRungeKutta4(0.001)).solve(system, 0, endTime);
  }

  /**
   * Prints the descriptions and then the times of the ranks first to last, each followed by your
   * own, labelled "*".
   *
   * @param first first rank
   * @param last last rank
   * @param yours your own result
   */
  void printResult(int first, int last, MatxList yours) {
    final int number = this.data.size();
    for (int i = first; i <= Math.min(last, number); i++) {
      System.out.println(String.format("     %3d) ", Integer.valueOf(i)) + this.data.get(i - 1).getString(1)); //$NON-NLS-1$
    }
    System.out.println("       *) " + yours.getString(1)); //$NON-NLS-1$
    System.out.println(""); //$NON-NLS-1$
    System.out.println("        " + Messages.getString("Bench.425")); //$NON-NLS-1$ //$NON-NLS-2$
    System.out.println(""); //$NON-NLS-1$
    for (int i = first; i <= Math.min(last, number); i++) {
      System.out.println(String.format("     %3d)  ", Integer.valueOf(i)) + times(this.data.get(i - 1))); //$NON-NLS-1$
    }
    System.out.println("       *)  " + times(yours)); //$NON-NLS-1$
  }

  /**
   * Prints the merits in two columns, 16 rows a page, each row beside the one 16 ranks further
   * down, and your own merit under every page.
   *
   * @param yours your own result
   * @throws IOException when standard input can't be read
   */
  void printBenchTable(MatxList yours) throws IOException {
    final int number = this.data.size();
    for (int i = 0; i < (number + 15) / 16; i += 2) {
      System.out.println(""); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      System.out.print(Messages.getString("Bench.426")); //$NON-NLS-1$
      System.out.println(Messages.getString("Bench.427")); //$NON-NLS-1$
      System.out.println(Messages.getString("Bench.428")); //$NON-NLS-1$
      System.out.println(""); //$NON-NLS-1$
      for (int j = i * 16 + 1; j <= Math.min(number, (i + 1) * 16); j++) {
        System.out.print(merit(this.data.get(j - 1)));
        if (16 < number && j <= number - 16) {
          System.out.print("         " + merit(this.data.get(j + 15))); //$NON-NLS-1$
        }
        System.out.println(""); //$NON-NLS-1$
      }
      System.out.println(""); //$NON-NLS-1$
      System.out.println(merit(yours));
      Pause.pause();
    }
  }

  private static DoubleMatrix result(MatxList row) {
    return (DoubleMatrix)row.getMatrix(3);
  }

  /** @return the short name, padded to a fixed column, and the merit */
  private String merit(MatxList row) {
    final String name = row.getString(2);
    return name + ": " + " ".repeat(Math.max(0, 25 - name.length())) + format(result(row).getDoubleElement(7)); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /** @return the six times and the merit */
  private String times(MatxList row) {
    final StringBuilder text = new StringBuilder();
    for (int k = 1; k <= 7; k++) {
      text.append(k == 1 ? "" : "   ").append(format(result(row).getDoubleElement(k))); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return text.toString();
  }

  /**
   * Right-aligns values to six characters when they have up to three integer digits: 1.5 becomes
   * "  1.50", 42.0 " 42.00" and 123.456 "123.46".
   *
   * @param value a value
   * @return its text
   */
  protected String format(double value) {
    final String text = this.fmt.format(value);
    if (value < 10) {
      return "  " + text; //$NON-NLS-1$
    } else if (value < 100) {
      return " " + text; //$NON-NLS-1$
    }
    return text;
  }
}
