/*
 * Holds an adjacency matrix whose non-zero elements are constant (static) systems, and does matrix
 * arithmetic on it: negation, addition, subtraction, multiplication and inversion. It can also
 * build unit matrices, cut out the blocks that source the A, B, C, D and E matrices from a fixed
 * node layout, and render itself as text. An element counts as zero only when it is the very
 * object returned by ZeroSystem.getInstance(sunit), and every operation compares elements against
 * it by reference. Inversion pivots a row into first place, splits the matrix into blocks and
 * calls createMatrixInversionLemmaWhenAIsRegular. That method inverts recursively through the
 * Schur complement and reassembles the result with combineABCDBlock.
 */
package org.obvotec.tool.control.system;

import java.io.Writer;
import java.util.ArrayList;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.MatrixSizeException;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.rpn.ExpressionProcessor;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.control.system.continuous.ContinuousLinearDynamicSystem;
import org.obvotec.tool.control.system.continuous.IntegratorSystem;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.NegativeUnitSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

/**
 * ラプラス変換した隣接行列内のシステムが静的(定数)なシステムの隣接行列<br>
 * System matrix with constant system.
 * 
 */
public class AdjacencyConstantMatrix<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends AdjacencyMatrix<RS, RM, CS, CM> {
    /** シリアルID */
    private static final long serialVersionUID = 6753883274746323945L;

    
    
    /**
     * 0*0のゼロ行列を生成する。
     * @param theSunit ScalarUnitToSystem.
     */
    AdjacencyConstantMatrix(final RS theSunit) {
        // Delegates to the sized constructor with zero rows and zero columns.
        this(0, 0, theSunit);
    }

    /**
     * ゼロ行列を生成する。
     * @param theRowSize the row size
     * @param theColumnSize the number of columns.
     * @param theSunit ScalarUnitToSystem.
     */
    AdjacencyConstantMatrix(final int theRowSize, final int theColumnSize, final RS theSunit) {
        // The new array holds only nulls, and it is handed to the element constructor, which runs
        // setZeroSystemToNullElement on it.
        this(new SystemOperator[theRowSize][theColumnSize], theSunit);
    }

    /**
     * 指定された要素から構成される隣接行列を生成する。<br>
     * @param theElements the elements.
     * @param theSunit ScalarUnitToSystem.
     */
    AdjacencyConstantMatrix(final SystemOperator<RS, RM, CS, CM>[][] theElements, final RS theSunit) {
        super(theElements, theSunit);
        // Runs on every construction path on the same array passed to super. Arrays built by add
        // and multiply can still hold null entries at this point, for example a multiply cell
        // where every product term was skipped.
        setZeroSystemToNullElement(theElements);
    }

    /**
     * Builds a square diagonal matrix for unit or negative-unit construction. For each row i of
     * theMatrix, it takes the first non-zero element in that row and places a (negative) unit
     * system of that element's input size at [i][i]. For example, if row 1 of a 2×3 matrix has its
     * first non-zero element in column 3 with input size 2, the result gets a 2-input unit at
     * [0][0]. A row that is entirely zero leaves its diagonal slot as set by the constructor.
     */
    private AdjacencyConstantMatrix(final AdjacencyConstantMatrix<RS, RM, CS, CM> theMatrix, final boolean isNegative, final RS theSunit) {
        // Both dimensions come from the row count, so the result is square even when theMatrix is
        // not.
        this(theMatrix.getRowSize(), theMatrix.getRowSize(), theSunit);

        if (isNegative) {
            for (int i = 0; i < getMatrixSize(); i++) {
                for (int j = 0; j < theMatrix.getColumnSize(); j++) {
                    // This is a reference comparison with the shared zero instance, not a value
                    // comparison.
                    if (theMatrix.getElement(i + 1, j + 1) != ZeroSystem.getInstance(this.sunit)) {
                        ((SystemOperator[][]) this.elements)[i][i] = new NegativeUnitSystem<RS, RM, CS, CM>(((SystemOperator<RS, RM, CS, CM>) theMatrix.getElement(i + 1, j + 1)).getInputSize(), theSunit);
                        // Only the first non-zero element of a row decides the unit size, so later
                        // columns in that row are not examined.
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < getMatrixSize(); i++) {
                for (int j = 0; j < theMatrix.getColumnSize(); j++) {
                    if (theMatrix.getElement(i + 1, j + 1) != ZeroSystem.getInstance(this.sunit)) {
                        ((SystemOperator[][]) this.elements)[i][i] = new UnitSystem<RS, RM, CS, CM>(((SystemOperator<RS, RM, CS, CM>) theMatrix.getElement(i + 1, j + 1)).getInputSize(), theSunit);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Negates each non-zero element through ConstantSystem.unaryMinus and leaves zero positions
     * untouched. Any non-zero element that is not a ConstantSystem fails the cast with a
     * ClassCastException.
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> unaryMinus() {
        AdjacencyConstantMatrix<RS, RM, CS, CM> ans = new AdjacencyConstantMatrix<RS, RM, CS, CM>(getRowSize(), getColumnSize(), this.sunit);
        // ゼロでない各要素を-1倍した値を新しい行列の要素にする
        for (int i = 0; i < getRowSize(); i++) {
            for (int j = 0; j < getColumnSize(); j++) {
                if (getElement(i + 1, j + 1) != ZeroSystem.getInstance(this.sunit)) {
                    ((SystemOperator[][]) ans.elements)[i][j] = ((ConstantSystem<RS, RM, CS, CM>) getElement(i + 1, j + 1)).unaryMinus();
                }
            }
        }
        return ans;
    }

    /**
     * N行N列のゼロ行列を生成する<br>
     * Generate square zero matrix.
     * @param theMatrixSize 行列サイズ<br>
     * matrix size
     * @param theSunit ScalarUnitToSystem.
     */
    AdjacencyConstantMatrix(final int theMatrixSize, final RS theSunit) {
        // Square convenience constructor: n gives an n×n zero matrix.
        this(theMatrixSize, theMatrixSize, theSunit);
    }

    

    /**
     * 足し算を行う。
     * @param addend 加数
     * @return 足し算の結果
     * @throws MatrixSizeException 足し算に失敗
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> add(final AdjacencyConstantMatrix<RS, RM, CS, CM> addend) {

        // Addition is element-wise, so both dimensions must match exactly; otherwise a
        // MatrixSizeException is thrown with a localized message.
        if (getRowSize() != addend.getRowSize() || getColumnSize() != addend.getColumnSize()) {
            throw new MatrixSizeException(this, addend, Messages.getString("AdjacencyConstantMatrix.0"));
        }

        final SystemOperator<RS, RM, CS, CM>[][] answerMatrix = new SystemOperator[getRowSize()][getColumnSize()];

        // Indices are 1-based to suit getElement, and the 0-based array is written with row-1 and
        // column-1.
        for (int row = 1; row <= getRowSize(); row++) {
            for (int column = 1; column <= getColumnSize(); column++) {
                //両行列の同じ要素がNullの場合はNullにする
                if (getElement(row, column) == ZeroSystem.getInstance(this.sunit) && addend.getElement(row, column) == ZeroSystem.getInstance(this.sunit)) {
                    // Both operands are zero, so the shared zero instance is stored.
                    answerMatrix[row - 1][column - 1] = ZeroSystem.getInstance(this.sunit);
                } else if (addend.getElement(row, column) == ZeroSystem.getInstance(this.sunit)) {
                    //加え合われる行列の要素がNullの場合は、足される行列の要素をそのまま代入
                    answerMatrix[row - 1][column - 1] = (SystemOperator<RS, RM, CS, CM>) getElement(row, column);
                } else if (getElement(row, column) == ZeroSystem.getInstance(this.sunit)) {
                    //足される行列の要素がNullの場合は、加え合われる行列の要素をそのまま代入
                    answerMatrix[row - 1][column - 1] = (SystemOperator<RS, RM, CS, CM>) addend.getElement(row, column);
                } else {
                    // This branch is reached only when both elements are non-zero; they are
                    // combined with ConstantSystem.add. In the one-sided branches above, the
                    // non-zero operand's element object itself is placed in the result.
                    answerMatrix[row - 1][column - 1] = ((ConstantSystem<RS, RM, CS, CM>) getElement(row, column)).add((ConstantSystem<RS, RM, CS, CM>) addend.getElement(row, column));
                }
            }
        }

        return new AdjacencyConstantMatrix<RS, RM, CS, CM>(answerMatrix, this.sunit);
    }

    /**
     * 掛け算を行う。
     * @param multiplier 乗数
     * @throws MatrixSizeException 掛け算の規則に従っていない場合
     * @return 掛け算の結果
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> multiply(final AdjacencyConstantMatrix<RS, RM, CS, CM> multiplier) {

        // Requires the inner dimensions to agree. For example, 2×3 times 3×4 gives a 2×4 result;
        // 2×3 times 2×3 throws.
        if (getColumnSize() != multiplier.getRowSize()) {
            throw new MatrixSizeException(this, multiplier, Messages.getString("AdjacencyConstantMatrix.1"));
        }

        final SystemOperator<RS, RM, CS, CM>[][] answerMatrix = new SystemOperator[getRowSize()][multiplier.getColumnSize()];
        //ここで行列を掛け算する
        for (int row = 1; row <= getRowSize(); row++) {
            for (int column = 1; column <= multiplier.getColumnSize(); column++) {
                // Sums element (row,k) times element (k,column) over every k, as in ordinary
                // matrix multiplication.
                for (int k = 1; k <= getColumnSize(); k++) {
                    //もし掛け合わされる、または掛ける両システムのいずれかがNullの場合は何もしない
                    if ((getElement(row, k) == ZeroSystem.getInstance(this.sunit) && multiplier.getElement(k, column) == ZeroSystem.getInstance(this.sunit)) || multiplier.getElement(k, column) == ZeroSystem.getInstance(this.sunit)
                            || getElement(row, k) == ZeroSystem.getInstance(this.sunit)) {
                        // A term is skipped whenever either factor is zero, so no product is
                        // formed with the zero instance.
                        continue;
                    }
                    // The first surviving product initializes the cell and later ones are added to
                    // it. If every term was skipped, the cell stays null until the constructor
                    // processes the array.
                    if (answerMatrix[row - 1][column - 1] == null) {
                        answerMatrix[row - 1][column - 1] = ((ConstantSystem<RS, RM, CS, CM>) getElement(row, k)).multiply((ConstantSystem<RS, RM, CS, CM>) multiplier.getElement(k, column));
                    } else {
                        answerMatrix[row - 1][column - 1] = ((ConstantSystem<RS, RM, CS, CM>) answerMatrix[row - 1][column - 1]).add((((ConstantSystem<RS, RM, CS, CM>) getElement(row, k)).multiply((ConstantSystem<RS, RM, CS, CM>) multiplier.getElement(k, column))));
                    }
                }
            }
        }
        return new AdjacencyConstantMatrix<RS, RM, CS, CM>(answerMatrix, this.sunit);
    }

    /**
     * この行列の逆行列を返す
     * @throws RuntimeException 逆行列が存在しない場合
     * @return 逆行列
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> inverse() {

        // In the single-column case the lone [0][0] element is inverted directly. This is also the
        // end point of the recursion in createMatrixInversionLemmaWhenAIsRegular.
        if (getColumnSize() == 1 && getColumnSize() == 1) {
            final SystemOperator<RS, RM, CS, CM>[][] inverse = new SystemOperator[1][1];
            // The element counts as non-invertible when the D matrix of its linear system is zero,
            // and a RuntimeException with a localized message is thrown.
            if (((SystemOperator[][]) this.elements)[0][0].getLinearSystem().getD().isZero()) {  //get(0,0)の中身が0と0の行列の場合
                throw new RuntimeException(Messages.getString("AdjacencyConstantMatrix.2")); // 例外処理
            }
            inverse[0][0] = ((ConstantSystem<RS, RM, CS, CM>) ((SystemOperator[][]) this.elements)[0][0]).inverse();
            return new AdjacencyConstantMatrix<RS, RM, CS, CM>(inverse, this.sunit);
        } else {
            // i is declared outside the loop because its final value is needed later to undo the
            // row swap and the matching column swap.
            int i;

            // Searches for the first row whose first-column element is non-zero with a full-rank
            // gain, and swaps it into row 1 as the pivot.
            for (i = 0; i < getRowSize(); i++) {
                if (((SystemOperator[][]) this.elements)[i][0] != ZeroSystem.getInstance(this.sunit) && ((ConstantSystem<RS, RM, CS, CM>) ((SystemOperator[][]) this.elements)[i][0]).getGain().isFullRank()) {
                    //i × 1要素を 1 × 1要素にするため行を入れ替える
                    exchangeRow(1, i + 1);
                    break;
                }
            }

            // The loop above already tested row 1 itself. So if the (1,1) element is full rank
            // here, the loop must have broken, and i is the 0-based index of the swapped row.
            if (((ConstantSystem) getElement(1, 1)).getGain().isFullRank()) {
                // Partitions the pivoted matrix. A is the 1×1 top-left, B is the rest of row 1, C
                // is the rest of column 1, and D is the remainder. For a 3×3 matrix, A is 1×1, B
                // is 1×2, C is 2×1 and D is 2×2.
                final AdjacencyConstantMatrix<RS, RM, CS, CM> A = ((AdjacencyMatrix) getSubMatrix(1, 1, 1, 1)).createAdjacencyConstantMatrix();
                final AdjacencyConstantMatrix<RS, RM, CS, CM> B = ((AdjacencyMatrix) getSubMatrix(1, 1, 2, getColumnSize())).createAdjacencyConstantMatrix();
                final AdjacencyConstantMatrix<RS, RM, CS, CM> C = ((AdjacencyMatrix) getSubMatrix(2, getRowSize(), 1, 1)).createAdjacencyConstantMatrix();
                final AdjacencyConstantMatrix<RS, RM, CS, CM> D = ((AdjacencyMatrix) getSubMatrix(2, getRowSize(), 2, getColumnSize())).createAdjacencyConstantMatrix();
                // Restores this matrix's original row order once the blocks have been taken.
                exchangeRow(1, i + 1); // 入れ替えた行をもとにもどす
                final AdjacencyConstantMatrix<RS, RM, CS, CM> ans = createMatrixInversionLemmaWhenAIsRegular(A, B, C, D);
                // The blocks came from P·M, where P swaps rows 1 and i+1. Since (P·M)⁻¹ = M⁻¹·P
                // and P is its own inverse, swapping the same columns of the result yields M⁻¹.
                ans.exchangeColumn(1, i + 1); // 入れ替えた列をもとにもどす

                return ans;
            } else {
                throw new RuntimeException(Messages.getString("AdjacencyConstantMatrix.2")); // 例外処理
            }
        }
    }

    /**
     * 行列の逆数を計算する時に使う行列反転補助定理から新しく行列を作成する。
     * A が正則な時のパターン
     * @param a Aブロック要素
     * @param b Bブロック要素
     * @param c Cブロック要素
     * @param d Dブロック要素
     * @return 逆行列
     */
    @SuppressWarnings("unchecked")
    private AdjacencyConstantMatrix<RS, RM, CS, CM> createMatrixInversionLemmaWhenAIsRegular(final AdjacencyConstantMatrix<RS, RM, CS, CM> a, final AdjacencyConstantMatrix<RS, RM, CS, CM> b, final AdjacencyConstantMatrix<RS, RM, CS, CM> c, final AdjacencyConstantMatrix<RS, RM, CS, CM> d) {

        // a is 1×1, so this call ends in the single-column branch of inverse.
        final AdjacencyConstantMatrix<RS, RM, CS, CM> aInverse = a.inverse();
        // Computes the Schur complement S = D − C·A⁻¹·B, written as D + (−C)·A⁻¹·B. For an n×n
        // input, S is (n−1)×(n−1), so the inverse call below recurses on a smaller matrix.
        final AdjacencyConstantMatrix<RS, RM, CS, CM> aDet = d.add((c.unaryMinus().multiply(aInverse)).multiply(b));
        AdjacencyConstantMatrix<RS, RM, CS, CM> aDetInverse = aDet.inverse();

        // The top-left block of the inverse is A⁻¹ + A⁻¹·B·S⁻¹·C·A⁻¹.
        AdjacencyConstantMatrix<RS, RM, CS, CM> A = aInverse.add(((aInverse.multiply(b)).multiply(aDetInverse)).multiply(c).multiply(aInverse));
        // The top-right block is −A⁻¹·B·S⁻¹.
        AdjacencyConstantMatrix<RS, RM, CS, CM> B = (aInverse.unaryMinus().multiply(b)).multiply(aDetInverse);
        // The bottom-left block is −S⁻¹·C·A⁻¹, and the bottom-right block is S⁻¹ itself.
        AdjacencyConstantMatrix<RS, RM, CS, CM> C = (aDetInverse.unaryMinus().multiply(c)).multiply(aInverse);
        AdjacencyConstantMatrix<RS, RM, CS, CM> D = aDetInverse;

        return combineABCDBlock(A, B, C, D);
    }

    /**
     * 文字列をコンソール上に出力する
     * @param theWriter the writer.
     */
    @Override
    public void printElements(final Writer theWriter) {
        // This override always throws; text output is available through getAsString and
        // getElementsAsString.
        throw new UnsupportedOperationException();
    }

    /**
     * 文字列を列数を指定してコンソール上に出力する
     * @param theWriter the writer.
     * @param maxColumnSize 最大列数
     */
    @Override
    public void printElements(final Writer theWriter, final int maxColumnSize) {
        // This override always throws, like the one-argument overload.
        throw new UnsupportedOperationException();
    }

    /**
     * 正もしくは負の単位行列を作成する
     * @param theIsNegative 負のフラグ
     * @return 元の行列が正方行列の場合は、元と同サイズの単位行列を返す
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> createUnitAdjacencyConstantMatrix(final boolean theIsNegative) {
        // Delegates to the private constructor, which sizes each diagonal unit from the first
        // non-zero element of the matching row.
        return new AdjacencyConstantMatrix<RS, RM, CS, CM>(this, theIsNegative, this.sunit);
    }

    /**
     * 正の単位行列を作成する。<br>
     * Create a positive unit matrix.
     * @return 元の行列が正方行列の場合は、元と同サイズの単位行列を返す
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> createUnit() {
        // The result is square with this matrix's row count. Its diagonal sizes come from this
        // matrix's own diagonal elements.
        final AdjacencyConstantMatrix<RS, RM, CS, CM> unit = new AdjacencyConstantMatrix<RS, RM, CS, CM>(getRowSize(), getRowSize(), this.sunit);

        for (int i = 0; i < getMatrixSize(); i++) {
            final SystemOperator<RS, RM, CS, CM> element = (SystemOperator<RS, RM, CS, CM>) getElement(i + 1, i + 1);
            // A zero diagonal element has no input size to copy, so a 1-input unit system is used
            // instead. Otherwise, for example, a diagonal element with 3 inputs yields a 3-input
            // unit.
            if (element == ZeroSystem.getInstance(this.sunit)) {
                ((SystemOperator[][]) unit.elements)[i][i] = new UnitSystem<RS, RM, CS, CM>(1, this.sunit);
                continue;
            }
            ((SystemOperator[][]) unit.elements)[i][i] = new UnitSystem<RS, RM, CS, CM>(element.getInputSize(), this.sunit);
        }

        return unit;
    }

    private int getMatrixSize() {
        // This is the number of rows of the backing array.
        return ((SystemOperator[][]) this.elements).length;
    }

    /**
     * 引き算を行う。
     * @param subtrahend 減数
     * @return 引き算の結果
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> subtract(final AdjacencyConstantMatrix<RS, RM, CS, CM> subtrahend) {
        // Computes a − b as a + (−b), so the subtrahend's non-zero elements must be ConstantSystem
        // instances for unaryMinus to succeed.
        return add(subtrahend.unaryMinus());
    }

    /**
     * 単位行列から自分を引いた行列を返す。
     * @return 単位行列から自分を引いた行列
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> subtractFromUnit() {
        return createUnit().subtract(this);
    }

    /**
     * ブロック行列からマクロな隣接行列を作成する
     * @param A Aブロック要素
     * @param B Bブロック要素
     * @param C Cブロック要素
     * @param D Dブロック要素
     * @return 隣接行列
     */
    @SuppressWarnings("unchecked")
    AdjacencyConstantMatrix<RS, RM, CS, CM> combineABCDBlock(final AdjacencyConstantMatrix<RS, RM, CS, CM> A, final AdjacencyConstantMatrix<RS, RM, CS, CM> B, final AdjacencyConstantMatrix<RS, RM, CS, CM> C, final AdjacencyConstantMatrix<RS, RM, CS, CM> D) {
        // Builds [A B] and [C D] as rows, then stacks them. Each intermediate result is treated as
        // an AdjacencyMatrix and converted back with createAdjacencyConstantMatrix.
        final AdjacencyConstantMatrix<RS, RM, CS, CM> upperMatrix = ((AdjacencyMatrix) A.appendRight(B)).createAdjacencyConstantMatrix();
        final AdjacencyConstantMatrix<RS, RM, CS, CM> lowerMatrix = ((AdjacencyMatrix) C.appendRight(D)).createAdjacencyConstantMatrix();

        return ((AdjacencyMatrix<RS, RM, CS, CM>) upperMatrix.appendDown(lowerMatrix)).createAdjacencyConstantMatrix();
    }

    /**
     * ループのどの部分がつながっているかのデータからループの行列を作成する 
     * @param loopList ループ部分のアドレス集
     * @return ループ行列
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> getLoopMatrix(final ArrayList<Integer> loopList) {
        // Only the first index and the list length are used, so the loop's nodes are taken as
        // consecutive 0-based indices starting at the first one. For example, [2,3,4] gives rows
        // and columns 3 to 5. An empty list makes get(0) throw.
        return ((AdjacencyMatrix) getSubMatrix(loopList.get(0) + 1, loopList.get(0) + 1 + loopList.size() - 1, loopList.get(0) + 1, (loopList.get(0) + loopList.size()) + 1 - 1)).createAdjacencyConstantMatrix();
    }

    /**
     * "A"行列作成もとになる行列を作成する
     * @param i_stateSizes 状態変数ベクトルのサイズ
     * @param i_inputNodeSize 始発点のノード数
     * @return "A"行列作成もとになる行列
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> createA(final int[] i_stateSizes, final int i_inputNodeSize) {

        // Only the length of i_stateSizes is used. The 1-based node layout is inputs first, then
        // two groups of numberOfSubsystem nodes each, then outputs. With 2 inputs and 3
        // subsystems, this block covers rows 3 to 5 and columns 6 to 8.
        final int numberOfSubsystem = i_stateSizes.length;
        final int rowMin = i_inputNodeSize + 1;
        final int rowMax = i_inputNodeSize + numberOfSubsystem;
        final int columnMin = i_inputNodeSize + numberOfSubsystem + 1;
        final int columnMax = i_inputNodeSize + 2 * numberOfSubsystem;

        // The cut-out block is transposed before conversion, and the same is done in createB,
        // createC, createD and createE.
        return ((AdjacencyMatrix) ((AdjacencyMatrix) getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
    }

    /**
     * "B"行列作成もとになる行列を作成する
     * @param i_stateSizes 状態変数ベクトルのサイズ
     * @param i_inputNodeSize 始発点のノード数
     * @return "B"行列作成もとになる行列
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> createB(final int[] i_stateSizes, final int i_inputNodeSize) {

        // With 2 inputs and 3 subsystems, this block covers rows 1 to 2 and columns 6 to 8.
        final int numberOfSubsystem = i_stateSizes.length;
        final int rowMin = 1;
        final int rowMax = i_inputNodeSize;
        final int columnMin = i_inputNodeSize + numberOfSubsystem + 1;
        final int columnMax = i_inputNodeSize + 2 * numberOfSubsystem;

        return ((AdjacencyMatrix) ((AdjacencyMatrix) getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
    }

    /**
     * "C"行列作成もとになる行列を作成する
     * @param i_stateSizes 状態変数ベクトルのサイズ
     * @param i_inputNodeSize 始発点のノード数
     * @param i_outputNodeSize 終着点のノード数
     * @return "C"行列作成もとになる行列
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> createC(final int[] i_stateSizes, final int i_inputNodeSize, final int i_outputNodeSize) {

        // With 2 inputs, 3 subsystems and 2 outputs, this block covers rows 3 to 5 and columns 9
        // to 10.
        final int numberOfSubsystem = i_stateSizes.length;
        final int rowMin = i_inputNodeSize + 1;
        final int rowMax = i_inputNodeSize + numberOfSubsystem;
        final int columnMin = i_inputNodeSize + 2 * numberOfSubsystem + 1;
        final int columnMax = i_inputNodeSize + 2 * numberOfSubsystem + i_outputNodeSize;

        return ((AdjacencyMatrix) ((AdjacencyMatrix) getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
    }

    /**
     * "D"行列作成もとになる行列を作成する
     * @param i_inputNodeSize 始発点のノード数
     * @param i_outputNodeSize 終着点のノード数
     * @return "D"行列作成もとになる行列
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> createD(final int i_inputNodeSize, final int i_outputNodeSize) {

        final int rowMin = 1;
        final int rowMax = i_inputNodeSize;
        final int columnMax = getColumnSize();
        // The columns are counted back from the last column rather than from the subsystem count.
        // With 10 columns and 2 outputs, they are columns 9 to 10.
        final int columnMin = getColumnSize() - i_outputNodeSize + 1;

        return ((AdjacencyMatrix) ((AdjacencyMatrix) getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
    }

    /**
     * "E"行列作成もとになる行列を作成する
     * @param i_stateSizes 状態変数ベクトルのサイズ
     * @param i_inputNodeSize 始発点のノード数
     * @return "E"行列作成もとになる行列
     */
    AdjacencyConstantMatrix<RS, RM, CS, CM> createE(final int[] i_stateSizes, final int i_inputNodeSize) {

        //境界を取る
        final int numberOfSubsystem = i_stateSizes.length;
        // With 2 inputs and 3 subsystems, this block covers rows 6 to 8 and columns 6 to 8.
        final int rowMin = i_inputNodeSize + numberOfSubsystem + 1;
        final int rowMax = i_inputNodeSize + 2 * numberOfSubsystem;
        final int columnMin = i_inputNodeSize + numberOfSubsystem + 1;
        final int columnMax = i_inputNodeSize + 2 * numberOfSubsystem;

        /** システムの列数×　システムの行数 サイズで定義する */
        final AdjacencyConstantMatrix<RS, RM, CS, CM> E = ((AdjacencyMatrix) ((AdjacencyMatrix) getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
        // The unit matrix is built from E's diagonal, so a zero diagonal entry in E yields a
        // 1-input unit at that position.
        final AdjacencyConstantMatrix<RS, RM, CS, CM> I = E.createUnit();    // 単位行列の作成


        // Returns I − E.
        return I.subtract(E);
    }

    /**
     * Renders the zero instance as "0" and a ConstantSystem as the result of ExpressionProcessor.
     * Elements of any other type append nothing, so later entries in that row shift left.
     */
    String getAsString() {

        final SystemOperator<RS, RM, CS, CM>[][] matrix = (SystemOperator<RS, RM, CS, CM>[][]) getElements();
        final StringBuffer string = new StringBuffer();
        final String lineSeparator = System.getProperty("line.separator");//$NON-NLS-1$

        for (int row = 0; row < matrix.length; row++) {
            // The column count is taken from row 0, so every row is assumed to have the same
            // length.
            for (int column = 0; column < matrix[0].length; column++) {
                final SystemOperator<RS, RM, CS, CM> system = matrix[row][column];
                if (system instanceof ZeroSystem) {
                    string.append("0   "); //$NON-NLS-1$
                } else if (system instanceof ConstantSystem && ((ConstantSystem<RS, RM, CS, CM>) system).isZeroOperand()) {
                    string.append(new ExpressionProcessor().getResult((ConstantSystem<RS, RM, CS, CM>) system) + "   ");
                } else if (system instanceof ConstantSystem) {
                    string.append(new ExpressionProcessor().getResult((ConstantSystem<RS, RM, CS, CM>) system) + "   ");
                }
            }
            string.append(lineSeparator);
        }
        return string.toString();
    }

    /**
     * Uses letter codes: P for a unit, N for a negative unit, q for an integrator and L for a
     * continuous linear dynamic system. The first matching instanceof test wins, so a type matched
     * earlier is never printed as a ConstantSystem expression.
     */
    String getElementsAsString() {
        final SystemOperator<RS, RM, CS, CM>[][] matrix = (SystemOperator<RS, RM, CS, CM>[][]) getElements();
        final StringBuffer string = new StringBuffer();
        final String lineSeparator = System.getProperty("line.separator");//$NON-NLS-1$

        for (int row = 0; row < matrix.length; row++) {
            for (int column = 0; column < matrix[row].length; column++) {
                final SystemOperator<RS, RM, CS, CM> system = matrix[row][column];
                if (system instanceof ZeroSystem) {
                    string.append("0 "); //$NON-NLS-1$
                } else if (system instanceof UnitSystem) {
                    string.append("P ");
                } else if (system instanceof NegativeUnitSystem) {
                    string.append("N ");
                } else if (system instanceof IntegratorSystem) {
                    string.append("q ");
                } else if (system instanceof ContinuousLinearDynamicSystem) {
                    string.append("L "); //$NON-NLS-1$
                } else if (system instanceof ConstantSystem) {
                    string.append(new ExpressionProcessor().getResult((ConstantSystem<RS, RM, CS, CM>) system) + " ");
                }
            }
            string.append(lineSeparator);
        }
        return string.toString();
    }

    /**
     * Public entry point that returns the same text as getAsString.
     */
    public String getAdjacencyConstantMatrixAsString() {
        return getAsString();

    }
}
