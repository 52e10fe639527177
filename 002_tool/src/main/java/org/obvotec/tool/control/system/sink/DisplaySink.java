/*
 * Shows each evaluated input of a continuous sink through a pluggable Display, which defaults to a
 * console printer nested in this class. open passes the current input size to the display,
 * outputEquation hands it each non-trial input while displayable is set, and close releases it.
 * exportData does nothing. The name and displayable parameters take part in equals and hashCode,
 * but the display object does not.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.parameter.Parameter;

/**
 * 入力値を表示するシンク。
 * 
 * @param <RS> 実数型数値スカラー
 * @param <RM> 実数型数値行列
 * @param <CS> 複素数型数値スカラー
 * @param <CM> 複素数型数値行列
 */
public class DisplaySink<RS extends RealNumericalScalar<RS, RM,CS, CM>, RM extends RealNumericalMatrix<RS, RM,CS, CM>, CS extends ComplexNumericalScalar<RS, RM,CS, CM>, CM extends ComplexNumericalMatrix<RS, RM,CS, CM>> extends ExportSink<RS, RM,CS, CM> {

  @Parameter(name = "name", description = "DisplaySink.1", internationalization = true)
  private String name = "ans";

  @Parameter(name = "display", description = "DisplaySink.4", internationalization = true)
  private boolean displayable = true;

  /**
   * This is never null after construction, because the constructor assigns a console display and
   * setDisplay rejects null.
   */
  private Display<RS, RM,CS, CM> display;

  /**
   * デフォルトのシンクを作成します。
   * 
   * @param sunit スカラー値数値データオブジェクト
   */
  public DisplaySink(final RS sunit) {
    super(sunit);
    this.display = new ConsoleDisplay<>();
  }

  @Override
  public RM outputEquation(final RS t, final RM inputValue) throws SolverStopException {
    /* 代数ループ計算中でなく、displayable=trueのときに表示 */
    final boolean solverTrial = EquationSolver.isTrial() || NonLinearEquationSolver.isTrial();
    // Skipping trial evaluations of either solver keeps iterative solving from printing a line for
    // every intermediate guess.
    if (!solverTrial && this.displayable) {
      this.display.display(t, inputValue);
    }

    // The returned value comes from ExportSink whether or not anything was displayed.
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
  public Display<RS, RM,CS, CM> getDisplay() {
    return this.display;
  }

  /**
   * displayを設定します。
   * 
   * @param display display
   */
  public void setDisplay(final Display<RS, RM,CS, CM> display) {
    if (display == null) {
      // Rejecting null keeps open, close and outputEquation from dereferencing a missing display.
      throw new NullPointerException();
    }

    this.display = display;
  }

  @Override
  public boolean isActive() {
    // Because the display field can never become null, this returns true for every instance.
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

    // Superclass state is compared first, and only then are the class and the two parameter fields
    // checked.
    if (!super.equals(obj)) {
      return false;
    }

    if (obj == null) {
      return false;
    }
    if (obj.getClass() != getClass()) {
      return false;
    }

    final DisplaySink<RS, RM,CS, CM> castedObj = (DisplaySink<RS, RM,CS, CM>) obj;
    return (this.name == null ? castedObj.name == null : this.name.equals(castedObj.name)) && this.displayable == castedObj.displayable;
  }

  @Override
  public int hashCode() {
    int hashCode = super.hashCode();
    hashCode = 31 * hashCode + (this.name == null ? 0 : this.name.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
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
   * Prints one line per call: the first-column element of each row, joined by ", ", with the time
   * t left out. For a 3x1 input holding a, b and c it prints "a, b, c", and an input with zero
   * rows prints an empty line.
   */
  class ConsoleDisplay<RS2 extends RealNumericalScalar<RS2, RM2,CS2, CM2>, RM2 extends RealNumericalMatrix<RS2, RM2,CS2, CM2>, CS2 extends ComplexNumericalScalar<RS2, RM2,CS2, CM2>, CM2 extends ComplexNumericalMatrix<RS2, RM2,CS2, CM2>> implements Display<RS2, RM2,CS2, CM2> {

    @Override
    public void open(final int inputCount) {
      // Do nothing
    }

    @Override
    public void display(final RS2 t, final RM2 inputValue) {
      for (int row = 1; row <= inputValue.getRowSize(); row++) {
        System.out.print(inputValue.getElement(row, 1).toString());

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
