/*
 * Computes the discrete Fourier transform of each row of a real matrix, treating the row as a run
 * of samples, and draws a power spectrum with Gnuplot. The length-N overload truncates or
 * zero-pads the columns before it transforms. The plot overloads default to a sampling interval of
 * 1 and a length equal to the column count.
 */
package org.obvotec.tool.matrix;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.tool.graph.gnuplot.Canvas;
import org.obvotec.tool.graph.gnuplot.Gnuplot;

@SuppressWarnings("javadoc")
public class Dft {
	public static DoubleComplexMatrix dft(DoubleMatrix matrix) {//観測の行列でＸ
		DoubleMatrix X = matrix;
		int N;//観測点数
			N = X.getColumnSize();
		DoubleNumber unit = X.getElement(1,1);
		DoubleNumber pi = unit.createPI();
		DoubleComplexNumber j = new DoubleComplexNumber(0,1);
		DoubleMatrix W0 = new DoubleMatrix(IntMatrix.series(0,N-1)).transpose();
		
		W0 = W0.multiply(pi.multiply(2).divide(N));//2π*[0 1 2 ... n-1]/Nの行列　if(N==4)列[0 π/2 π 3*π/2] pi=unit.createPI() 
		
		// Wn holds e^(-j·2πn/N). Raising it element-wise to the power k below gives the k-th DFT
		// kernel; for N = 4, Wn = [1, -j, -1, j].
		DoubleComplexMatrix Wn = new DoubleComplexMatrix(W0).multiply((Scalar)j).unaryMinus().expElementWise();
		DoubleComplexMatrix Y = (DoubleComplexMatrix) j.createZeroGrid(X.getRowSize(),X.getColumnSize());
		for(int k=0;k<=N-1;k++){
			// X times the kernel column sums X(r,n+1)·e^(-j2πkn/N) over n, so column k+1 of Y
			// holds frequency k for every row at once.
			Y.setColumnVector(k+1,new DoubleComplexMatrix(X).multiply((DoubleComplexMatrix)Wn.powerElementWise((k))));
		}
		
		return Y;
	}
	
	public static DoubleComplexMatrix dft(DoubleMatrix matrix ,int N) {
		
		DoubleMatrix X = matrix;
		DoubleNumber unit = X.getElement(1,1);
		
		DoubleComplexNumber j = new DoubleComplexNumber(0,1);
		DoubleNumber pi = unit.createPI();
		
		int n = X.getColumnSize();
		// A smaller N keeps the first N columns and a larger N appends N-n zero columns, so X ends
		// with exactly N columns to match the kernel length.
		if(N<=n){
			X = X.getSubMatrix(1,X.getRowSize(),1,N);
		} else if(N>n){
			X = X.appendRight((DoubleMatrix) unit.createZeroGrid(X.getRowSize(),N-n));
		}
		
		DoubleMatrix W0 = new DoubleMatrix(IntMatrix.series(0,N-1)).transpose();
		
		W0 = W0.multiply(pi.multiply(2).divide(N));

		DoubleComplexMatrix Wn = new DoubleComplexMatrix(W0).multiply((Scalar)j).unaryMinus().expElementWise();

		DoubleComplexMatrix Y = (DoubleComplexMatrix) j.createZeroGrid(X.getRowSize(),X.getColumnSize());
		for(int  k=0;k<=N-1;k++){
			Y.setColumnVector(k+1,new DoubleComplexMatrix(X).multiply((DoubleComplexMatrix)Wn.powerElementWise((k))));
		}
		
		return Y;
	}
	
	public static Gnuplot plot(DoubleMatrix X) throws IOException{
		double dt = 1f;
		return plot(X,dt);
	}	
	public static Gnuplot plot(DoubleMatrix x ,double samplingInterval) throws IOException {
		int size = x.getColumnSize();
		return plot(x,samplingInterval,size);
	}
	public static Gnuplot plot(DoubleMatrix x ,double samplingInterval,int size) throws IOException {
		
		DoubleComplexMatrix y = Dft.dft(x, size);
		// The frequency axis is k/(samplingInterval·size) for k below size/2; size 8 with interval
		// 0.01 gives 0, 12.5, 25 and 37.5 Hz.
		DoubleMatrix w = new DoubleMatrix(IntMatrix.series(0,size/2-1)).divide((double)(samplingInterval*size));
		
		// Power is the real part of Y times its conjugate, divided by size; only the first size/2
		// entries are plotted, matching the length of w.
		DoubleMatrix power = y.multiplyElementWise((DoubleComplexMatrix)y.conjugate()).getRealPart().divide((double)size);
		
		Gnuplot gnuplot = new Gnuplot();
		Canvas canvas = gnuplot.createCanvas();
		canvas.setXLabel("Frequency [Hz]");
		canvas.setYLabel("Power");
		canvas.setTitle("dft plot");
		
		canvas.plot(w,(DoubleMatrix)power.getSubVector(1,size/2));
						
		
		
		return gnuplot;
	}

}
