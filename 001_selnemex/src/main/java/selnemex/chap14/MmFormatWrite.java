/*
 * Builds an int, a string, the 2x2 matrix [1 2; 3 4] and a three-element list. It then writes each
 * one as MM-format text into data.mm under its own name, a, b, c and d, through a single Writer
 * that is closed after the last write.
 */
package selnemex.chap14;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matx.MatxInteger;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.matx.MatxString;
import org.obvotec.nfc.scalar.DoubleComplexNumber;

/**
 * MM形式のテキストファイルdata.mmを作成するサンプルプログラム
 */
public class MmFormatWrite {
	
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

		// The list mixes an autoboxed Integer 1, a Double 1.2 and the complex number 3+4i.
		Object[] objects = new Object[] {
			1, new Double(1.2), new DoubleComplexNumber(3, 4)
		};
		MatxList d = new MatxList(objects);
		
		Writer output = new FileWriter("data.mm");
		MatxInteger.writeMmFormat(a, output, "a");
		MatxString.writeMmFormat(b, output, "b");
		c.writeMmFormat(output, "c", true);
		d.writeMmFormat(output, "d", true);
		output.close();
	}
}
