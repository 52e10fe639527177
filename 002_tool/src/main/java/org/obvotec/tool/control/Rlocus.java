package org.obvotec.tool.control;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

/**
 * 根軌跡を描きます。
 */
public class Rlocus {

	private Rlocus() {
	}

	/**
	 * 開ループ伝達関数 num/den にゲインkをかけた閉ループの特性多項式 den + k num の根を, 各ゲインについて描きます。
	 * 開ループの極を×, 零点を○で示します。
	 * 
	 * @param gnuplot the gnuplot
	 * @param numerator 分子の係数の行ベクトル(Tf2ssと同じ降べきの順)
	 * @param denominator 分母の係数の行ベクトル(降べきの順, 分子より次数が低くない)
	 * @param gains ゲインの行ベクトル
	 * @return gnuplot
	 */
	public static Gnuplot plot(Gnuplot gnuplot, DoubleMatrix numerator, DoubleMatrix denominator, DoubleMatrix gains) {
		final DoublePolynomial num = new DoublePolynomial(numerator.flipLeftRight());
		final DoublePolynomial den = new DoublePolynomial(denominator.flipLeftRight());
		final int n = den.getDegree();
		final int K = gains.length();
		final DoubleMatrix re = new DoubleMatrix(n, K);
		final DoubleMatrix im = new DoubleMatrix(n, K);
		DoubleComplexMatrix previous = null;
		for (int k = 1; k <= K; k++) {
			final DoubleComplexMatrix roots = den.add(num.multiply(gains.getDoubleElement(k))).getRoots();
			// Each branch takes the nearest root to its point at the previous gain, so that the
			// lines follow the branches.
			final boolean[] taken = new boolean[n];
			for (int branch = 1; branch <= n; branch++) {
				int nearest = 0;
				double best = Double.POSITIVE_INFINITY;
				for (int m = 1; m <= n; m++) {
					final double distance = previous == null ? m : roots.getElement(m).subtract(previous.getElement(branch)).abs().getRealPartValue();
					if (!taken[m - 1] && distance < best) {
						best = distance;
						nearest = m;
					}
				}
				taken[nearest - 1] = true;
				re.setElement(branch, k, roots.getElement(nearest).getRealPartValue());
				im.setElement(branch, k, roots.getElement(nearest).getImaginaryPartValue());
			}
			previous = new DoubleComplexMatrix(re.getColumnVector(k), im.getColumnVector(k));
		}
		final String[] names = new String[n];
		for (int branch = 1; branch <= n; branch++) {
			names[branch - 1] = "branch " + branch; //$NON-NLS-1$
		}
		final Canvas canvas = gnuplot.createCanvas();
		canvas.setGridVisible(true);
		canvas.setTitle("Root Locus"); //$NON-NLS-1$
		canvas.setXLabel("Re"); //$NON-NLS-1$
		canvas.setYLabel("Im"); //$NON-NLS-1$
		canvas.plot(re, im, names);
		canvas.setHolding(true);
		plotPoints(canvas, den.getRoots(), "poles", "with points 1 2"); //$NON-NLS-1$ //$NON-NLS-2$
		plotPoints(canvas, num.getRoots(), "zeros", "with points 3 6"); //$NON-NLS-1$ //$NON-NLS-2$
		canvas.setHolding(false);
		return gnuplot;
	}

	private static void plotPoints(Canvas canvas, DoubleComplexMatrix points, String name, String style) {
		if (points.length() > 0) {
			canvas.plot(points.getRealPart().transpose(), points.getImaginaryPart().transpose(), new String[] {name}, new String[0], new String[] {style});
		}
	}
}
