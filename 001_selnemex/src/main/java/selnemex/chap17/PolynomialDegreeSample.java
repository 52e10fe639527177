package selnemex.chap17;

import org.obvotec.nfc.scalar.Polynomial;

/**
 * 多項式の次数を返すサンプルプログラム
 */
public class PolynomialDegreeSample {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Renames the variable of 2s^2 + 3s + 4 to x, prints it and prints its degree, which is 2.
		Polynomial s = new Polynomial("s");
		
		// 多項式を作成
		Polynomial p = s.power(2).multiply(2).add(s.multiply(3)).add(4);		

		// 変数をxに変換
		p.setVariable("x");
		
		// Renaming the variable changes how p is printed, not its degree.
		p.print("p");
		
		// 次数を表示させる
		System.out.println("degree(p) = " + p.getDegree());
	}
}
