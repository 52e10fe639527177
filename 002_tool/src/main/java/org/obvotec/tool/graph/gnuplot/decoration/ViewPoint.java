/*
 * Holds the four numbers of a Gnuplot 3D view (two rotations and two scale factors) and writes
 * them as one "set view" command. Setters accept any double without checking it. equals and
 * hashCode compare all four fields by their bit patterns.
 */
package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * View point of 3D plots.
 */
public class ViewPoint implements GnuplotComponent {

  /**
   * With these defaults the command reads "set view 60.0,30.0,1.0,1.0", since Java prints each
   * double with a fractional part.
   */
  private double xRotation = 60;
  private double zRotation = 30;

  private double scale = 1;
  private double zScale = 1;

  /**
   * 
   * @param xRotation
   * @param zRotation
   * @param scale
   * @param zScale
   */
  public void setViewPoint(double xRotation, double zRotation, double scale, double zScale) {
    // The arguments come in the same order in which getCommand writes the fields.
    this.xRotation = xRotation;
    this.zRotation = zRotation;
    this.scale = scale;
    this.zScale = zScale;
  }

  /**
   * 
   * @param rotation
   */
  public void setXRotation(double rotation) {
    this.xRotation = rotation;
  }

  /**
   * 
   * @return degree of x rotation
   */
  public double getXRotation() {
    return xRotation;
  }

  /**
   * 
   * @param rotation
   */
  public void setZRotation(double rotation) {
    this.zRotation = rotation;
  }

  /**
   * 
   * @return degree of z rotation
   */
  public double getZRotation() {
    return zRotation;
  }

  /**
   * 
   * @param scale
   */
  public void setScale(double scale) {
    this.scale = scale;
  }

  /**
   * 
   * @return scale
   */
  public double getScale() {
    return scale;
  }

  /**
   * 
   * @param zScale
   */
  public void setZScale(double zScale) {
    this.zScale = zScale;
  }

  /**
   * 
   * @return zScale
   */
  public double getZSale() {
    return zScale;
  }

  /**
   * @see org.obvotec.tool.graph.gnuplot.decoration.GnuplotComponent#getCommand()
   */
  @Override
  public String getCommand() {
    // The order is x rotation, z rotation, scale, z scale; for example setViewPoint(45, 120, 1.5,
    // 0.8) gives "set view 45.0,120.0,1.5,0.8". Double.toString prints very small or very large
    // values in E notation, so 0.0001 becomes 1.0E-4.
    return "set view " + getXRotation() + "," + getZRotation() + "," + getScale() + "," + getZSale();
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    long temp;
    // Each 64-bit pattern is folded into an int by XOR of its two halves, so objects that equals
    // treats as equal get the same hash.
    temp = Double.doubleToLongBits(scale);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(xRotation);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(zRotation);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(zScale);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Using getClass rather than instanceof means an instance of a subclass never equals a plain
    // ViewPoint.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ViewPoint other = (ViewPoint) obj;
    // Comparing bits rather than using == makes NaN equal to NaN and 0.0 unequal to -0.0, which
    // matches hashCode.
    if (Double.doubleToLongBits(scale) != Double.doubleToLongBits(other.scale)) {
      return false;
    }
    if (Double.doubleToLongBits(xRotation) != Double.doubleToLongBits(other.xRotation)) {
      return false;
    }
    if (Double.doubleToLongBits(zRotation) != Double.doubleToLongBits(other.zRotation)) {
      return false;
    }
    if (Double.doubleToLongBits(zScale) != Double.doubleToLongBits(other.zScale)) {
      return false;
    }
    return true;
  }

}
