package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * Component which can be expressed as a Gnuplot command.
 */
public interface GnuplotComponent {
  
  /**
   * 
   * @return command which is used as Gnuplot command.
   */
  String getCommand();

}
