/*
 * Double-precision continuous source that outputs the same stored matrix at every time, with
 * output size following its row count. The matrix enters through the constructor or setConstant
 * and leaves through getConstant and outputEquation, each via createClone. updateWith re-applies
 * the annotated field, and equals and hashCode both use it.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 定数を出力する定常な連続時間ソースブロック．
 */
public class DoubleConstantSource extends DoubleContinuousSource implements ParameterUpdator, StringExternalizable {

	/**
	 * Replaced in both constructors by a clone of the argument; the no-argument constructor passes
	 * a new 1-by-1 matrix.
	 */
	@Parameter(name = "constant", description = "ConstantSource.1", update = true, internationalization = true)
	private DoubleMatrix constant = new DoubleMatrix(1, 1);

	/**
	 * コンストラクタ<br>
	 * 指定された定数を出力するDoubleConstantSourceを構築する．
	 * 
	 * @param constant 定数
	 */
	public DoubleConstantSource(DoubleMatrix constant) {
		super(constant.getRowSize());
		this.constant = (DoubleMatrix) constant.createClone();
	}

	/**
	 * コンストラクタ<br>
	 * 0で初期化されたDoubleConstantSourceを構築する．
	 */
	public DoubleConstantSource() {
		this(new DoubleMatrix(1, 1));
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public DoubleMatrix outputEquation(double t) {
		return (DoubleMatrix) this.constant.createClone();
	}

	/**
	 * 定数を設定する．<br>
	 * また，定数のサイズに出力のサイズを合わせる．
	 * 
	 * @param constant 定数
	 */
	public void setConstant(DoubleMatrix constant) {
		this.constant = (DoubleMatrix) constant.createClone();
		// Resizes the output to the argument's row count, so a 2-by-1 constant gives output size
		// 2.
		setOutputSize(constant.getRowSize());
	}

	/**
	 * 定数を返す．
	 * 
	 * @return 定数
	 */
	public DoubleMatrix getConstant() {
		return (DoubleMatrix) this.constant.createClone();
	}

	/**
	 * {@inheritDoc} 
	 *
	 * @see org.obvotec.tool.control.system.parameter.ParameterUpdator#updateWith(java.lang.String)
	 */
	@Override
	public boolean updateWith(String parameter) {
		if (parameter.equals("constant")) {
			// Runs the field back through setConstant so a value written directly into constant is
			// cloned and the output size resynchronised; any other name returns false.
			setConstant(this.constant);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc} 
	 *
	 * @see org.obvotec.tool.control.system.parameter.StringExternalizable#getString(java.lang.String)
	 */
	@Override
	public String getString(String key) {
		return Messages.getString(key);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!super.equals(o)) {
			return false;
		}
		if (o == null) {
			return false;
		}
		if (o.getClass() != getClass()) {
			return false;
		}
		DoubleConstantSource castedObj = (DoubleConstantSource) o;
		// Reached only after superclass equality and an exact class match; two null constants
		// compare equal.
		return (this.constant == null ? castedObj.constant == null : this.constant.equals(castedObj.constant));
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		hashCode = 31 * hashCode + (this.constant == null ? 0 : this.constant.hashCode());
		return hashCode;
	}
}
