/*
 * Provides a continuous-time source block that ignores time and always outputs the createClone
 * result of one stored matrix, with its output size kept equal to that matrix's row count. The
 * matrix enters through the constructor or setConstant and leaves through getConstant and
 * outputEquation, each via createClone rather than the stored instance. updateWith lets the
 * parameter framework re-apply the field tagged by the Parameter annotation, and equals and
 * hashCode both include that matrix so they stay consistent.
 */
package org.obvotec.tool.control.system.source;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * 定数を出力する定常な連続時間ソースブロック．
 * 
 * @param <RS> {@link RealNumericalScalar}の具象クラス
 * @param <RM> {@link RealNumericalMatrix}の具象クラス
 * @param <CS> {@link ComplexNumericalScalar}の具象クラス
 * @param <CM> {@link ComplexNumericalMatrix}の具象クラス
 */
public class ConstantSource<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>>
        extends ContinuousSource<RS, RM, CS, CM> implements ParameterUpdator, StringExternalizable {

	/**
	 * This zero 1-by-1 default is built from sunit only after the superclass constructor has run,
	 * and both constructors then replace it with a clone of their argument.
	 */
	@Parameter(name = "constant", description = "ConstantSource.1", update = true, internationalization = true)
	private RM constant = (RM) this.sunit.createZeroGrid(1, 1);

	/**
	 * コンストラクタ
	 * 
	 * @param constant 定数
	 * @param sunit スカラーの単位系
	 */
	public ConstantSource(RM constant, RS sunit) {
		super(constant.getRowSize(), sunit);
		this.constant = (RM) constant.createClone();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param sunit スカラーの単位系
	 */
	public ConstantSource(RS sunit) {
		// Delegates with a 1-by-1 zero grid, so the output size starts at 1.
		this((RM) ((RealNumericalMatrix<?, ?, ?, ?>) sunit.createZeroGrid(1, 1)), sunit);
	}

	@Override
	/**
	 * {@inheritDoc} 
	 */
	public RM outputEquation(RS t) {
		return (RM) this.constant.createClone();
	}

	/**
	 * 定数を設定する．<br>
	 * また，定数のサイズに出力のサイズを合わせる．
	 * 
	 * @param constant 定数
	 */
	public void setConstant(RM constant) {
		this.constant = (RM) constant.createClone();
		// The output size follows the argument's row count, so a 3-by-1 constant makes it 3.
		setOutputSize(constant.getRowSize());
	}

	/**
	 * 定数を返す．
	 * 
	 * @return 定数
	 */
	public RM getConstant() {
		return (RM) this.constant.createClone();
	}

	/**
	 * {@inheritDoc} 
	 *
	 * @see org.obvotec.tool.control.system.parameter.ParameterUpdator#updateWith(java.lang.String)
	 */
	@Override
	public boolean updateWith(String parameter) {
		if (parameter.equals("constant")) {
			// Runs the current field back through setConstant, so a value written straight into
			// constant is cloned and the output size resynchronised to its row count; any other
			// parameter name returns false.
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
		@SuppressWarnings("unchecked")
        ConstantSource<RS, RM, CS, CM> castedObj = (ConstantSource<RS, RM, CS, CM>) o;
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
