/*
 * Holds the four matrices of a proper state-space model, size-checked on construction, plus a
 * settable time-domain type that starts as continuous. The transfer function is built by
 * converting the matrices to double precision and evaluating a double-precision system of the same
 * time-domain type. Each element is then converted back to the scalar type of D's first element.
 * Cloning copies each matrix through createClone and keeps the time-domain type.
 */
package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.AnyRealRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.AnyRealRationalPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 任意の実数型のプロパーな線形システム dx/dt = Ax + Bu, y = Cx + Du です。LinearSystemFactoryが作ります。
 * 
 * @param <RS> 実数スカラーの型
 * @param <RM> 実数行列の型
 * @param <CS> 複素数スカラーの型
 * @param <CM> 複素数行列の型
 */
public class ProperLinearSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> implements LinearSystem<RS, RM, CS, CM>, Cloneable {

	private final RM a;
	private final RM b;
	private final RM c;
	private final RM d;
	/**
	 * Only CONTINUOUS makes isContinuous true; DISCRETE and SAMPLED both report false.
	 */
	private TimeDomainType timeDomainType = TimeDomainType.CONTINUOUS;

	ProperLinearSystem(RM a, RM b, RM c, RM d) {
		// Abcdchk returns an empty string when the sizes agree; any other text becomes the
		// exception message, and no field is set.
		final String message = Abcdchk.abcdchk(a, b, c, d);
		if (message.length() > 0) {
			throw new IllegalArgumentException(message);
		}
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}

	@Override
	public RM getA() {
		return this.a;
	}

	@Override
	public RM getB() {
		return this.b;
	}

	@Override
	public RM getC() {
		return this.c;
	}

	@Override
	public RM getD() {
		return this.d;
	}

	/** @return the identity matrix of the size of A */
	@Override
	public RM getE() {
		// The unit comes from D's (1,1) element, so the identity has the same scalar type as the
		// stored matrices; three states give a 3x3 result.
		return this.d.getElement(1, 1).createUnitGrid(this.a.getRowSize());
	}

	@Override
	public int getInputSize() {
		return this.b.getColumnSize();
	}

	@Override
	public int getOutputSize() {
		return this.c.getRowSize();
	}

	@Override
	public int getStateSize() {
		return this.a.getRowSize();
	}

	@Override
	public boolean isProper() {
		return true;
	}

	@Override
	public boolean isContinuous() {
		return this.timeDomainType == TimeDomainType.CONTINUOUS;
	}

	@Override
	public void setTimeDomainType(TimeDomainType type) {
		this.timeDomainType = type;
	}

	/** @return the transfer function matrix C (sI - A)^-1 B + D, in s when continuous and in z when discrete */
	@Override
	public AnyRealRationalPolynomialMatrix<RS, RM, CS, CM> getTransferFunctionMatrix() {
		final DoubleProperLinearSystem system = DoubleLinearSystemFactory.createLinearSystem(LinearSystemFactory.toDouble(this.a), LinearSystemFactory.toDouble(this.b), LinearSystemFactory.toDouble(this.c), LinearSystemFactory.toDouble(this.d));
		// Copied so that the double-precision system uses the same variable as this one.
		system.setTimeDomainType(this.timeDomainType);
		final org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix g = system.getTransferFunctionMatrix(false);
		final RS unit = this.d.getElement(1, 1);
		// The first converted element serves only as a prototype for a typed array of the right
		// size; the loops then overwrite every entry, including (1,1).
		final AnyRealRationalPolynomial<RS, RM, CS, CM>[][] elements = LinearSystemFactory.toReal(g.getElement(1, 1), unit).createArray(g.getRowSize(), g.getColumnSize());
		for (int i = 0; i < elements.length; i++) {
			for (int j = 0; j < elements[i].length; j++) {
				// Array indices start at 0 while matrix elements start at 1, hence the +1.
				elements[i][j] = LinearSystemFactory.toReal(g.getElement(i + 1, j + 1), unit);
			}
		}
		return new AnyRealRationalPolynomialMatrix<>(elements);
	}

	@Override
	public Object clone() {
		final ProperLinearSystem<RS, RM, CS, CM> inst = new ProperLinearSystem<>(this.a.createClone(), this.b.createClone(), this.c.createClone(), this.d.createClone());
		// The constructor always starts at CONTINUOUS, so the type is copied after construction.
		inst.timeDomainType = this.timeDomainType;
		return inst;
	}
}
