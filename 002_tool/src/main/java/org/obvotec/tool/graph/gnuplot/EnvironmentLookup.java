/*
 * Supplies the default directories for Environment. The working directory is always ".". The home
 * comes from GNUPLOT_HOME, read as a system property first and then as an environment variable. If
 * neither is set, a Windows host probes two Program Files locations, and otherwise the result
 * falls back to ".".
 */
package org.obvotec.tool.graph.gnuplot;

import java.io.File;

class EnvironmentLookup {
  private final static String GNUPLOT_HOME_ENV = "GNUPLOT_HOME";

  static File findWorkingDirectory() {
    return new File(".");
  }

  static File findHomeDirectory() {
    final String home = getGnuplotHomeInEnvironmentVariables();

    if (home == null) {
      if(isWindows()) {
        final File homeOnWindows = findGeneralGnuplotHomeOnWindows();
        if(homeOnWindows != null) return homeOnWindows;
      }
      return new File(".");
    }
    
    final File homeDir = new File(home);
    final String lastPathName = homeDir.getName();
    // A configured path that points at the executables folder is trimmed to the install root, so
    // that Environment's bin/binary check works; for example, /opt/gnuplot/bin becomes
    // /opt/gnuplot. A bare "bin" has no parent and yields null.
    if (lastPathName.equals("bin") || lastPathName.equals("binary")) {
      return homeDir.getParentFile();
    }

    return homeDir;
  }

  /**
   * @return "C:\\Program Files\\gnuplot\" if exist, else "C:\\Program Files
   *         (x86)\\gnuplot" if exist, else {@code null}.
   */
  private static File findGeneralGnuplotHomeOnWindows() {
    File home = new File("C:\\Program Files\\gnuplot");
    if (home.exists()) return home;

    home = new File("C:\\Program Files (x86)\\gnuplot");
    if (home.exists()) return home;
    
    return null;
  }

  /**
   * @return "GNUPLOT_HOME" in system propaties or environment variables.
   *         Return {@code null} if not found.
   */
  private static String getGnuplotHomeInEnvironmentVariables() {
    // A system property overrides an environment variable of the same name.
    String gnuplotHome = System.getProperty(GNUPLOT_HOME_ENV);
    if (gnuplotHome == null) gnuplotHome = System.getenv(GNUPLOT_HOME_ENV);
    return gnuplotHome;
  }

  private static boolean isWindows() {
    final String OS_NAME_OF_WINDOWS = "Windows";
    if (System.getProperty("os.name").startsWith(OS_NAME_OF_WINDOWS)) return true;
    return false;
  }
}
