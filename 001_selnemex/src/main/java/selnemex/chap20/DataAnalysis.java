/*
 * Reads a matrix from data.mat and maps each row-wise sum to a grade of 5 times the sum plus 60.
 * It caps every grade above 100 at 100, rounds the grades, and prints their mean and standard
 * deviation.
 */
package selnemex.chap20;

import java.io.IOException;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.IntMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matx.MatxMatrix;

public class DataAnalysis {
    public static void main(String[] args) throws IOException {
        Matrix data = MatxMatrix.readMatFormat("data.mat");
        Matrix grade =
                data.sumRowWise().multiply(5).addElementWise(60);
        IntMatrix index = grade.compareElementWise(".>", 100).find();
        // For example, a sum of 10 gives 110, which the ones matrix times 100 replaces with 100.
        grade.setSubVector(index, DoubleMatrix.ones(index).multiply(100));
        grade = grade.roundElementWise();
        System.out.println("平均点 = " + ((DoubleMatrix)grade).mean());
        System.out.println("標準偏差 = " + ((DoubleMatrix)grade).std());
    }
}
