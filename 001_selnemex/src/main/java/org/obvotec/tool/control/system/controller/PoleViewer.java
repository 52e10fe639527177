/*
 * Computes the poles of the closed loop, the eigenvalues of A − BF for the stored model, and the
 * observer poles, the eigenvalues of the observer's A matrix, then plots both sets as points in
 * the complex plane with Gnuplot. plot() is the entry point. It computes both pole sets, then
 * setupRange() stores the extremes of their real and imaginary parts in the four range fields,
 * then plotPoles() reads those fields, so setupRange() must run first. The real range is widened
 * so that it always includes zero.
 */
package org.obvotec.tool.control.system.controller;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.util.Pause;
import org.obvotec.tool.control.system.LinearSystemOperator;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * 閉ループ系の極と観測器の極を描画するクラスである。
 */
public class PoleViewer {
	/**
	 * Factor applied to every range bound before it is sent to Gnuplot, so the outermost poles sit
	 * inside the frame; for example, xMin -4 becomes -6.
	 */
	private static final double RATIO_OF_VIEWREGION_MAXVALUE = 1.5;

	/**
	 * Width of the empty side of the real axis relative to the occupied side, used when all real
	 * parts share one sign.
	 */
	private static final double RATIO_OF_NEGATIVE_POSITIVE_REGION = 0.25;

	private LinearSystemOperator linearModel;

	/**
	 * The four bounds are written by setupRange() and read by plotPoles(), and they hold the
	 * extremes before the 1.5 scaling.
	 */
	private double xMax;

	private double xMin;

	private double yMax;

	private double yMin;

	/**
	 * @param linearModel linearModel
	 */
	public PoleViewer(final LinearSystemOperator linearModel) {
		this.linearModel = linearModel;
	}

	/**
	 * 閉ループ系の極と監視系の極を同時にグラフに描く。<br>
	 * 
	 * @param F 状態フィードバックゲイン
	 * @param observer 監視系。
	 * @throws InterruptedException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public void plot(final Matrix F, final LinearSystemOperator observer) throws InterruptedException, IOException {
		Matrix A = this.linearModel.getA();
		Matrix B = this.linearModel.getB();
		Matrix Ah = observer.getA();

		/* 1. 閉ループ系の極の値を求める */
		NumericalMatrixOperator<?> closedLoopPoles = ((NumericalMatrixOperator) A.subtract(B.multiply(F))).eigenValue();

		/* 2. 監視系の極の値を求める */
		NumericalMatrixOperator<?> observerPoles = ((NumericalMatrixOperator) Ah).eigenValue();

		/* 3. 描画領域を設定する。 */
		setupRange(closedLoopPoles, observerPoles);

		/* 4. 極をプロットする。 */
		plotPoles(closedLoopPoles, observerPoles);
	}

	private void plotPoles(NumericalMatrixOperator<?> closedLoopPoles, NumericalMatrixOperator<?> observerPoles) throws InterruptedException, IOException {
		Gnuplot gp = new Gnuplot();
		Canvas canvas = gp.createCanvas();
		canvas.doCommand("set data style points");
		canvas.setXLabel("Re");
		canvas.setYLabel("Im");
		canvas.setGridVisible(true);
		canvas.setTitle("Closed-loop poles and observer poles");

		// Example: stored real bounds -4 and 1 are sent as the range [-6.0:1.5].
		canvas.doCommand("set xrange [" + RATIO_OF_VIEWREGION_MAXVALUE * this.xMin + ":" + RATIO_OF_VIEWREGION_MAXVALUE * this.xMax + "]");
		canvas.doCommand("set yrange [" + RATIO_OF_VIEWREGION_MAXVALUE * this.yMin + ":" + RATIO_OF_VIEWREGION_MAXVALUE * this.yMax + "]");

		canvas.plot((DoubleMatrix) closedLoopPoles.getRealPart().transpose(), (DoubleMatrix) closedLoopPoles.getImaginaryPart().transpose(), new String[]{"closed-loop poles"});
		// 描画先を追加できるように設定し、追加描画。
		canvas.setHolding(true);

		// Drawn while holding is on, so the observer poles are added to the same plot instead of
		// replacing the closed-loop poles.
		canvas.plot((DoubleMatrix) observerPoles.getRealPart().transpose(), (DoubleMatrix) observerPoles.getImaginaryPart().transpose(), new String[]{"observer poles"});

		// 追加描画を終了する。
		canvas.setHolding(false);

		// The Gnuplot session is closed only after Pause.pause() returns.
		Pause.pause();

		// Gnuplotを終了する。
		gp.close();
	}

	private void setupRange(final NumericalMatrixOperator<?> closedLoopPoles, final NumericalMatrixOperator<?> observerPoles) {
		/* 3. 描画領域を求める。 */
		DoubleMatrix realPart = (DoubleMatrix) closedLoopPoles.getRealPart().appendDown(observerPoles.getRealPart());
		DoubleMatrix imagPart = (DoubleMatrix) closedLoopPoles.getImaginaryPart().appendDown(observerPoles.getImaginaryPart());
		// Extremes are taken over both pole sets stacked together, so one frame fits the
		// closed-loop poles and the observer poles.
		this.xMax = realPart.max().doubleValue();
		this.xMin = realPart.min().doubleValue();
		this.yMax = imagPart.max().doubleValue();
		this.yMin = imagPart.min().doubleValue();
		// With every real part negative, the right bound becomes a quarter of the left span; real
		// parts -4 and -2 give xMin -4 and xMax 1.
		if (this.xMax < 0) {
			this.xMax = -this.xMin * RATIO_OF_NEGATIVE_POSITIVE_REGION;
		} else {
			/*	do nothing */
		}

		// Mirror case: with every real part positive, the left bound becomes minus a quarter of
		// xMax, so zero stays in view.
		if (this.xMin > 0) {
			this.xMin = -this.xMax * RATIO_OF_NEGATIVE_POSITIVE_REGION;
		} else {
			/*	do nothing */
		}
	}
}
