package org.obvotec.tool.graph.gnuplot.decoration;

/**
 * 描画領域の位置と大きさです（画面全体を1とする）。
 */
public class Frame implements GnuplotComponent {

	private double xOrigin;
	private double yOrigin;
	private double width;
	private double height;

	/**
	 * @param xOrigin left edge
	 * @param yOrigin bottom edge
	 * @param width width
	 * @param height height
	 */
	public Frame(double xOrigin, double yOrigin, double width, double height) {
		setFrame(xOrigin, yOrigin, width, height);
	}

	/**
	 * @param xOrigin left edge
	 * @param yOrigin bottom edge
	 * @param width width
	 * @param height height
	 */
	public void setFrame(double xOrigin, double yOrigin, double width, double height) {
		this.xOrigin = xOrigin;
		this.yOrigin = yOrigin;
		this.width = width;
		this.height = height;
	}

	@Override
	public String getCommand() {
		return "set origin " + this.xOrigin + "," + this.yOrigin + "; set size " + this.width + "," + this.height; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
