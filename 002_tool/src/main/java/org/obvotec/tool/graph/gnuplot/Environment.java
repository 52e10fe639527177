/*
 * Holds the gnuplot home directory and the working directory that gnuplot runs in. The constructor
 * fills both from EnvironmentLookup, but each is kept only if it passes its check. The setters
 * apply the same checks and silently keep the old value on rejection, so either getter may return
 * null; hasHomeDirectory and hasWorkingDirectory test for that. getSharedEnvironment lazily
 * creates one process-wide instance, and clone gives a separate object whose later setter calls do
 * not affect the original.
 */
package org.obvotec.tool.graph.gnuplot;

import java.io.File;
import java.text.MessageFormat;

public final class Environment implements Cloneable {
  private File workingDirectory = null;
  private File homeDirectory = null;

  /**
   * Created on the first call to getSharedEnvironment under the class lock, then reused by every
   * later caller.
   */
  private static Environment sharedEnvironment = null;

  /**
   * @return shared {@link Environment} instance
   */
  public synchronized static Environment getSharedEnvironment() {
    if (Environment.sharedEnvironment == null) {
      Environment.sharedEnvironment = new Environment();
    }
    return Environment.sharedEnvironment;
  }

  /**
   * A directory that fails its check leaves the field null rather than throwing; for example, an
   * unwritable "." leaves workingDirectory null.
   */
  private static void setupDefaultEnvironment(Environment env) {
    File homeDirectory = EnvironmentLookup.findHomeDirectory();
    if (isValidateHomeDirectory(homeDirectory)) env.homeDirectory = homeDirectory;
    File workingDirectory = EnvironmentLookup.findWorkingDirectory();
    if (isValidWorkingDirectory(workingDirectory)) env.workingDirectory = workingDirectory;
  }

  /**
   * コンストラクタ．<br />
   * 環境コンポーネントをruntimeより取得する．
   * 
   */
  public Environment() {
    setupDefaultEnvironment(this);
  }

  /**
   * @return the workingDirectory
   */
  public File getWorkingDirectory() {
    return this.workingDirectory;
  }

  /**
   * @param workingDirectory
   *          the workingDirectory to set
   */
  public void setWorkingDirectory(File workingDirectory) {
    // A rejected argument, including null, leaves the previous value in place.
    if (isValidWorkingDirectory(workingDirectory)) {
      this.workingDirectory = workingDirectory;
    }
  }

  /**
   * Only an existing, writable path that is not a regular file passes.
   */
  private static boolean isValidWorkingDirectory(File dir) {
    if (dir == null) return false;
    if (dir.isFile()) return false;
    if (!dir.exists()) return false;
    if (!dir.canWrite()) return false;
    return true;
  }

  /**
   * @return the homeDirectory
   */
  public File getHomeDirectory() {
    return this.homeDirectory;
  }

  public boolean hasHomeDirectory() {
    return this.homeDirectory != null;
  }
  
  public boolean hasWorkingDirectory() {
    return this.workingDirectory != null;
  }

  /**
   * @param home
   *          the home to set
   */
  public void setHomeDirectory(File home) {
    if (isValidateHomeDirectory(home)) this.homeDirectory = home;
  }

  /**
   * A home passes if a "bin" or "binary" entry exists beneath it; only existence is tested, not
   * that the entry is a directory.
   */
  private static boolean isValidateHomeDirectory(File home) {
    if (home == null) return false;
    File binDir1 = new File(home, "bin");
    File binDir2 = new File(home, "binary");
    if (!binDir1.exists() && !binDir2.exists()) return false;
    return true;
  }

  /**
   * @see java.lang.Object#clone()
   */
  @Override
  public Environment clone() {
    try {
      // This is a shallow copy, so both objects share the same File instances, which are
      // immutable.
      Environment clonedEnvironment = (Environment) super.clone();
      return clonedEnvironment;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return MessageFormat.format("Environment [homeDirectory={0}, workingDirectory={1}]",
        this.homeDirectory, this.workingDirectory);
  }

}
