package org.obvotec.tool.graph;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.tool.graph.gnuplot.decoration.LogScale;

/**
 * 描画領域の共通部分です。
 */
public abstract class AbstractPlotter {

	/**
	 * @param scale one of LogScale's LOG_SCALE_ constants
	 */
	public abstract void setLogScale(int scale);

	/**
	 * @param visible whether the grid is shown
	 */
	public abstract void setGridVisible(boolean visible);

	/**
	 * Plots each row of yData against its index.
	 * 
	 * @param yData data, one line a row
	 * @param names line names
	 * @param attribute1 first attribute of each line
	 * @param attribute2 second attribute of each line
	 */
	public abstract void plot1D(DoubleMatrix yData, String[] names, String[] attribute1, String[] attribute2);

	/**
	 * Plots each row of yData against xData.
	 * 
	 * @param xData abscissae
	 * @param yData data, one line a row
	 * @param names line names
	 * @param attribute1 first attribute of each line
	 * @param attribute2 second attribute of each line
	 */
	public abstract void plot2D(DoubleMatrix xData, DoubleMatrix yData, String[] names, String[] attribute1, String[] attribute2);

	/**
	 * Plots lines in space.
	 * 
	 * @param xData x coordinates
	 * @param yData y coordinates
	 * @param zData z coordinates
	 * @param names line names
	 * @param attribute1 first attribute of each line
	 * @param attribute2 second attribute of each line
	 */
	public abstract void plot3D(DoubleMatrix xData, DoubleMatrix yData, DoubleMatrix zData, String[] names, String[] attribute1, String[] attribute2);

	/**
	 * Plots a surface.
	 * 
	 * @param xData x coordinates
	 * @param yData y coordinates
	 * @param zData heights
	 * @param lineName name
	 * @param attribute1 first attribute
	 * @param attribute2 second attribute
	 */
	public abstract void plot3DSurface(DoubleMatrix xData, DoubleMatrix yData, DoubleMatrix zData, String lineName, String attribute1, String attribute2);

	/**
	 * Plots each row of y against its index.
	 * 
	 * @param y data, one line a row
	 */
	public void plot(DoubleMatrix y) {
		plot1D(y, new String[0], new String[0], new String[0]);
	}

	/**
	 * Plots each row of y against x.
	 * 
	 * @param x abscissae
	 * @param y data, one line a row
	 */
	public void plot(DoubleMatrix x, DoubleMatrix y) {
		plot(x, y, new String[0]);
	}

	/**
	 * @param x abscissae
	 * @param y data, one line a row
	 * @param names line names
	 */
	public void plot(DoubleMatrix x, DoubleMatrix y, String[] names) {
		plot(x, y, names, new String[0]);
	}

	/**
	 * @param x abscissae
	 * @param y data, one line a row
	 * @param names line names
	 * @param attribute1 first attribute of each line, e.g. "w points"
	 */
	public void plot(DoubleMatrix x, DoubleMatrix y, String[] names, String[] attribute1) {
		plot(x, y, names, attribute1, new String[0]);
	}

	/**
	 * @param x abscissae
	 * @param y data, one line a row
	 * @param names line names
	 * @param attribute1 first attribute of each line
	 * @param attribute2 second attribute of each line
	 */
	public void plot(DoubleMatrix x, DoubleMatrix y, String[] names, String[] attribute1, String[] attribute2) {
		plot2D(x, y, names, attribute1, attribute2);
	}

	/**
	 * Plots lines in space.
	 * 
	 * @param x x coordinates
	 * @param y y coordinates
	 * @param z z coordinates
	 * @param names line names
	 */
	public void plot(DoubleMatrix x, DoubleMatrix y, DoubleMatrix z, String[] names) {
		plot3D(x, y, z, names, new String[0], new String[0]);
	}

	/**
	 * Plots the surface of heights z over the grid of its column (x) and row (y) numbers.
	 * 
	 * @param z heights
	 */
	public void plotSurface(DoubleMatrix z) {
		final DoubleMatrix x = new DoubleMatrix(z.getRowSize(), z.getColumnSize());
		final DoubleMatrix y = new DoubleMatrix(z.getRowSize(), z.getColumnSize());
		for (int i = 1; i <= z.getRowSize(); i++) {
			for (int j = 1; j <= z.getColumnSize(); j++) {
				x.setElement(i, j, j);
				y.setElement(i, j, i);
			}
		}
		plot3DSurface(x, y, z, "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Plots with a logarithmic x axis.
	 * 
	 * @param x abscissae
	 * @param y data, one line a row
	 * @param names line names
	 */
	public void semilogx(DoubleMatrix x, DoubleMatrix y, String[] names) {
		setLogScale(LogScale.LOG_SCALE_X);
		plot(x, y, names);
	}

	/**
	 * Plots with logarithmic x and y axes.
	 * 
	 * @param x abscissae
	 * @param y data, one line a row
	 * @param names line names
	 */
	public void loglog(DoubleMatrix x, DoubleMatrix y, String[] names) {
		setLogScale(LogScale.LOG_SCALE_XY);
		plot(x, y, names);
	}
}
