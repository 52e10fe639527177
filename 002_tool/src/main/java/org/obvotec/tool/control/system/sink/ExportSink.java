/*
 * Base sink that holds an exportable flag exposed as a named parameter. Writing the parameter by
 * reflection triggers updateWith, which routes the stored value through setExportable.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 値をエクスポートするsinkの基底クラスとなるブロックです。エクスポートをするか否かはexportableフィールドがtrueのときとします。
 * 
 * @param <RS> 実数型数値スカラー
 * @param <RM> 実数型数値行列
 * @param <CS> 複素数型数値スカラー
 * @param <CM> 複素数型数値行列
 */
public abstract class ExportSink<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends ContinuousSink<RS, RM, CS, CM>
    implements Exporter, ParameterUpdator, StringExternalizable {

  /**
   * The description is a key looked up through getString because internationalization is on.
   * update = true makes a reflective write call updateWith("exportable") afterwards.
   */
  @Parameter(name = "exportable", description = "ExportSink.1", update = true, internationalization = true)
  private boolean exportable = true;

  /**
   * @param sunit スカラー値数値データオブジェクト
   */
  public ExportSink(final RS sunit) {
    super(sunit);
  }

  @Override
  public void setExportable(final boolean exportable) {
    this.exportable = exportable;
  }

  @Override
  public boolean isExportable() {
    return this.exportable;
  }

  @Override
  public boolean updateWith(final String parameter) {
    if (parameter.equals("exportable")) { //$NON-NLS-1$
      // The field already holds the value written by reflection; passing it through the setter
      // applies it by the same path as a direct call.
      setExportable(this.exportable);
      return true;
    }
    return false;
  }
}
