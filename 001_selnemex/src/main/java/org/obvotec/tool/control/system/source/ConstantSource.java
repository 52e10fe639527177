/*
 * Outputs the same matrix at every time. The value is cloned when it is stored, set or read, and
 * the output size follows the value's row count. The "constant" parameter is marked updatable, and
 * updateWith re-applies the stored value so that the output size is recomputed.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 定数を出力し続ける{@link ISISO}です．
 * 
 * 
 */
public class ConstantSource extends ContinuousSource implements ParameterUpdator, StringExternalizable {
	@Parameter(name = "constant", description = "ConstantSource.1", update = true, internationalization = true)
	private Matrix constant = new DoubleMatrix(1, 1);

	/**
	 * インスタンスを生成します．
	 * 
	 * @param value 出力する値のベクトル
	 */
	public ConstantSource(Matrix value) {
		// The output size is the number of rows; for example, a 3x1 value gives 3 outputs.
		super(value.getRowSize());
		this.constant = (Matrix) value.clone();
	}

	/**
	 * インスタンスを生成します．
	 */
	public ConstantSource() {
		this(new DoubleMatrix(1, 1));
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Matrix outputEquation(double time) {
		return (Matrix) this.constant.clone();
	}

	/**
	 * 出力する値を変更します．
	 * 
	 * @param value 出力する値
	 */
	public void setConstant(Matrix value) {
		this.constant = (Matrix) value.clone();
		setOutputSize(value.getRowSize());
	}

	/**
	 * 出力する値を返します．
	 * 
	 * @return 出力する値
	 */
	public Matrix getConstant() {
		return (Matrix) this.constant.clone();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean updateWith(String parameter) {
		if (parameter.equals("constant")) { //$NON-NLS-1$
			// Passing the field back through setConstant clones it again and resizes the output to
			// its row count after the parameter has been changed.
			setConstant(this.constant);
			return true;
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getString(String key) {
		return Messages.getString(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// Equality is checked in the superclass first, then the constant value is compared;
		// hashCode combines the same fields.
		if (!super.equals(obj)) return false;
		if (obj == null) return false;
		if (obj.getClass() != getClass()) return false;
		ConstantSource other = (ConstantSource) obj;
		return (this.constant == null ? other.constant == null : this.constant.equals(other.constant));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (this.constant == null ? 0 : this.constant.hashCode());
		return result;
	}
}
