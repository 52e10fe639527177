/*
 * Holds a grid of system operators in which each non-zero entry is used as a ConstantSystem and
 * the shared ZeroSystem instance, compared by identity, marks an empty entry. The add, multiply
 * and unaryMinus methods build a new matrix from elementwise ConstantSystem sums, products and
 * negations, skipping zero entries. The inverse method builds on them by splitting off the
 * top-left entry and recursing on the Schur complement. The createA to createE methods cut fixed
 * blocks out of a node-ordered matrix and transpose them. Element access through getElement is
 * 1-based, while the raw elements array is 0-based.
 */
package org.obvotec.tool.control.system;

import java.io.Writer;
import java.util.ArrayList;

import org.obvotec.nfc.matrix.MatrixSizeException;
import org.obvotec.nfc.matrix.NumericalMatrixOperator;
import org.obvotec.nfc.rpn.ExpressionProcessor;
import org.obvotec.tool.control.system.math.ConstantSystem;
import org.obvotec.tool.control.system.math.NegativeUnitSystem;
import org.obvotec.tool.control.system.math.UnitSystem;

/**
 * {@link ConstantSystem}のみからなる行列
 */
public class AdjacencyConstantMatrix extends AdjacencyMatrix {

  private static final long serialVersionUID = 6753883274746323945L;

  /**
   * <p>
   * 空の{@link AdjacencyConstantMatrix}を生成する。<br>
   * </p>
   * 
   */
  AdjacencyConstantMatrix() {
    this(0, 0);
  }

  /**
   * <p>
   * 次数を持つ{@link AdjacencyConstantMatrix}を生成する。<br>
   * </p>
   * 
   * @param rowSize
   * @param columnSize
   * 
   */
  AdjacencyConstantMatrix(int rowSize, int columnSize) {
    // Starts from an array of nulls, which then goes through
    // AdjacencyMatrixUtil.setZeroSystemToNullElement in the element constructor.
    this(new SystemOperator[rowSize][columnSize]);
  }

  /**
   * <p>
   * 要素を持つ{@link AdjacencyConstantMatrix}を生成する。<br>
   * </p>
   * 
   * @param elements {@link ConstantSystem}の配列
   * 
   */
  AdjacencyConstantMatrix(SystemOperator[][] elements) {
    super(elements);
    // Every other constructor delegates here, so this step runs on each construction path;
    // multiply relies on it for entries it never assigned.
    AdjacencyMatrixUtil.setZeroSystemToNullElement(elements);
  }

  /**
   * 各行の最初の非ゼロ要素の入力数を大きさとする単位システムを対角に持つ行列を生成する。
   * 
   * @param adjacencyMatrix 元の隣接行列
   * @param isNegative trueなら負の単位システムを用いる
   */
  private AdjacencyConstantMatrix(AdjacencyConstantMatrix adjacencyMatrix, boolean isNegative) {
    // The result is square, with side equal to this matrix's row count, whatever the source's
    // column count.
    this(adjacencyMatrix.getRowSize(), adjacencyMatrix.getRowSize());
    // For each row, the first non-zero entry sets the input size of the diagonal unit system, and
    // a row with no non-zero entry keeps the diagonal set at construction. For example, if row 2's
    // first non-zero entry has input size 3, element [1][1] becomes a unit system of size 3.
    if (isNegative) { /* 符号を付ける場合 */
      for (int i = 0; i < this.getMatrixSize(); i++) {
        for (int j = 0; j < adjacencyMatrix.getColumnSize(); j++) {
          if (adjacencyMatrix.getElement(i + 1, j + 1) != ZeroSystem.getInstance()) {
            ((SystemOperator[][])this.elements)[i][i] = new NegativeUnitSystem(((SystemOperator)adjacencyMatrix.getElement(i + 1, j + 1)).getInputSize());
            break;
          }
        }
      }
    } else { /* 符号をつけない場合 */
      for (int i = 0; i < this.getMatrixSize(); i++) {
        for (int j = 0; j < adjacencyMatrix.getColumnSize(); j++) {
          if (adjacencyMatrix.getElement(i + 1, j + 1) != ZeroSystem.getInstance()) {
            ((SystemOperator[][])this.elements)[i][i] = new UnitSystem(((SystemOperator)adjacencyMatrix.getElement(i + 1, j + 1)).getInputSize());
            break;
          }
        }
      }
    }
  }

  /**
   * この隣接行列の符号を反転させた隣接行列を返す
   * 
   * @return -この隣接行列
   */
  AdjacencyConstantMatrix unaryMinus() {
    // ZeroSystem entries are skipped and stay as the fresh matrix set them; every other entry must
    // be a ConstantSystem or the cast fails.
    final AdjacencyConstantMatrix ans = new AdjacencyConstantMatrix(this.getRowSize(), this.getColumnSize());
    for (int i = 0; i < this.getRowSize(); i++) {
      for (int j = 0; j < this.getColumnSize(); j++) {
        if (this.getElement(i + 1, j + 1) != ZeroSystem.getInstance()) {
          ans.elements[i][j] = ((ConstantSystem)this.getElement(i + 1, j + 1)).unaryMinus();
        }
      }
    }
    return ans;
  }

  /**
   * <p>
   * 正方行列となるような{@link AdjacencyConstantMatrix}を生成する。
   * </p>
   * 
   * @param matrixSize 次数
   */
  AdjacencyConstantMatrix(int matrixSize) {
    this(matrixSize, matrixSize);
  }

  AdjacencyConstantMatrix add(AdjacencyConstantMatrix addend) {
    // Both sizes must match exactly; otherwise a MatrixSizeException with a localized message is
    // thrown.
    if ((this.getRowSize() != addend.getRowSize() || this.getColumnSize() != addend.getColumnSize())) {
      throw new MatrixSizeException(this, addend, Messages.getString("AdjacencyConstantMatrix.0")); //$NON-NLS-1$
    }

    SystemOperator[][] answerMatrix = new SystemOperator[this.getRowSize()][this.getColumnSize()];
    for (int row = 1; row <= this.getRowSize(); row++) {
      for (int column = 1; column <= this.getColumnSize(); column++) {
        if (this.getElement(row, column) == ZeroSystem.getInstance() && addend.getElement(row, column) == ZeroSystem.getInstance()) {
          answerMatrix[row - 1][column - 1] = ZeroSystem.getInstance();
        } else if (addend.getElement(row, column) == ZeroSystem.getInstance()) {
          answerMatrix[row - 1][column - 1] = (SystemOperator)this.getElement(row, column);
        } else if (this.getElement(row, column) == ZeroSystem.getInstance()) {
          answerMatrix[row - 1][column - 1] = (SystemOperator)addend.getElement(row, column);
        } else {
          answerMatrix[row - 1][column - 1] = ((ConstantSystem)this.getElement(row, column)).add((ConstantSystem)addend.getElement(row, column));
        }
      }
    }
    return new AdjacencyConstantMatrix(answerMatrix);
  }

  AdjacencyConstantMatrix multiply(AdjacencyConstantMatrix multiplier) {
    if (this.getColumnSize() != multiplier.getRowSize()) {
      throw new MatrixSizeException(this, multiplier, Messages.getString("AdjacencyConstantMatrix.1")); //$NON-NLS-1$
    }

    // Entry (row, column) is the sum over k of this(row, k) times multiplier(k, column), built
    // with ConstantSystem multiply and add.
    SystemOperator[][] answerMatrix = new SystemOperator[this.getRowSize()][multiplier.getColumnSize()];
    for (int row = 1; row <= this.getRowSize(); row++) {
      for (int column = 1; column <= multiplier.getColumnSize(); column++) {
        for (int k = 1; k <= this.getColumnSize(); k++) {
          /* 0の処理 */
          if (this.getElement(row, k) == ZeroSystem.getInstance() || multiplier.getElement(k, column) == ZeroSystem.getInstance()) {
            if (multiplier.getElement(k, column) == ZeroSystem.getInstance() || this.getElement(row, k) == ZeroSystem.getInstance()) {
              continue;
            }
          }
          // The first surviving product starts the sum and later products are added to it, since
          // there is nothing to add to while the entry is null.
          if (answerMatrix[row - 1][column - 1] == null) {
            answerMatrix[row - 1][column - 1] = ((ConstantSystem)this.getElement(row, k)).multiply((ConstantSystem)multiplier.getElement(k, column));
          } else {
            answerMatrix[row - 1][column - 1] = ((ConstantSystem)answerMatrix[row - 1][column - 1]).add(((ConstantSystem)this.getElement(row, k)).multiply((ConstantSystem)multiplier.getElement(k, column)));
          }
        }
      }
    }
    return new AdjacencyConstantMatrix(answerMatrix);
  }

  AdjacencyConstantMatrix inverse() {
    // The one-column case is the base that block inversion recurses into: element [0][0] is
    // inverted directly, and a zero D in its linear system raises a RuntimeException.
    if (this.getColumnSize() == 1 && this.getColumnSize() == 1) {
      SystemOperator[][] inverse = new SystemOperator[1][1];
      if (((SystemOperator[][])this.elements)[0][0].getLinearSystem().getD().isZero()) {
        throw new RuntimeException(Messages.getString("AdjacencyConstantMatrix.2")); //$NON-NLS-1$
      } else {
        inverse[0][0] = ((ConstantSystem)((SystemOperator[][])this.elements)[0][0]).inverse();
      }
      return new AdjacencyConstantMatrix(inverse);
    }

    /* フルランクの要素を持つ行がありその、行番号を格納 */
    int i;
    // Searches the first column for a row whose gain is full rank, then swaps that row to the top.
    for (i = 0; i < this.getRowSize(); i++) {
      // ZeroSystem entries are skipped before the gain cast. If no row qualifies, i ends at the
      // row count and the check below decides.
      if (((SystemOperator[][])this.elements)[i][0] != ZeroSystem.getInstance()) {
        if (((NumericalMatrixOperator)((ConstantSystem)((SystemOperator[][])this.elements)[i][0]).getGain()).isFullRank()) {
          this.exchangeRow(1, i + 1);
          break;
        }
      }
    }
    // After the swap, element (1,1) has a full-rank gain if any row's first-column entry did;
    // otherwise the matrix is treated as not invertible.
    if (((NumericalMatrixOperator)((ConstantSystem)this.getElement(1, 1)).getGain()).isFullRank()) {
      // The blocks are A, the 1x1 top-left entry; B, the rest of the first row; C, the rest of the
      // first column; and D, the remaining square block. All four are copied from the row-swapped
      // matrix.
      AdjacencyConstantMatrix A = ((AdjacencyMatrix)this.getSubMatrix(1, 1, 1, 1)).createAdjacencyConstantMatrix();
      AdjacencyConstantMatrix B = ((AdjacencyMatrix)this.getSubMatrix(1, 1, 2, this.getColumnSize())).createAdjacencyConstantMatrix();
      AdjacencyConstantMatrix C = ((AdjacencyMatrix)this.getSubMatrix(2, this.getRowSize(), 1, 1)).createAdjacencyConstantMatrix();
      AdjacencyConstantMatrix D = ((AdjacencyMatrix)this.getSubMatrix(2, this.getRowSize(), 2, this.getColumnSize())).createAdjacencyConstantMatrix();
      // This matrix is altered only between the two swaps, so it must not be read elsewhere in
      // that window.
      this.exchangeRow(1, i + 1); // 入れ替えた行をもとにもどす

      /* Aが正則の場合の逆行列。A,B,C,Dは他の部分行列 */
      AdjacencyConstantMatrix ans = this.createMatrixInversionLemmaWhenAIsRegular(A, B, C, D);
      // Inverting a matrix with rows 1 and i+1 swapped gives the true inverse with columns 1 and
      // i+1 swapped, so swapping them back yields the inverse of the unswapped matrix. For
      // example, if the full-rank entry sat in row 3, rows 1 and 3 were swapped and columns 1 and
      // 3 of the result are swapped back.
      ans.exchangeColumn(1, i + 1);
      return ans;
    } else {
      throw new RuntimeException(Messages.getString("AdjacencyConstantMatrix.2")); //$NON-NLS-1$
    }
  }

  /**
   * Applies block inversion with Schur complement S = D - C A^-1 B, giving [[A^-1 + A^-1 B S^-1 C
   * A^-1, -A^-1 B S^-1], [-S^-1 C A^-1, S^-1]]. A is 1x1, so a.inverse() takes the base case, and
   * S is one row and column smaller than the input, so the recursion shrinks by one at each level.
   */
  private AdjacencyConstantMatrix createMatrixInversionLemmaWhenAIsRegular(AdjacencyConstantMatrix a, AdjacencyConstantMatrix b, AdjacencyConstantMatrix c, AdjacencyConstantMatrix d) {
    /* Aの逆行列を求める */
    AdjacencyConstantMatrix aInverse = a.inverse();
    /* D-CA^(-1)Bの逆行列 */
    AdjacencyConstantMatrix aDet = d.add(c.unaryMinus().multiply(aInverse).multiply(b));
    AdjacencyConstantMatrix aDetInverse = aDet.inverse();

    /* 各ブロックの行列を求める */
    AdjacencyConstantMatrix A = aInverse.add(aInverse.multiply(b).multiply(aDetInverse).multiply(c).multiply(aInverse));
    AdjacencyConstantMatrix B = aInverse.unaryMinus().multiply(b).multiply(aDetInverse);
    AdjacencyConstantMatrix C = aDetInverse.unaryMinus().multiply(c).multiply(aInverse);
    AdjacencyConstantMatrix D = aDetInverse;

    return combineABCDBlock(A, B, C, D);
  }

  /**
   * Both printElements overloads throw UnsupportedOperationException;
   * getAdjacencyConstantMatrixAsString gives the text form instead.
   */
  @Override
  public void printElements(@SuppressWarnings("unused") Writer writer) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void printElements(@SuppressWarnings("unused") Writer writer, @SuppressWarnings("unused") int maxColumnSize) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the backing array field itself, so writes through it change this matrix.
   */
  @Override
  public SystemOperator[][] getElements() {
    return (SystemOperator[][])this.elements;
  }

  /**
   * 同じ大きさの単位行列（対角線に1を持つ行列）を作成する
   * 
   * @param negativeFlag 符号フラグ。trueは-1ならfalseは1。
   * @return 単位行列
   */
  AdjacencyConstantMatrix createUnitAdjacencyConstantMatrix(boolean negativeFlag) {
    // Delegates to the private constructor, which sizes each diagonal unit system from the first
    // non-zero entry of its row.
    return new AdjacencyConstantMatrix(this, negativeFlag);
  }

  /**
   * 同じ大きさの単位行列（符号なし対角線に1を持つ行列）を作成する
   * 
   * @return 単位行列ぽいもの
   */
  AdjacencyConstantMatrix createUnit() {
    // Diagonal sizes come from the diagonal entries themselves, a zero diagonal entry giving a
    // unit system of size 1. Reading (i+1, i+1) for every row needs at least as many columns as
    // rows.
    final AdjacencyConstantMatrix unit = new AdjacencyConstantMatrix(this.getRowSize(), this.getRowSize());
    for (int i = 0; i < this.getMatrixSize(); i++) {
      SystemOperator element = (SystemOperator)this.getElement(i + 1, i + 1);
      if (element == ZeroSystem.getInstance())
        unit.elements[i][i] = new UnitSystem(1);
      else
        unit.elements[i][i] = new UnitSystem(element.getInputSize());
    }
    return unit;
  }

  /**
   * Counts rows of the backing array, which is the side length of the square matrices built by the
   * unit constructors.
   */
  private int getMatrixSize() {
    return ((SystemOperator[][])this.elements).length;
  }

  AdjacencyConstantMatrix subtract(AdjacencyConstantMatrix subtrahend) {
    // Computes this + (-subtrahend), so the size rule and zero handling of add apply.
    return this.add(subtrahend.unaryMinus());
  }

  AdjacencyConstantMatrix subtractFromUnit() {
    return this.createUnit().subtract(this);
  }

  /**
   * Places a beside b and c beside d, then stacks the two block rows, giving [[a, b], [c, d]].
   */
  static AdjacencyConstantMatrix combineABCDBlock(AdjacencyConstantMatrix a, AdjacencyConstantMatrix b, AdjacencyConstantMatrix c, AdjacencyConstantMatrix d) {
    AdjacencyConstantMatrix upperMatrix = ((AdjacencyMatrix)a.appendRight(b)).createAdjacencyConstantMatrix();
    AdjacencyConstantMatrix lowerMatrix = ((AdjacencyMatrix)c.appendRight(d)).createAdjacencyConstantMatrix();
    return ((AdjacencyMatrix)upperMatrix.appendDown(lowerMatrix)).createAdjacencyConstantMatrix();
  }

  /**
   * Only the first index s and the list size n are read, and the result is the square block of
   * rows and columns s+1 through s+n. The list is thus taken to hold consecutive 0-based indices;
   * for example, [2, 3, 4] yields rows and columns 3 to 5.
   */
  AdjacencyConstantMatrix getLoopMatrix(ArrayList<Integer> loopList) {
    return ((AdjacencyMatrix)this.getSubMatrix(loopList.get(0).intValue() + 1, loopList.get(0).intValue() + 1 + loopList.size() - 1, loopList.get(0).intValue() + 1,
        loopList.get(0).intValue() + loopList.size() + 1 - 1)).createAdjacencyConstantMatrix();
  }

  /**
   * systemの状態方程式のAを作成する
   * 
   * @param systemStateSize
   * @param inputNodeSize
   * @return 状態方程式のA
   */
  AdjacencyConstantMatrix createA(int[] systemStateSize, int inputNodeSize) {
    // Only the length m of systemStateSize is used. With p input nodes, rows p+1..p+m and columns
    // p+m+1..p+2m are taken and transposed; for p = 1 and m = 2 that is rows 2-3 and columns 4-5,
    // giving a 2x2 result.
    final int numberOfSubsystem = systemStateSize.length;
    final int rowMin = inputNodeSize + 1;
    final int rowMax = inputNodeSize + numberOfSubsystem;
    final int columnMin = inputNodeSize + numberOfSubsystem + 1;
    final int columnMax = inputNodeSize + 2 * numberOfSubsystem;
    return ((AdjacencyMatrix)((AdjacencyMatrix)this.getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
  }

  /**
   * systemの状態方程式のBを作成する
   * 
   * @param systemStateSize
   * @param inputNodeSize
   * @return 状態方程式のB
   */
  AdjacencyConstantMatrix createB(int[] systemStateSize, int inputNodeSize) {
    // Uses the same columns as createA but rows 1..p, so after transposing the result has m rows
    // and p columns.
    final int numberOfSubsystem = systemStateSize.length;
    final int rowMin = 1;
    final int rowMax = inputNodeSize;
    final int columnMin = inputNodeSize + numberOfSubsystem + 1;
    final int columnMax = inputNodeSize + 2 * numberOfSubsystem;
    return ((AdjacencyMatrix)((AdjacencyMatrix)this.getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
  }

  /**
   * systemの状態方程式のCを作成する
   * 
   * @param systemStateSize
   * @param inputNodeSize
   * @param outputNodeSize
   * @return 状態方程式のC
   */
  AdjacencyConstantMatrix createC(int[] systemStateSize, int inputNodeSize, int outputNodeSize) {
    // Takes rows p+1..p+m and the q columns after p+2m, giving a q by m result after transposing.
    // For p = 1, m = 2 and q = 1 that is rows 2-3 and column 6.
    final int numberOfSubsystem = systemStateSize.length;
    final int rowMin = inputNodeSize + 1;
    final int rowMax = inputNodeSize + numberOfSubsystem;
    final int columnMin = inputNodeSize + 2 * numberOfSubsystem + 1;
    final int columnMax = inputNodeSize + 2 * numberOfSubsystem + outputNodeSize;
    return ((AdjacencyMatrix)((AdjacencyMatrix)this.getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
  }

  /**
   * systemの状態方程式のDを作成する
   * 
   * @param inputNodeSize
   * @param outputNodeSize
   * @return 状態方程式のD
   */
  AdjacencyConstantMatrix createD(int inputNodeSize, int outputNodeSize) {
    // Unlike the other blocks, the columns are counted back from the right edge, taking the last q
    // columns of rows 1..p. The result therefore depends on the matrix width rather than on p and
    // m.
    final int rowMin = 1;
    final int rowMax = inputNodeSize;
    final int columnMax = this.getColumnSize();
    final int columnMin = (this.getColumnSize() - outputNodeSize) + 1;
    return ((AdjacencyMatrix)((AdjacencyMatrix)this.getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
  }

  /**
   * システムの状態方程式のEを作成する
   * 
   * @param systemStateSize
   * @param inputNodeSize
   * @return 状態方程式のE
   */
  AdjacencyConstantMatrix createE(int[] systemStateSize, int inputNodeSize) {
    final int numberOfSubsystem = systemStateSize.length;
    final int rowMin = inputNodeSize + numberOfSubsystem + 1;
    final int rowMax = inputNodeSize + 2 * numberOfSubsystem;
    final int columnMin = inputNodeSize + numberOfSubsystem + 1;
    final int columnMax = inputNodeSize + 2 * numberOfSubsystem;
    final AdjacencyConstantMatrix E = ((AdjacencyMatrix)((AdjacencyMatrix)this.getSubMatrix(rowMin, rowMax, columnMin, columnMax)).transpose()).createAdjacencyConstantMatrix();
    final AdjacencyConstantMatrix I = E.createUnit();
    return I.subtract(E);
  }

  public String getAdjacencyConstantMatrixAsString() {
    SystemOperator[][] matrix = this.getElements();
    StringBuffer string = new StringBuffer();
    final String lineSeparator = System.getProperty("line.separator");//$NON-NLS-1$
    // Each entry is followed by three spaces and each row by the platform line separator.
    // ZeroSystem prints as 0, ConstantSystem prints through ExpressionProcessor, and any other
    // entry type adds nothing.
    for (int row = 0; row < matrix.length; row++) {
      // Every row is read with the first row's length, so rows are taken to be equal in length; a
      // matrix with no rows yields an empty string.
      for (int column = 0; column < matrix[0].length; column++) {
        SystemOperator system = matrix[row][column];
        if (system instanceof ZeroSystem) {
          string.append("0   ");//$NON-NLS-1$
        } else if (system instanceof ConstantSystem && ((ConstantSystem)system).isZeroOperand()) {
          string.append(new ExpressionProcessor().getResult((ConstantSystem)system) + "   ");
        } else if (system instanceof ConstantSystem) {
          string.append(new ExpressionProcessor().getResult((ConstantSystem)system) + "   ");
        }
      }
      string.append(lineSeparator);
    }
    return string.toString();
  }
}
