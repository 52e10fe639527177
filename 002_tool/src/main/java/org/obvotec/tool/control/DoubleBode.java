/*
 * Computes the frequency response of a linear system at each given angular frequency, one input at
 * a time, and splits it into magnitude and phase in degrees. The phase rows are passed through
 * Unwrap.unwrapRowWise. plot stacks every input's results into one gain matrix in dB and one phase
 * matrix, then draws each on a semilog canvas.
 */
package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;
import org.obvotec.tool.matrix.Unwrap;

/**
 * 実数値の連続時間線形システムのボード線図(ゲインと位相)です。
 */
public class DoubleBode {

	private final DoubleLinearSystem system;

	/**
	 * @param system 線形システム
	 */
	public DoubleBode(DoubleLinearSystem system) {
		this.system = system;
	}

	/**
	 * @param angularFrequencies 角周波数[rad/s]の行ベクトル
	 * @return 入力ごとに, ゲイン|G(jw)|と位相[deg](周波数に沿って連続)の行列(出力の数×周波数の数)のリスト
	 */
	public List<List<DoubleMatrix>> getGainAndPhase(DoubleMatrix angularFrequencies) {
		// The real frequency row is scaled by the imaginary unit to give s = jw; for example, w =
		// 10 becomes s = 10j.
		final DoubleComplexMatrix jw = new DoubleComplexMatrix(angularFrequencies).multiply(new DoubleComplexNumber(0, 1));
		final List<List<DoubleMatrix>> gainPhase = new ArrayList<>();
		// For each input, the response is computed again for the whole transfer matrix, and only
		// that input's column is kept.
		final DoubleFrequencyResponse response = new DoubleFrequencyResponse(this.system);
		for (int input = 1; input <= this.system.getInputSize(); input++) {
			final DoubleComplexMatrix g = response.getResponse(jw, input);
			// The element-wise magnitudes come back as a complex matrix, so only its real part is
			// taken.
			final DoubleMatrix gain = g.absElementWise().getRealPart();
			final DoubleMatrix phase = new DoubleMatrix(g.getRowSize(), g.getColumnSize());
			for (int i = 1; i <= g.getRowSize(); i++) {
				for (int j = 1; j <= g.getColumnSize(); j++) {
					// The argument is in radians and is converted to degrees; for example, g = j
					// gives 90.
					phase.setElement(i, j, Math.toDegrees(g.getElement(i, j).arg().doubleValue()));
				}
			}
			// The list order is gain first, then phase, and plot reads the two entries by that
			// order.
			gainPhase.add(new ArrayList<>(Arrays.asList(gain, Unwrap.unwrapRowWise(phase))));
		}
		return gainPhase;
	}

	/**
	 * ゲイン[dB]と位相[deg]を上下2つのキャンバスに, 対数の周波数軸で描きます。
	 * 
	 * @param gnuplot the gnuplot
	 * @param angularFrequencies 角周波数[rad/s]の行ベクトル
	 */
	public void plot(Gnuplot gnuplot, DoubleMatrix angularFrequencies) {
		final List<List<DoubleMatrix>> gainPhase = getGainAndPhase(angularFrequencies);
		// These start with zero rows but as many columns as there are frequencies, so each
		// appendDown adds rows of matching width.
		DoubleMatrix gain = new DoubleMatrix(0, angularFrequencies.length());
		DoubleMatrix phase = new DoubleMatrix(0, angularFrequencies.length());
		final List<String> names = new ArrayList<>();
		for (int input = 1; input <= gainPhase.size(); input++) {
			// The gain is converted with 20·log10|G|, so |G| = 0.1 gives -20 dB. Rows are stacked
			// by input and then output, which matches the order of the names built below.
			gain = gain.appendDown(gainPhase.get(input - 1).get(0).log10ElementWise().multiply(20));
			phase = phase.appendDown(gainPhase.get(input - 1).get(1));
			for (int output = 1; output <= this.system.getOutputSize(); output++) {
				names.add("G(" + output + "," + input + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		// The canvas grid is two rows by one column: row 0 holds the gain and row 1 the phase.
		gnuplot.createCanvas(2, 1);
		final DoubleMatrix[] data = {gain, phase};
		final String[] labels = {"gain [dB]", "phase [deg]"}; //$NON-NLS-1$ //$NON-NLS-2$
		for (int row = 0; row < 2; row++) {
			final Canvas canvas = gnuplot.getCanvas(row, 0);
			canvas.setGridVisible(true);
			canvas.setTitle(row == 0 ? "Bode Diagram" : ""); //$NON-NLS-1$ //$NON-NLS-2$
			canvas.setXLabel("w [rad/s]"); //$NON-NLS-1$
			canvas.setYLabel(labels[row]);
			canvas.semilogx(angularFrequencies, data[row], names.toArray(new String[0]));
		}
	}
}
