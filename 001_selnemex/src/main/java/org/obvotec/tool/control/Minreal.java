package org.obvotec.tool.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;

/**
 * 最小実現を求めます。可制御な部分を直交変換の階段形(可制御部分が上)で取り出し、その可観測な部分を直交変換の階段形(可観測部分が下、
 * C = [0 Co])で取り出します。変換はハウスホルダー変換で、ずらす向きのほかが0のベクトルは変換しません。
 */
public class Minreal {

	private Minreal() {
	}

	/**
	 * @param a 行列A
	 * @param b 行列B
	 * @param c 行列C
	 * @param d 行列D
	 * @return 最小実現の {A, B, C, D}
	 */
	public static List<Matrix> minreal(Matrix a, Matrix b, Matrix c, Matrix d) {
		final DoubleMatrix[] abc = {(DoubleMatrix)a, (DoubleMatrix)b, (DoubleMatrix)c};
		final double tolerance = 10 * Math.max(1, a.getRowSize()) * Math.ulp(1.0) * Math.max(1, Math.max(abc[0].frobNorm().doubleValue(), Math.max(abc[1].frobNorm().doubleValue(), abc[2].frobNorm().doubleValue())));
		final int controllable = staircase(abc, tolerance, false);
		keep(abc, 1, controllable);
		final int n = abc[0].getRowSize();
		final int observable = staircase(abc, tolerance, true);
		keep(abc, n - observable + 1, n);
		return new ArrayList<Matrix>(Arrays.asList(abc[0], abc[1], abc[2], d));
	}

	/** Keeps the states from..to (none when to is less). */
	private static void keep(DoubleMatrix[] abc, int from, int to) {
		if (to < from) {
			abc[0] = new DoubleMatrix(0, 0);
			abc[1] = new DoubleMatrix(0, abc[1].getColumnSize());
			abc[2] = new DoubleMatrix(abc[2].getRowSize(), 0);
			return;
		}
		abc[0] = (DoubleMatrix)abc[0].getSubMatrix(from, to, from, to);
		abc[1] = (DoubleMatrix)abc[1].getSubMatrix(from, to, 1, abc[1].getColumnSize());
		abc[2] = (DoubleMatrix)abc[2].getSubMatrix(1, abc[2].getRowSize(), from, to);
	}

	/**
	 * Brings (A, B) into the controllability staircase (the controllable states first), or (A, C) into the observability
	 * staircase (the observable states last), changing abc in place.
	 * 
	 * @return the number of controllable (observable) states
	 */
	private static int staircase(DoubleMatrix[] abc, double tolerance, boolean observability) {
		final int n = abc[0].getRowSize();
		DoubleMatrix g = observability ? abc[2].transpose() : abc[1];
		int found = 0;
		while (found < n) {
			final boolean[] used = new boolean[g.getColumnSize()];
			int rank = 0;
			while (found + rank < n) {
				// the rows still free: below the found states, or above them for the observability
				final int from = observability ? 1 : found + rank + 1;
				final int to = observability ? n - found - rank : n;
				int pivot = -1;
				double largest = tolerance;
				for (int j = 1; j <= g.getColumnSize(); j++) {
					double norm = 0;
					for (int i = from; i <= to; i++) {
						norm = Math.hypot(norm, g.getDoubleElement(i, j));
					}
					if (!used[j - 1] && norm > largest) {
						largest = norm;
						pivot = j;
					}
				}
				if (pivot < 0) {
					break;
				}
				used[pivot - 1] = true;
				final DoubleMatrix h = reflector(g, pivot, from, to, observability ? to : from);
				abc[0] = h.multiply(abc[0]).multiply(h);
				abc[1] = h.multiply(abc[1]);
				abc[2] = abc[2].multiply(h);
				g = h.multiply(g);
				rank++;
			}
			if (rank == 0) {
				break;
			}
			// the next input (output) to compress is the coupling of the block just found into the free states
			g = observability ? (DoubleMatrix)abc[0].getSubMatrix(n - found - rank + 1, n - found, 1, n).transpose() : (DoubleMatrix)abc[0].getSubMatrix(1, n, found + 1, found + rank);
			found += rank;
		}
		return found;
	}

	/**
	 * The Householder reflector H = I - 2 v v' / (v' v), v = x + sign(x_target) |x| e_target, that brings the column of g in
	 * the rows from..to onto the target row; the identity when the other rows are already 0.
	 */
	private static DoubleMatrix reflector(DoubleMatrix g, int column, int from, int to, int target) {
		final int n = g.getRowSize();
		final double[] v = new double[n];
		double norm = 0;
		boolean placed = true;
		for (int i = from; i <= to; i++) {
			v[i - 1] = g.getDoubleElement(i, column);
			norm = Math.hypot(norm, v[i - 1]);
			placed &= i == target || v[i - 1] == 0;
		}
		final DoubleMatrix h = DoubleMatrix.unit(n);
		if (placed) {
			return h;
		}
		v[target - 1] += (v[target - 1] < 0 ? -1 : 1) * norm;
		double vv = 0;
		for (double vi : v) {
			vv += vi * vi;
		}
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				h.setElement(i + 1, j + 1, (i == j ? 1 : 0) - 2 * v[i] * v[j] / vv);
			}
		}
		return h;
	}
}
