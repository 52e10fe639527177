package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * 視線設定
 *
 */
public class ViewPoint implements GnuplotComponent {
  /** X軸方向の回転角度 */
  private double xRotation = 60;

  /** Z軸方向の回転角度 */
  private double zRotation = 30;

  /** 表示拡大率 */
  private double scale = 1.0;

  /** Z軸の表示拡大率 */
  private double zScale = 1.0;

  /**
   * 視線を設定します。
   * 
   * @param xRotation X軸方向の回転角度[deg]
   * @param zRotation Z軸方向の回転角度[deg]
   * @param scale 表示拡大率
   * @param zScale Z軸の表示拡大率
   */
  public void setViewPoint(double xRotation, double zRotation, double scale, double zScale) {
    // All four values are replaced together; use the single setters to change just one.
    this.xRotation = xRotation;
    this.zRotation = zRotation;
    this.scale = scale;
    this.zScale = zScale;
  }

  /**
   * X軸での回転角度を設定します．
   * 
   * @param rotation X軸の回転角度[deg]
   */
  public void setXRotation(double rotation) {
    this.xRotation = rotation;
  }

  /**
   * X軸の回転角度を返します．
   * 
   * @return X軸の回転角度[deg]
   */
  public double getXRotation() {
    return this.xRotation;
  }

  /**
   * Z軸での回転角度を設定します．
   * 
   * @param rotation Z軸の回転角度[deg]
   */
  public void setZRotation(double rotation) {
    this.zRotation = rotation;
  }

  /**
   * Z軸での回転角度を返します．
   * 
   * @return Z軸の回転角度[deg]
   */
  public double getZRotation() {
    return this.zRotation;
  }

  /**
   * 拡大率を設定します．
   * 
   * @param scale 拡大率
   */
  public void setScale(double scale) {
    this.scale = scale;
  }

  
  /**
   * 拡大率を返します．
   * 
   * @return 拡大率
   */
  public double getScale() {
    return this.scale;
  }

  /**
   * Z軸での拡大率を設定します．
   * 
   * @param zScale Z軸での拡大率
   */
  public void setZScale(double zScale) {
    this.zScale = zScale;
  }

  /**
   * Z軸での拡大率を返します．
   * 
   * @return Z軸での拡大率
   */
  public double getZSale() {
    return this.zScale;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getCommand() {
    StringBuilder sb = new StringBuilder();
    // Values follow gnuplot's order: x rotation, z rotation, scale, z scale; the defaults give
    // "set view 60.0,30.0,1.0,1.0".
    sb.append("set view ");
    sb.append(getXRotation());
    sb.append(",");
    sb.append(getZRotation());
    sb.append(",");
    sb.append(getScale());
    sb.append(",");
    sb.append(getZSale());
    return sb.toString();
  }
}
