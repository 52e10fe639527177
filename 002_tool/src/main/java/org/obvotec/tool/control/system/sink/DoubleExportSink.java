/*
 * Adds an exportable flag to the double-precision continuous sink and exposes it as an updatable
 * block parameter through Exporter and ParameterUpdator. Message keys are resolved through
 * Messages, and subclasses supply the actual export.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * ファイルに値を出力するsinkの基底クラスとなるブロックです。
 * <p>
 * サブクラスで値をエクスポートするメソッドを作成するようにしてください。また、エクスポートをするか否かはexportableフィールドがtrueのときとします。
 * 
 */
public abstract class DoubleExportSink extends DoubleContinuousSink implements Exporter, ParameterUpdator, StringExternalizable {

  @Parameter(name = "exportable", description = "ExportSink.1", update = true, internationalization = true)
  private boolean exportable = true;

  /**
   * エクスポートがアクティブであるか否かを設定します。trueのときだけエクスポートをします。
   * 
   * @param exportable trueを設定すると、値をエクスポートします。
   */
  @Override
  public void setExportable(final boolean exportable) {
    this.exportable = exportable;
  }

  /**
   * @return exportable
   */
  @Override
  public boolean isExportable() {
    return this.exportable;
  }

  @Override
  public String getString(final String key) {
    return Messages.getString(key);
  }

  @Override
  public boolean updateWith(final String parameter) {
    // Returns true only for the name "exportable", after reapplying the current field value
    // through setExportable; any other name returns false. A null name throws NullPointerException
    // from equals.
    if (parameter.equals("exportable")) {
      setExportable(this.exportable);
      return true;
    }

    return false;
  }
}
