/*
 * Runs a console benchmark that times six numerical tasks, folds the times into one score and
 * prints the results page by page next to stored entries. The measured times and the score fill a
 * 1-by-7 vector ts. ts is wrapped with two message labels into a MatxList and passed, with the
 * inherited data, to printBenchTable and printResult. Pause.pause separates the description, the
 * measurements and each result page.
 */
package org.obvotec.tool.control.util;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.ode.SolverStopException;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.nfc.util.ElapsedTimer;
import org.obvotec.nfc.util.Pause;

/**
 * MATX ベンチマーク
 *
 */
public class Bench2 extends Bench {

	/**
	 * ベンチマークを実行します.
	 * 
	 * @param args コマンドライン引数(使用しない)
	 * @throws InterruptedException 待機中に割り込まれた場合
	 * @throws IOException 入出力エラーが発生した場合
	 * @throws SolverStopException 微分方程式の求解が停止した場合
	 */
	public static void main(String[] args) throws InterruptedException, IOException, SolverStopException {
		Bench2 bench = new Bench2();
		bench.run();
	}

	/**
	 * {@inheritDoc}
	 */
	public void run() throws InterruptedException, IOException, SolverStopException {
		// ///////////////////////////////////////////////////////////////////////////////
		//
		// banner
		System.out.println("**************************************************************");
		System.out.println(Messages.getString("Bench2.1")); //$NON-NLS-1$
		System.out.println("*                                                            *");
		System.out.println("*  info@bench.example                                        *");
		System.out.println("*                                                            *");
		System.out.println(Messages.getString("Bench2.5")); //$NON-NLS-1$
		System.out.println("**************************************************************");
		System.out.println("");
		System.out.println("");

		// ///////////////////////////////////////////////////////////////////////////////
		//
		// description of MATX BENCH
		System.out.println(Messages.getString("Bench2.7")); //$NON-NLS-1$
		System.out.println("");
		System.out.println(Messages.getString("Bench2.9")); //$NON-NLS-1$
		System.out.println(Messages.getString("Bench2.10")); //$NON-NLS-1$
		System.out.println(Messages.getString("Bench2.11")); //$NON-NLS-1$
		System.out.println(Messages.getString("Bench2.12")); //$NON-NLS-1$
		System.out.println(Messages.getString("Bench2.13")); //$NON-NLS-1$
		System.out.println(Messages.getString("Bench2.14")); //$NON-NLS-1$
		System.out.println("");
		System.out.println(Messages.getString("Bench2.15")); //$NON-NLS-1$
		System.out.println("");
		Pause.pause();

		// 計測時間と総合評価値のベクトル
		DoubleMatrix ts = new DoubleMatrix(1, 7);

		// ///////////////////////////////////////////////////////////////////////////////
		//
		// 00 measure your environment now
		//
		System.out.println("");
		System.out.println(Messages.getString("Bench2.16")); //$NON-NLS-1$
		System.out.println("");
		System.out.println(Messages.getString("Bench2.17")); //$NON-NLS-1$
		System.out.println("");

		ElapsedTimer timer = new ElapsedTimer();

		DoubleMatrix a = DoubleMatrix.uniformRandom(500);
		// The timer is restarted right before each task and read right after, so matrix generation
		// and printing stay outside the measured span.
		timer.start();
		a.multiply(a);
		ts.setElement(1, timer.getElapsedTime());
		System.out.print("   " + format(ts.getDoubleElement(1))); //$NON-NLS-1$

		a = DoubleMatrix.uniformRandom(500);
		timer.start();
		a.inverse();
		ts.setElement(2, timer.getElapsedTime());
		System.out.print("   " + format(ts.getDoubleElement(2))); //$NON-NLS-1$

		a = DoubleMatrix.uniformRandom(350);
		timer.start();
		a.eigenValue();
		ts.setElement(3, timer.getElapsedTime());
		System.out.print("   " + format(ts.getDoubleElement(3))); //$NON-NLS-1$

		// Builds 2^19 = 524288 complex entries, each with a random real part and an imaginary part
		// of 1, by adding ones times i to a random vector; the cast relies on the sum being a
		// complex matrix.
		DoubleComplexMatrix b = (DoubleComplexMatrix)DoubleMatrix.uniformRandom(1, (int)Math.pow(2.0d, (double)19)).add((Matrix)DoubleMatrix.ones(1, (int)Math.pow(2.0d, (double)19)).multiply((Scalar)new DoubleComplexNumber(0.0, 1.0)));
		timer.start();
		b.fft();
		ts.setElement(4, timer.getElapsedTime());
		System.out.print("   " + format(ts.getDoubleElement(4))); //$NON-NLS-1$

		a = new DoubleMatrix(1, 2000000);
		timer.start();
		// The loop runs from 1 to 2000000 because element indices go from 1 to the column count.
		for(int i = 1; i <= 2000000; i++) {
			a.setElement(i, 1);
		}
		ts.setElement(5, timer.getElapsedTime());
		System.out.print("   " + format(ts.getDoubleElement(5))); //$NON-NLS-1$

		timer.start();
		ode(10.0);
		ts.setElement(6, timer.getElapsedTime());
		System.out.print("   " + format(ts.getDoubleElement(6))); //$NON-NLS-1$

		// 基準時間との比の幾何平均を総合評価値とする
		double merit = ((DoubleMatrix)js5.divideElementWise(ts.getSubVector(1, 6))).powerElementWise(1.0 / 6.0).product().doubleValue();
		ts.setElement(7, merit);
		System.out.print("   " + format(ts.getDoubleElement(7))); //$NON-NLS-1$

		Pause.pause();

		MatxList mine = new MatxList(new Object[]{Messages.getString("Bench2.18"), Messages.getString("Bench2.19"), ts});
		int number = data.size();
		printBenchTable(data, mine);

		// (number + 6) / 7 is number/7 rounded up, so each pass prints up to seven entries. With
		// number = 10 the loop runs twice, covering 1 to 7 and 8 to 14; with number = 0 nothing is
		// printed.
		for(int i = 0; i < (number + 6) / 7; i++) {
			// Only the last page gets the Bench2.20 heading; earlier pages get Bench2.21.
			if(i == (number + 6) / 7 - 1) {
				System.out.println(Messages.getString("Bench2.20")); //$NON-NLS-1$
				System.out.println("");
			} else {
				System.out.println(Messages.getString("Bench2.21")); //$NON-NLS-1$
				System.out.println("");
			}
			printResult(data, 1 + i * 7, (i + 1) * 7, mine);
			System.out.println("");
			Pause.pause();
		}
	}
}
