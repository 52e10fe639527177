/*
 * Adapts a discrete sink to user code through reflection. The user's output method is invoked with
 * the step index k and the input u, with k boxed to an Integer, and it is skipped during solver
 * trials. No-argument initialize and update hooks are invoked on the held object when they are
 * set. Parameter lookups go to the system class through ParameterUtil. Reflective failures become
 * SolverStopException, ParameterException or RuntimeException depending on the caller, and the
 * user's exception is unwrapped from InvocationTargetException.
 */
package org.obvotec.tool.control.system.sink;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.ParameterUtil;
import org.obvotec.tool.control.system.UserDefinedSystem;
import org.obvotec.tool.control.system.parameter.NoSuchParameterException;
import org.obvotec.tool.control.system.parameter.ParameterException;

/**
 * ユーザ定義システムのモデルです.
 * 
 * @param <RS> 実数スカラー
 * @param <RM> 実数行列
 * @param <CS> 複素数スカラー
 * @param <CM> 複素数行列
 */

public class UserDefinedDiscreteSink<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends DiscreteSink<RS, RM, CS, CM> implements UserDefinedSystem {

  /**
   * Class that parameter queries and assignments resolve against; nothing here sets it from obj.
   */
  private Class<?> systemKlass;
  private Method initializeFunction;
  private Method updateFunction;
  private Method outputFunction;
  /**
   * Object the hooks are invoked on; a null value, as left by the single-argument constructor,
   * suits only static methods.
   */
  private Object obj;

  /**
   * システムと数値ビルダーを指定してモデルを構築します.
   * 
   * @param obj システム
   * @param sunit 数値ビルダー
   */
  public UserDefinedDiscreteSink(Object obj, RS sunit) {
    super(sunit);
    this.obj = obj;
  }

  /**
   * 数値ビルダーを指定してモデルを構築します.
   * 
   * @param sunit 数値ビルダー
   */
  public UserDefinedDiscreteSink(RS sunit) {
    this(null, sunit);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RM outputEquation(int k, RM u) throws SolverStopException {
    boolean solverTrial = EquationSolver.isTrial() || NonLinearEquationSolver.isTrial();

    // In a solver trial the input comes back as-is and the user method is not called.
    if (solverTrial) {
      return u;
    }

    try {
      // k is boxed to an Integer, so the user method must accept a type that an Integer can be
      // passed to, and its return value is discarded.
      this.outputFunction.invoke(this.obj, k, u);
    } catch (IllegalArgumentException e) {
      throw new SolverStopException(e);
    } catch (IllegalAccessException e) {
      throw new SolverStopException(e);
    } catch (InvocationTargetException e) {
      // Unwrapping makes the user's exception the stop cause.
      throw new SolverStopException(e.getTargetException());
    }

    // The zero column has the input's row count, since a sink yields no meaningful output.
    return this.sunit.createZeroGrid(getInputSize(), 1);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setSystemClass(Class<?> klass) {
    this.systemKlass = klass;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Class<?> getSystemClass() {
    return this.systemKlass;
  }

  /**
   * 出力関数を設定します.
   * 
   * @param method 出力関数
   * @throws SecurityException セキュリティ例外
   */
  public void setOutputFunction(Method method) throws SecurityException {
    this.outputFunction = method;
    // Accessibility is forced so private or package-level user methods can be called; a security
    // manager can reject this with SecurityException.
    this.outputFunction.setAccessible(true);
  }

  /** {@inheritDoc} */
  @Override
  public void setInitializeFunction(Method method) throws SecurityException {
    this.initializeFunction = method;
    this.initializeFunction.setAccessible(true);
  }

  /** {@inheritDoc} */
  @Override
  public void setUpdateFunction(Method method) throws SecurityException {
    this.updateFunction = method;
    this.updateFunction.setAccessible(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getParameterValue(String name) throws NoSuchParameterException {
    // Parameter values are looked up on systemKlass, so it must be set before this call.
    return ParameterUtil.getValue(this.systemKlass, name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Set<String> getParameterNames() throws NoSuchParameterException {
    return ParameterUtil.getParameterNames(this.systemKlass);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setParameterValue(String name, Object value) throws NoSuchParameterException {
    ParameterUtil.setValue(this.systemKlass, name, value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean containParameter(String name) {
    return ParameterUtil.contains(this.systemKlass, name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void update() throws ParameterException {
    try {
      if (this.updateFunction != null) {
        // Calling update without a hook is a no-op.
        this.updateFunction.invoke(this.obj);
      }
    } catch (IllegalArgumentException e) {
      throw new ParameterException(e);
    } catch (IllegalAccessException e) {
      throw new ParameterException(e);
    } catch (InvocationTargetException e) {
      throw new ParameterException(e.getTargetException());
    } catch (Exception e) {
      // Any other failure, including a NullPointerException from a null obj with an instance
      // method, is also reported as a ParameterException.
      throw new ParameterException(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initialize() {
    // The superclass resets first, so the user hook runs on an initialized sink.
    super.initialize();
    try {
      if (this.initializeFunction != null) {
        this.initializeFunction.invoke(this.obj);
      }
    } catch (IllegalArgumentException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      // Checked reflective failures are rethrown unchecked because initialize declares no
      // exceptions.
      throw new RuntimeException(e.getTargetException());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

}
