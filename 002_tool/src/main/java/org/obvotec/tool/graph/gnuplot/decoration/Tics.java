package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * 軸の目盛りです。
 */
public abstract class Tics implements GnuplotComponent {

	private double start;
	private double increase;
	private double end;

	/**
	 * @param start first tic
	 * @param increase step between tics
	 * @param end last tic
	 */
	public Tics(double start, double increase, double end) {
		setTics(start, increase, end);
	}

	/**
	 * @param start first tic
	 * @param increase step between tics
	 * @param end last tic
	 */
	public void setTics(double start, double increase, double end) {
		this.start = start;
		this.increase = increase;
		this.end = end;
	}

	/** @return first tic */
	public double getStart() {
		return this.start;
	}

	/** @return step between tics */
	public double getIncrease() {
		return this.increase;
	}

	/** @return last tic */
	public double getEnd() {
		return this.end;
	}
}
