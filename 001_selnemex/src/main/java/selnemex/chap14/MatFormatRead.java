package selnemex.chap14;

import java.io.IOException;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxMatrix;

/**
 * matファイル a.mat を読み込むサンプルプログラム
 */
public class MatFormatRead {
	
	/**
	 * @param args
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		// The relative path a.mat is resolved against the working directory.
		Matrix a = MatxMatrix.readMatFormat("a.mat");
		a.print("a");
	}
}
