package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * 軸の範囲です。
 */
public abstract class Range implements GnuplotComponent {

	private double minimum;
	private double maximum;

	/** A range from 0 to 0, to be set. */
	public Range() {
		this(0, 0);
	}

	/**
	 * @param minimum lower end
	 * @param maximum upper end
	 */
	public Range(double minimum, double maximum) {
		setRange(minimum, maximum);
	}

	/** @param minimum lower end */
	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	/** @param maximum upper end */
	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	/**
	 * @param minimum lower end
	 * @param maximum upper end
	 */
	public void setRange(double minimum, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	/** @return lower end */
	public double getMinimum() {
		return this.minimum;
	}

	/** @return upper end */
	public double getMaximum() {
		return this.maximum;
	}
}
