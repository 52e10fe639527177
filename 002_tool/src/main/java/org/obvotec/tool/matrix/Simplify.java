package org.obvotec.tool.matrix;

import java.util.List;

import org.obvotec.nfc.matrix.AnyRealRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.DoubleRationalPolynomialMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.AnyRealPolynomial;
import org.obvotec.nfc.scalar.AnyRealRationalPolynomial;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoublePolynomial;
import org.obvotec.nfc.scalar.DoubleRationalPolynomial;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.nfc.scalar.Scalar;
import org.obvotec.tool.control.Ss2tfn;
import org.obvotec.tool.control.Tfm2ss;

/**
 * 伝達関数の簡約化を行います。
 * make simplified transfer System.
 *
 */
public class Simplify {

	/**
	 * for test.
	 * 
	 * @param args Unused.
	 */
	public static void main(String[] args) {
		// The demo input is (s+1)/((s+1)(s+2)), whose common factor s+1 is the case being
		// simplified.
		DoublePolynomial p = new DoublePolynomial("s");
		DoubleRationalPolynomial g = new DoubleRationalPolynomial(p.add(1), p.add(1).multiply(p.add(2)));
		DoubleRationalPolynomial g2 = Simplify.simplify(g);
		p.print();
		g.print();
		g2.print();
		
	}
	/**
	 * make simplified transfer System.<p>
	 * 
	 * この関数は特殊な場合にシステムの伝達関数を簡約化します。このシステムは状態空間形式に変形され、接続されているた
	 * め、簡約化される可能性があります。
	 * 
	 * これは特殊な場合に、伝達関数の分子または分母は共通項をもっているため、簡約化は注意して用いられています。
	 * 
	 * このシステムが特別な型でないとき、伝達関数は不変です。
	 * @param originalSystem Original system
	 * @param tolerance 公差（tolerance）
	 * @return simplified transfer system
	 */
	public static DoubleRationalPolynomial simplify(DoubleRationalPolynomial originalSystem , double tolerance) {
		
		DoublePolynomial n = (DoublePolynomial)originalSystem.getNumerator();
		DoublePolynomial d = (DoublePolynomial)originalSystem.getDenominator();
		
		// When the numerator degree is higher, n = q*d + r is split first. Only the proper part
		// r/d goes through the state-space round trip, and q is added back at the end.
		if(n.getDegree() > d.getDegree()) {//分母より分子の方が次数が高い
			
			// deconv returns the quotient first and the remainder second. For example,
			// (s^2+3s+3)/(s+1) gives q = s+2 and r = 1.
			List<DoubleMatrix> tmp = Deconv.deconv(n.getCoefficients(), d.getCoefficients());
			DoubleMatrix q = tmp.get(0);
			DoubleMatrix r = tmp.get(1);
			DoubleRationalPolynomial newSystem = new DoubleRationalPolynomial(new DoublePolynomial(r) , d);
			
			// The single transfer function is wrapped as a 1 x 1 matrix, and tolerance is
			// forwarded unchanged.
			List<DoubleMatrix> tmp2 = Tfm2ss.tfm2ss(new DoubleRationalPolynomialMatrix(new DoubleRationalPolynomial[]{newSystem}), 1 , tolerance);
			DoubleMatrix A = tmp2.get(0);
			DoubleMatrix B = tmp2.get(1);
			DoubleMatrix C = tmp2.get(2);
			DoubleMatrix D = tmp2.get(3);
			newSystem = (DoubleRationalPolynomial)Ss2tfn.ss2tfn(A, B, C, D).add(new DoublePolynomial(q));
			
			return newSystem;
			
		}else{
			
			// When the degrees are equal or the numerator degree is lower, the original is
			// realised directly with no division.
			List<DoubleMatrix> tmp = Tfm2ss.tfm2ss(new DoubleRationalPolynomialMatrix(new DoubleRationalPolynomial[]{originalSystem}), 1 , tolerance);
			DoubleMatrix A = tmp.get(0);
			DoubleMatrix B = tmp.get(1);
			DoubleMatrix C = tmp.get(2);
			DoubleMatrix D = tmp.get(3);
			
			DoubleRationalPolynomial newSystem = Ss2tfn.ss2tfn(A, B, C, D);
			
			return newSystem;
		}
	}
	
	/**
	 * 伝達関数の簡約化をします。
	 * @param g original system.
	 * @return simplified transfer system.
	 */
	public static DoubleRationalPolynomial simplify(DoubleRationalPolynomial g){
		// -1 is forwarded as-is to the tolerance overload. No tolerance is computed here.
		double tolerance = -1;
		return simplify(g, tolerance);
	}
	
	/**
	 * if there is a real coefficient in the matrix $G.<p>
	 * 
	 * This function makes simplification of the transfer function in the very special cases. The transformation to the state space representation and the reconnection make more possible simplification but in the special case the transfer function numerator or denominator can have the common terms. That case the transfer function is not changed if there is no algorithm. 
	 * @param G original system matrix.
	 * @param tolerance tolerance
	 * @return simplified transfer system matrix
	 */
	public static DoubleRationalPolynomialMatrix simplify(DoubleRationalPolynomialMatrix G , double tolerance) {
		// Each entry is simplified on its own, and the result keeps the shape of G.
		DoubleRationalPolynomialMatrix GG = new DoubleRationalPolynomialMatrix(G.getRowSize(), G.getColumnSize());
		for(int i = 1 ; i <= G.getRowSize() ; i ++) {
			for(int j = 1 ; j <= G.getColumnSize() ; j ++) {
				DoubleRationalPolynomial g = (DoubleRationalPolynomial) G.getElement(i, j);
				GG.setElement(i, j, (Scalar)simplify(g, tolerance));
			}
		}
		return GG;
	}
	
	/**
	 *　伝達行列の簡約化をします。
	 * @param G original system matrix.
	 * @return simplified transfer system matrix
	 */
	public static DoubleRationalPolynomialMatrix simplify(DoubleRationalPolynomialMatrix G) {
		double tolerance = -1;
		return simplify(G, tolerance);
	}
	
	/**
	 * make simplified transfer system matrix.
	 * @param G original matrix.
	 * @param tolerance tolerance.
	 * @return simplified matrix
	 */
	public static <RS extends RealNumericalScalar<RS , RM , CS , CM> , RM extends RealNumericalMatrix<RS , RM , CS , CM> , CS extends ComplexNumericalScalar<RS , RM , CS , CM> , CM extends ComplexNumericalMatrix<RS , RM , CS , CM>>AnyRealRationalPolynomialMatrix<RS , RM , CS , CM> simplify(AnyRealRationalPolynomialMatrix<RS , RM , CS , CM> G , RS tolerance) {
		// Element (1,1) serves as the array factory, so G must have at least one element.
		AnyRealRationalPolynomial<RS , RM , CS , CM>[][] gg =(AnyRealRationalPolynomial<RS , RM , CS , CM>[][]) ((AnyRealRationalPolynomial<RS , RM , CS , CM>)G.getElement(1, 1)).createArray(G.getRowSize(), G.getColumnSize());
		AnyRealRationalPolynomialMatrix<RS , RM ,CS , CM> GG = new AnyRealRationalPolynomialMatrix<RS , RM , CS , CM>(G.getRowSize() , G.getColumnSize() , gg);
		for(int i = 1 ; i <= G.getRowSize() ; i++) {
			for(int j = 1 ; j <= G.getColumnSize() ; j++) {
				AnyRealRationalPolynomial<RS , RM , CS , CM> g = (AnyRealRationalPolynomial<RS , RM , CS , CM>) G.getElement(i , j);
				GG.setElement(i , j , simplify(g , tolerance));
			}
		}
		return GG;
	}
	
	
	/**
	 * make simplified transfer system matrix.
	 * @param G original matrix.
	 * @return simplified matrix
	 */
	public static <RS extends RealNumericalScalar<RS , RM , CS , CM> , RM extends RealNumericalMatrix<RS , RM , CS , CM> , CS extends ComplexNumericalScalar<RS , RM , CS , CM> , CM extends ComplexNumericalMatrix<RS , RM , CS , CM>>AnyRealRationalPolynomialMatrix<RS , RM , CS , CM> simplify(AnyRealRationalPolynomialMatrix<RS , RM , CS , CM> G) {
		// The unit from the numerator's constant coefficient only supplies the scalar type for -1,
		// matching the double overloads.
		RS sunit = (RS) (((AnyRealPolynomial<RS , RM , CS , CM>)(((AnyRealRationalPolynomial<RS , RM , CS , CM>) G.getElement(1 , 1)).getNumerator())).getCoefficient(0)).createUnit();
		RS tolerance = (RS) sunit.create(-1);
		return simplify(G , tolerance);
	}
	
	/**
	 * make simplified transfer system.
	 * @param g original system
	 * @return simplified system
	 */
	public static <RS extends RealNumericalScalar<RS , RM , CS , CM> , RM extends RealNumericalMatrix<RS , RM , CS , CM> , CS extends ComplexNumericalScalar<RS , RM , CS , CM> , CM extends ComplexNumericalMatrix<RS , RM , CS , CM>>AnyRealRationalPolynomial<RS , RM , CS , CM> simplify(AnyRealRationalPolynomial<RS , RM , CS , CM> g) {
		RS sunit = (RS) (((AnyRealPolynomial<RS , RM , CS , CM>) (g.getNumerator())).getCoefficient(0)).createUnit();
		RS tolerance = (RS) sunit.create(-1);
		return simplify(g , tolerance);
	}
	
	/**
	 * make simplified transfer system.
	 * @param originalSystem original transfer system
	 * @param tolerance tolerance
	 * @return simplified transfer system
	 */
	public static <RS extends RealNumericalScalar<RS , RM , CS , CM> , RM extends RealNumericalMatrix<RS , RM , CS , CM> , CS extends ComplexNumericalScalar<RS , RM , CS , CM> , CM extends ComplexNumericalMatrix<RS , RM , CS , CM>>AnyRealRationalPolynomial<RS , RM , CS , CM> simplify(AnyRealRationalPolynomial<RS , RM , CS , CM> originalSystem , RS tolerance) {
		AnyRealPolynomial<RS , RM , CS , CM> n = (AnyRealPolynomial<RS , RM , CS , CM>)originalSystem.getNumerator();
		AnyRealPolynomial<RS , RM , CS , CM> d = (AnyRealPolynomial<RS , RM , CS , CM>)originalSystem.getDenominator();
		
		if(n.getDegree() > d.getDegree()) {//分母より分子の方が次数が高い
			
			List<RM> tmp = Deconv.deconv(n.getCoefficients(), d.getCoefficients());
			RM q = tmp.get(0);
			RM r = tmp.get(1);
			AnyRealRationalPolynomial<RS , RM , CS , CM> newSystem = new AnyRealRationalPolynomial<RS , RM , CS , CM>(new AnyRealPolynomial<RS , RM , CS , CM>(r) , d);
			// This is a one-element array, used only to build the 1 x 1 matrix that tfm2ss
			// expects.
			AnyRealRationalPolynomial<RS , RM , CS , CM>[] ns = (AnyRealRationalPolynomial<RS , RM , CS , CM>[]) newSystem.createArray(1);
			ns[0] = newSystem;

			
			List<RM> tmp2 = Tfm2ss.tfm2ss(newSystem.createGrid(ns), 1 , tolerance);
			RM A = tmp2.get(0);
			RM B = tmp2.get(1);
			RM C = tmp2.get(2);
			RM D = tmp2.get(3);
			// The realised proper part plus the quotient polynomial restores the improper degree.
			newSystem = (AnyRealRationalPolynomial<RS , RM , CS , CM>)(Ss2tfn.ss2tfn(A, B, C, D).add(new AnyRealPolynomial<RS , RM , CS , CM>(q)));
			
			return newSystem;
			
		}else{
			
			AnyRealRationalPolynomial<RS , RM , CS , CM>[] rp = (AnyRealRationalPolynomial<RS , RM , CS , CM>[]) originalSystem.createArray(1);
			rp[0] = originalSystem;
			List<RM> tmp = Tfm2ss.tfm2ss(originalSystem.createGrid(rp), 1 , tolerance);
			RM A = tmp.get(0);
			RM B = tmp.get(1);
			RM C = tmp.get(2);
			RM D = tmp.get(3);
			
			AnyRealRationalPolynomial<RS , RM , CS , CM>newSystem = Ss2tfn.ss2tfn(A, B, C, D);
			
			return newSystem;
		}
	}
	
}
