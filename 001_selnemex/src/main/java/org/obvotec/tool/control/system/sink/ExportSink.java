/*
 * Continuous sink that passes its input through and also records each non-trial call as one column
 * of a growing matrix. Row 1 holds the time and rows 2 to n+1 hold the input. The buffer must be
 * allocated by open or initialize before outputEquation runs; open also resets the sample count.
 * Subclasses read the samples through getData and decide how to export them.
 */
package org.obvotec.tool.control.system.sink;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.nleq.NonLinearEquationSolver;
import org.obvotec.nfc.ode.EquationSolver;
import org.obvotec.tool.control.system.parameter.Parameter;
import org.obvotec.tool.control.system.parameter.ParameterUpdator;
import org.obvotec.tool.control.system.parameter.StringExternalizable;

/**
 * エクスポートするシンクの抽象クラス.
 */
public abstract class ExportSink extends ContinuousSink implements Exporter, ParameterUpdator, StringExternalizable {
	/**
	 * Number of columns added at each growth step.
	 */
	private final int capacityUnit = 1000;

	private int dataLength = 0;
	private DoubleMatrix data;

	/** エクスポートするかどうか */
	@Parameter(name = "exportable", description = "ExportSink.1", update = true, internationalization = true) //$NON-NLS-1$
	private boolean exportable = true;

	/**
	 * 初期化します.
	 */
	public ExportSink() {
		super();
	}

	@Override
	public void initialize() {
		this.data = new DoubleMatrix(this.getInputSize() + 1, this.capacityUnit);
	}

	@Override
	public Matrix outputEquation(double t, Matrix u) {
		boolean solverTrial = EquationSolver.isTrial() || NonLinearEquationSolver.isTrial();

		if(!solverTrial){
			// データ長 + 時間で書き込むので+1
			if (this.data.getColumnSize() <= this.dataLength) {
				// Grows by 1000 columns once full. With input size 2, the 1001st call finds 1000
				// columns and 1000 samples, so data becomes 3 by 2000.
				this.data = this.data.resize(this.getInputSize() + 1, this.dataLength + this.capacityUnit);
			}

			// データには時間を入れる
			this.data.setElement(1, this.dataLength + 1, t);

			int uSize = this.getInputSize();
			// Places the input in rows 2 to uSize+1 of the next free column, under its time.
			this.data.setSubMatrix(2, 2 + uSize - 1, this.dataLength + 1, this.dataLength + 1, (DoubleMatrix)u.clone());

			this.dataLength++;
		}

		return (Matrix) u.clone();
	}

	@Override
	public void open() {
		this.dataLength = 0;
		this.data = new DoubleMatrix(this.getInputSize() + 1, this.capacityUnit);
	}

	/**
	 * @return dataLength
	 */
	public int getDataLength() {
		return this.dataLength;
	}

	/**
	 * @return data
	 */
	public DoubleMatrix getData() {
		// Cuts off unused capacity, returning only the dataLength filled columns.
		return (DoubleMatrix) this.data.getColumnVectors(1, this.dataLength);
	}

	@Override
	public void setExportable(boolean exportable) {
		this.exportable = exportable;
	}

	@Override
	public boolean isExportable() {
		return this.exportable;
	}

	@Override
	public boolean updateWith(String parameter) {
		// Only exportable is handled here; the field's current value is passed back through
		// setExportable. Any other name returns false.
		if (parameter.equals("exportable")) { //$NON-NLS-1$
			this.setExportable(this.exportable);
			return true;
		}
		return false;
	}

	@Override
	public String getString(String key) {
		return Messages.getString(key);
	}

}
