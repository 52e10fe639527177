/*
 * Reorders the diagonal of a Schur-form T by following the target positions in idx, carrying the
 * orthogonal/unitary Q along. For each position i, it finds the entry with the smallest remaining
 * idx and moves it up to position i. The move is a chain of adjacent swaps, each done by a 2 x 2
 * Givens rotation on T from both sides and on Q from the right. idx is permuted alongside, so it
 * ends in ascending order. The result list holds Q first and then T.
 */
package org.obvotec.tool.matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleComplexMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.matrix.misc.GivensMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoubleComplexNumber;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * 実Schur形の固有値を順序付けるメソッドです。<p>
 * 
 * Complex Schur行列を順序付けるために{@link Orderschur}関数をご覧下さい。
 * 
 */
public class Schord {

	/**
	 * 実Schur形の固有値を順序付けます.<p>
	 * 
	 * このメソッドは直交行列Qとブロック対角Schur形行列の固有値のブロックを並び替えるためにブロック対角T（T=Q' * A * Q）
	 * を返します。各ブロックは実固有値または実対に重ねられた複素共役固有値のペアに対応しています。<br>
	 * 各ブロックの対角要素の左上隅は、実固有値、または、複素共役対の虚部に関連し非負です。ベクトル"idx"の要素は、"Q"と
	 * "T"が対角上の各ブロックの成分により順序付けされる特定の成分を含んでいます。<br>
	 * 繰り返しですが、iはベクトル"idx"のi番目の成分、"R"はGivens回転が一続きに付加された一続きです、したがって
	 * 、
	 * <pre>
	 *   R* R_(i-1) *・・・ * R_1* R
	 * </pre>
	 * は、"Q"の特定の組です、
	 * 
	 * ただしRはブロック{i,i+1]のブロック対角T内のすべてのブロックの中で最初の（左上）のブロックの下にある対角線を含
	 * んで次数の大きい対角線またはそれ以下のブロック線を取り除きます。このブロックは与えられた行列Tの対角上の最初の
	 * ブロックのはずです。行列"R"は順序でブロックを取り除きます。最新のブロックは最後に削除されます。
	 * 
	 * オプションの引数"idx"はブロック対角T内のブロックが並び替えられる前に"1 2 3・・・"の成分とN次のベクトルでなくて
	 * はなりません。
	 * @param Qi 直交行列
	 * @param Ti ブロック対角Schur形行列の固有値
	 * @param idx_ ブロック対角T内のブロックが並び替えされる前の"1 2 3・・・"の要素とN次のベクトル
	 * @return 要求された順序による順序付けされている入力行列Tと"Q"
	 */
	public static List<DoubleComplexMatrix> schord(DoubleMatrix Qi , DoubleMatrix Ti , IntMatrix idx_) {
		// Only T is checked for squareness; Q's size is not validated.
		if(Ti.getRowSize() != Ti.getColumnSize())
			throw new IllegalArgumentException(Messages.getString("Schord.0")); //$NON-NLS-1$
		int size = Ti.getRowSize();
		// This is an alias, not a copy, so the swaps below rearrange the caller's idx in place.
		IntMatrix idx = idx_;
		DoubleComplexMatrix To = new DoubleComplexMatrix(Ti);
		DoubleComplexMatrix Qo = new DoubleComplexMatrix(Qi);
		for(int i = 1 ; i <= size - 1 ; i++) {
			boolean flag = false;
			int k = i;
			// Finds the first position holding the minimum of idx(i..size); flag stays false when
			// idx(i) is already the smallest. For idx = [3 1 2], step i = 1 picks k = 2 and gives
			// [1 3 2], then step i = 2 picks k = 3 and gives [1 2 3].
			for(int j = i + 1 ; j <= size ; j++) {
				if(idx.getIntElement(j) < idx.getIntElement(k)) {
					k = j;
					flag = true;
				}
			}
			if(flag) {
				for(int p = k ; p >= i + 1 ; p--) {
					// The rotation is built from T(p-1,p-1) − T(p,p) and T(p-1,p), then flipped
					// up-down. Applying it exchanges the two neighbouring diagonal entries while
					// keeping T upper triangular.
					DoubleComplexMatrix G =(DoubleComplexMatrix) ((DoubleComplexMatrix) GivensMatrix.create(((DoubleComplexNumber)To.getElement(p - 1 , p - 1)).subtract((DoubleComplexNumber)To.getElement(p , p)) , (DoubleComplexNumber)To.getElement(p - 1 , p))).flipUpDown();
					// The column product is applied to T before the row product with Gᴴ, and Q
					// receives the same column product.
					To.setColumnVectors(p - 1 , p , (DoubleComplexMatrix)((DoubleComplexMatrix) To.getColumnVectors(p - 1 , p)).multiply((DoubleComplexMatrix)G));
					To.setRowVectors(p - 1 , p , (DoubleComplexMatrix)((DoubleComplexMatrix) G.conjugateTranspose()).multiply(((DoubleComplexMatrix) To.getRowVectors(p - 1 , p))));
					Qo.setColumnVectors(p - 1 , p , (DoubleComplexMatrix)((DoubleComplexMatrix) Qo.getColumnVectors(p - 1 , p)).multiply((DoubleComplexMatrix)G));
					// Swaps the two idx entries so idx keeps tracking where each diagonal entry
					// now sits.
					int ix = idx.getIntElement(p - 1);
					idx.setElement(1 , p - 1 , idx.getIntElement(p));
					idx.setElement(1 , p , ix);
				}
			}
		}
		
		return new ArrayList<DoubleComplexMatrix>(Arrays.asList(Qo , To));
	}
	
	/**
	 * The generic version follows the same selection-and-swap steps for any real/complex scalar
	 * family.
	 */
	public static <RS extends RealNumericalScalar<RS , RM , CS , CM> , RM extends RealNumericalMatrix<RS , RM , CS , CM> , CS extends ComplexNumericalScalar<RS , RM , CS , CM> , CM extends ComplexNumericalMatrix<RS , RM , CS , CM>> List<CM> schord(RM Qi , RM Ti , IntMatrix idx_) {
		if(Ti.getRowSize() != Ti.getColumnSize())
			throw new IllegalArgumentException(Messages.getString("Schord.0")); //$NON-NLS-1$
		int size = Ti.getRowSize();
		IntMatrix idx = idx_;
		CM To =(CM) Ti.toComplex();
		CM Qo = (CM)Qi.toComplex();
		for(int i = 1 ; i <= size - 1 ; i++) {
			boolean flag = false;
			int k = i;
			for(int j = i + 1 ; j <= size ; j++) {
				if(idx.getIntElement(j) < idx.getIntElement(k)) {
					k = j;
					flag = true;
				}
			}
			if(flag) {
				for(int p = k ; p >= i + 1 ; p--) {
					CM G = (CM) ((ComplexNumericalMatrix) GivensMatrix.create(((ComplexNumericalScalar)To.getElement(p - 1 , p - 1)).subtract((ComplexNumericalScalar)To.getElement(p , p)) , ((ComplexNumericalScalar)To.getElement(p - 1 , p)))).flipUpDown();
					To.setColumnVectors(p - 1 , p , (CM)((ComplexNumericalMatrix)To.getColumnVectors(p - 1 , p)).multiply(G));
					To.setRowVectors(p - 1 , p , (CM)(((ComplexNumericalMatrix) G.conjugateTranspose())).multiply(((ComplexNumericalMatrix) To.getRowVectors(p - 1 , p))));
					Qo.setColumnVectors(p - 1 , p , (CM)((ComplexNumericalMatrix)Qo.getColumnVectors(p - 1 , p)).multiply(G));
					int ix = idx.getIntElement(p - 1);
					idx.setElement(1 , p - 1 , idx.getIntElement(p));
					idx.setElement(1 , p , ix);
				}
			}
		}
		List<CM> ans = new ArrayList<CM>();
		ans.add(Qo);
		ans.add(To);
		return ans;
	}
}
