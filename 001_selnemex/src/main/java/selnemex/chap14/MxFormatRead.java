/*
 * Reads back data.mx as MxFormatWrite lays it out. One stream yields an int, a string, a matrix
 * and a list in turn, and it is closed before the values are printed.
 */
package selnemex.chap14;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxInteger;
import org.obvotec.nfc.matx.MatxList;
import org.obvotec.nfc.matx.MatxMatrix;
import org.obvotec.nfc.matx.MatxString;

/**
 * MxFormatWriteで保存されたmxファイルdata.mxを読み込むサンプルプログラム
 */
public class MxFormatRead {
	
	/**
	 * @param args
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {
		InputStream input = new FileInputStream("data.mx");
		// Each read continues on the shared stream where the previous one stopped, so these calls
		// keep the order a, b, c, d used when writing.
		int a = MatxInteger.readMxFormat(input);
		String b = MatxString.readMxFormat(input).toString();
		Matrix c = MatxMatrix.readMxFormat(input);
		MatxList d = MatxList.readMxFormat(input);
		input.close();

		// 表示
		System.out.println("a = " + a);
		System.out.println("b = " + b);
		c.print("c");
		d.print("d");
	}
}
