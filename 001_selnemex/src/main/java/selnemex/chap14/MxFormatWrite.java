/*
 * Builds the same four values as the MM-format sample: an int, a string, the matrix [1 2; 3 4] and
 * a mixed list. It writes them as MX data to data.mx under the names a, b, c and d.
 */
package selnemex.chap14;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxInteger;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.matx.MatxString;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

/**
 * MxFormatReadで読み込むmxファイルdata.mxを作成するサンプルプログラム
 */
public class MxFormatWrite {
	
	/**
	 * @param args
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		int a = 1;
		String b = "hello";
		// 2x2の2次元配列
		double[][] data = { {1,2}, {3,4} };
		DoubleMatrix c = new DoubleMatrix(data);

		Object[] objects = new Object[] {
			1, new Double(1.2), new DoubleComplexNumber(3, 4)
		};
		MatxList d = new MatxList(objects);
		
		OutputStream output = new FileOutputStream("data.mx");
		// MxFormatRead reads this stream back in exactly this order, so these writes must stay in
		// step with its reads.
		MatxInteger.writeMxFormat(a, output, "a");
		MatxString.writeMxFormat(b, output, "b");
		c.writeMxFormat(output, "c");
		d.writeMxFormat(output, "d");
		output.close();
	}
}
