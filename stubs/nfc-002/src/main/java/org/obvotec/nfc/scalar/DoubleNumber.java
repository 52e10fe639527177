/*
 * Stand-in for the NFC numerical library (newer generation): written from its callers in this
 * project, with only the members they call.
 */
package org.obvotec.nfc.scalar;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.util.TextGrid;

/**
 * A real number in double precision.
 */
public class DoubleNumber implements RealNumericalScalar<DoubleNumber, DoubleMatrix, DoubleComplexNumber, DoubleComplexMatrix> {

	private final double value;

	/**
	 * @param value the value
	 */
	public DoubleNumber(double value) {
		this.value = value;
	}

	/** @return the value */
	public double doubleValue() {
		return this.value;
	}

	/** @return π */
	public DoubleNumber createPI() {
		return new DoubleNumber(Math.PI);
	}

	@Override
	public DoubleMatrix createZeroGrid(int rowSize, int columnSize) {
		return new DoubleMatrix(rowSize, columnSize);
	}

	/** @param factor factor @return this * factor */
	public DoubleNumber multiply(double factor) {
		return new DoubleNumber(this.value * factor);
	}

	/** @param divisor divisor @return this / divisor */
	public DoubleNumber divide(double divisor) {
		return new DoubleNumber(this.value / divisor);
	}

	@Override
	public double toDouble() {
		return this.value;
	}

	@Override
	public DoubleNumber create(double newValue) {
		return new DoubleNumber(newValue);
	}

	@Override
	public boolean isGreaterThan(DoubleNumber other) {
		return this.value > other.value;
	}

	@Override
	public void print(String name) {
		System.out.println(name + " = " + this);
	}

	@Override
	public String toString() {
		return TextGrid.format(this.value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DoubleNumber && Double.compare(((DoubleNumber)o).value, this.value) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(this.value);
	}

	// Members called by the control tools (org.obvotec.tool.control).

	@Override
	public DoubleComplexNumber toComplex() {
		return new DoubleComplexNumber(this);
	}

	@Override
	public DoubleNumber[] createArray(int size) {
		return new DoubleNumber[size];
	}

	@Override
	public DoubleNumber[][] createArray(int rowSize, int columnSize) {
		return new DoubleNumber[rowSize][columnSize];
	}

	// Members called by the block-diagram sinks (org.obvotec.tool.control.system.sink).

	/** @param value a value @param format how it is printed, as String.format takes it; null for the compact form @return its text */
	public static String toString(double value, String format) {
		return format == null ? TextGrid.format(value) : String.format(java.util.Locale.ROOT, format, Double.valueOf(value));
	}
}
