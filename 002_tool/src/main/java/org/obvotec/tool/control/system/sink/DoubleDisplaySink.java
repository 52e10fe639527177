/*
 * Displays each evaluated input of a double-precision continuous sink through a DoubleDisplay,
 * which defaults to a console printer nested in this class. open forwards the input size to the
 * display. outputEquation passes it each input outside solver trials while displayable is set,
 * then returns the clone produced by DoubleContinuousSink. close releases the display, and
 * exportData does nothing. Besides superclass state, only name and displayable take part in equals
 * and hashCode.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.tool.control.system.parameter.Parameter;

/**
 * 入力値を表示するシンク。
 * 
 */
public class DoubleDisplaySink extends DoubleExportSink {

  @Parameter(name = "name", description = "DisplaySink.1", internationalization = true)
  private String name = "ans";

  @Parameter(name = "display", description = "DisplaySink.4", internationalization = true)
  private boolean displayable = true;

  /**
   * The constructor sets this field and it can only be replaced with a non-null value, so it is
   * never null.
   */
  private DoubleDisplay display;

  /**
   * デフォルトのシンクを作成します。
   */
  public DoubleDisplaySink() {
    super();
    this.display = new DoubleConsoleDisplay();
  }

  @Override
  public DoubleMatrix outputEquation(final double t, final DoubleMatrix inputValue) throws SolverStopException {
    /* 代数ループ計算中でなく、displayable=trueのときに表示 */
    final boolean solverTrial = EquationSolver.isTrial() || NonLinearEquationSolver.isTrial();
    // Trial evaluations during equation solving are skipped so that intermediate guesses are not
    // printed.
    if (!solverTrial && this.displayable) {
      this.display.display(t, inputValue);
    }

    return super.outputEquation(t, inputValue);
  }

  /**
   * @return name
   */
  public String getName() {
    return this.name;
  }

  /**
   * 名前を設定します。
   * 
   * @param name 名前
   */
  public void setName(final String name) {
    this.name = name;
  }

  /**
   * @return displayable
   */
  public boolean isDisplayable() {
    return this.displayable;
  }

  /**
   * 表示するかどうかを設定します。
   * 
   * @param display 表示するかどうか
   */
  public void setDisplayable(final boolean display) {
    this.displayable = display;
  }

  /**
   * @return display
   */
  public DoubleDisplay getDisplay() {
    return this.display;
  }

  /**
   * displayを設定します。
   * 
   * @param display display
   */
  public void setDisplay(final DoubleDisplay display) {
    if (display == null) {
      // Refusing null keeps open, close and outputEquation from failing on a missing display.
      throw new NullPointerException();
    }

    this.display = display;
  }

  @Override
  public boolean isActive() {
    // This is true for every instance, since the display field can never be null.
    return this.display != null;
  }

  @Override
  public String getString(final String key) {
    return Messages.getString(key);
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }

    if (!super.equals(obj)) {
      return false;
    }

    if (obj == null) {
      return false;
    }
    if (obj.getClass() != getClass()) {
      return false;
    }

    final DoubleDisplaySink castedObj = (DoubleDisplaySink) obj;
    return (this.name == null ? castedObj.name == null : this.name.equals(castedObj.name)) && this.displayable == castedObj.displayable;
  }

  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    hashCode = 31 * hashCode + (this.name == null ? 0 : this.name.hashCode());
    // Uses 1231 and 1237 for true and false, as Boolean.hashCode does.
    hashCode = 31 * hashCode + (this.displayable ? 1231 : 1237);
    return hashCode;
  }

  @Override
  public void open() {
    this.display.open(getInputSize());
  }

  @Override
  public void close() {
    this.display.close();
  }

  @Override
  public void exportData() {
    // Do nothing
  }

  /**
   * Prints one line per call: the column-1 element of each row, formatted with the matrix's
   * element format and joined by ", ", without the time. A 2x1 input holding x and y prints "x,
   * y", and zero rows print an empty line.
   */
  class DoubleConsoleDisplay implements DoubleDisplay {

    @Override
    public void open(final int inputCount) {
      // Do nothing
    }

    @Override
    public void display(final double t, final DoubleMatrix inputValue) {
      for (int row = 1; row <= inputValue.getRowSize(); row++) {
        System.out.print(DoubleNumber.toString(inputValue.getDoubleElement(row, 1), inputValue.getElementFormat()));

        if (row != inputValue.getRowSize()) {
          System.out.print(", ");
        }
      }
      System.out.println("");
    }

    @Override
    public void close() {
      // Do nothing
    }
  }
}
