package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Label with a text and an offset.
 */
public abstract class Label implements GnuplotComponent {

  /**
   * May be null; equals and hashCode treat null as a value of its own.
   */
  private String text;
  private double xOffset;
  private double yOffset;

  /**
   * 
   * @param text
   */
  public Label(String text){
    // Offsets default to zero.
    this(text, 0, 0);
  }

  /**
   * 
   * @param text
   * @param xOffset
   * @param yOffset 
   */
  public Label(String text, double xOffset, double yOffset){
    this.text = text;
    this.xOffset = xOffset;
    this.yOffset = yOffset;
  }
  
  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so equal labels hash alike. The setters change the
    // hash, so do not mutate a label while it is a hash key.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((text == null) ? 0 : text.hashCode());
    long temp;
    temp = Double.doubleToLongBits(xOffset);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(yOffset);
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
    // Requires the exact same class, so an XLabel never equals a YLabel with the same text and
    // offsets.
    if (getClass() != obj.getClass()) {
      return false;
    }
    Label other = (Label) obj;
    if (text == null) {
      if (other.text != null) {
        return false;
      }
    } else if (!text.equals(other.text)) {
      return false;
    }
    // Bitwise comparison makes NaN equal to NaN and 0.0 differ from -0.0, which matches hashCode.
    if (Double.doubleToLongBits(xOffset) != Double.doubleToLongBits(other.xOffset)) {
      return false;
    }
    if (Double.doubleToLongBits(yOffset) != Double.doubleToLongBits(other.yOffset)) {
      return false;
    }
    return true;
  }

  /**
   * 
   * @param text
   * @param xOffset
   * @param yOffset 
   */
  public void setLabel(String text, double xOffset, double yOffset){
    // Replaces the text and both offsets together.
    this.text = text;
    this.xOffset = xOffset;
    this.yOffset = yOffset;  
  }
  
  /**
   * 
   * @param text
   */
  public void setText(String text){
    this.text = text;  
  }
  
  /**
   * 
   * @return xOffset the horizontal offset
   */
  protected double getXOffset(){
    return xOffset;  
  }
  
  /**
   * 
   * @return yOffset the vertical offset
   */
  protected double getYOffset(){
    return yOffset;  
  }
  
  /**
   * 
   * @return text which is used as the label
   */
  public String getText(){
    return text;
  }

  /**
   * @return the text as gnuplot's single-quoted strings take it, each ' doubled ("null" for no text)
   */
  protected String getQuotedText(){
    return String.valueOf(getText()).replace("'", "''");
  }

}
