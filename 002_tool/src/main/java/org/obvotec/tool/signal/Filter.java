package org.obvotec.tool.signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.DoubleNumber;
import org.obvotec.nfc.scalar.RealNumericalScalar;
import org.obvotec.tool.matrix.Makecolv;
import org.obvotec.tool.matrix.Makerowv;

/**
 * MATLABのfilterを実装したクラスです.
 * 
 */
public class Filter {

  /**
   * y = filter(b, a, x)
   * 
   * @param b sequence producing the numerator coefficients in the difference equation.
   * @param a sequence producing the denominator coefficients in the difference equation.
   * @param x input signal to filter.
   * @return filtered data (y) and final conditions (zf).
   */
  public static List<DoubleMatrix> filter(DoubleMatrix b, DoubleMatrix a, DoubleMatrix x) {
    // With no initial conditions given, the state starts as a zero column with max(na, nb)
    // entries, one per delay. For example, a of length 3 and b of length 2 give a 2-by-1 zero
    // state.
    int na = a.length() - 1;
    int nb = b.length() - 1;
    DoubleMatrix zi = a.createZero(Math.max(na,nb), 1);

    return filter(b, a, x, zi);
  }

  /**
   * y = filter(b, a, x, zi)
   * 
   * @param bIn sequence producing the numerator coefficients in the difference equation.
   * @param aIn sequence producing the denominator coefficients in the difference equation.
   * @param xIn input signal to filter.
   * @param ziIn initial conditions.
   * @return filtered data (y) and final conditions (zf).
   */
  public static List<DoubleMatrix> filter(DoubleMatrix bIn, DoubleMatrix aIn, DoubleMatrix xIn, DoubleMatrix ziIn) {
    // Coefficients and input are reshaped to rows so that single-index access works whatever their
    // orientation; the state is kept as a column.
    DoubleMatrix b = Makerowv.makerowv(bIn);
    DoubleMatrix a = Makerowv.makerowv(aIn);
    DoubleMatrix x = Makerowv.makerowv(xIn);
    int na = a.length() - 1;
    int nb = b.length() - 1;
    
    int nx = x.length();
    DoubleMatrix zi = Makecolv.makecolv(ziIn);
    
    // Machine epsilon comes from the element type of a and serves only as the threshold for a
    // near-zero leading coefficient.
    DoubleNumber eps = a.getElement(1,1).getMachineEpsilon();
    
    // Both coefficient rows are divided by a(1) so that a(1) becomes 1, which lets the loops below
    // skip any division; a constant a = 2 halves b.
    // A near-zero a(1) only prints a warning; the division still runs.
    if(a.getElement(1).abs().isLessThanOrEquals(eps)){
      System.err.println(Messages.getString("Filter.0")); //$NON-NLS-1$
    }
    b = b.multiply(a.getElement(1).inverse());
    a = a.multiply(a.getElement(1).inverse());
    
    DoubleMatrix a2t = null;
    if(na > 0){
      // a(2..end) and b(2..end) are taken as columns shaped like the state. Each stays null when
      // its vector has one element, and only branches that need it read it.
      a2t = a.getSubVector(2, a.length()).transpose();
    }
    
    DoubleMatrix b2t = null;
    if(nb > 0){
      b2t = b.getSubVector(2, b.length()).transpose();
    }
    
    DoubleMatrix y = a.createZero(nx, 1);
    DoubleMatrix z = zi;
    // Zero padding for the shorter tail so it matches the state length. For example, na = 3 and nb
    // = 1 give two zeros appended to b2t.
    DoubleMatrix zab = a.createZero(Math.abs(na - nb), 1);
    
    // Every branch computes y(i) = b(1)x(i) + z(1), then shifts the state up one place, appends a
    // zero and adds b(2..)x(i) - a(2..)y(i). The branches differ only in which terms exist and
    // which tail needs padding.
    if(nb > na){
      if(nb == 1){
        for(int i = 1; i <= nx; i += 1){
          // ここでax = 1のときにgetElement(1).divide(a.getElement(1)) -> getElement(1)となる処理を省いている．
          y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
          // Here nb = 1 forces na = 0, so the single delay is fed only by the input.
          z = b2t.multiply(x.getElement(i));
        }
      }else{
        if(na == 0){
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            z = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1)).add(b2t.multiply(x.getElement(i)));
          }
        }else{
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            DoubleMatrix tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1));
            DoubleMatrix tmp2 = b2t.multiply(x.getElement(i));
            // Since na < nb, the feedback column is padded with zab to the state length.
            DoubleMatrix tmp3 = a2t.multiply(y.getElement(i)).appendDown(zab);
            z = tmp1.add(tmp2).subtract(tmp3);
          }
        }
      }
    }else{
      if(nb == na){
        if(na == 0){
          for(int i = 1; i <= nx; i += 1){
            // Pure gain: the state is never updated, so the returned final conditions equal zi.
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)));
          }
        }else if(na == 1){
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            // A one-element state has nothing to shift, only the new input and output terms.
            z = b2t.multiply(x.getElement(i)).subtract(a2t.multiply(y.getElement(i)));
          }
        }else{
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            DoubleMatrix tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1));
            DoubleMatrix tmp2 = b2t.multiply(x.getElement(i));
            DoubleMatrix tmp3 = a2t.multiply(y.getElement(i));
            z = tmp1.add(tmp2).subtract(tmp3);
          }
        }
      }else{
        if(na == 1){
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            // Here na = 1 forces nb = 0, so the single delay holds only the negated feedback.
            z = a2t.multiply(y.getElement(i)).unaryMinus();
          }
        }else if(nb == 0){
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            DoubleMatrix tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1));
            DoubleMatrix tmp2 = a2t.multiply(y.getElement(i));
            z = tmp1.subtract(tmp2);
          }
        }else{
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            DoubleMatrix tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1));
            // Since nb < na, the feedforward column is padded with zab.
            DoubleMatrix tmp2 = b2t.multiply(x.getElement(i)).appendDown(zab);
            DoubleMatrix tmp3 = a2t.multiply(y.getElement(i));
            z = tmp1.add(tmp2).subtract(tmp3);
          }
        }
      }
    }
    // Results follow the orientation of the original x: a row input gives a row y and a row z,
    // otherwise both stay columns.
    if(xIn.getColumnSize() > xIn.getRowSize()){
      y = y.transpose();
      z = z.transpose();
    }
    // Index 0 holds the filtered data and index 1 the final state.
    return new ArrayList<>(Arrays.asList(y, z));
  }
  
  /**
   * 多倍精度のy = filter(b, a, x)
   * 
   * @param b sequence producing the numerator coefficients in the difference equation.
   * @param a sequence producing the denominator coefficients in the difference equation.
   * @param x input signal to filter.
   * @return filtered data (y) and final conditions (zf).
   */
  public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> List<RM> filter(
      RM b, RM a, RM x) {
    int na = a.length() - 1;
    int nb = b.length() - 1;
    RM zi = a.createZero(Math.max(na,nb), 1);

    return filter(b, a, x, zi);
  }

  /**
   * 多倍精度のy = filter(b, a, x, zi)
   * 
   * @param bIn sequence producing the numerator coefficients in the difference equation.
   * @param aIn sequence producing the denominator coefficients in the difference equation.
   * @param xIn input signal to filter.
   * @param ziIn initial conditions.
   * @return filtered data (y) and final conditions (zf).
   */
  public static <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> List<RM> filter(
      RM bIn, RM aIn, RM xIn, RM ziIn) {
    // Same recurrence and branch layout as the double version, carried out in the generic scalar
    // type.
    RM b = Makerowv.makerowv(bIn);
    RM a = Makerowv.makerowv(aIn);
    RM x = Makerowv.makerowv(xIn);
    int na = a.length() - 1;
    int nb = b.length() - 1;

    int nx = x.length();
    RM zi = Makecolv.makecolv(ziIn);

    RS eps = a.getElement(1, 1).getMachineEpsilon();

    if(a.getElement(1).abs().isLessThanOrEquals(eps)){
      System.err.println(Messages.getString("Filter.0")); //$NON-NLS-1$
    }
    b = b.multiply(a.getElement(1).inverse());
    a = a.multiply(a.getElement(1).inverse());

    RM a2t = null;
    if(na > 0){
      a2t = a.getSubVector(2, a.length()).transpose();
    }

    RM b2t = null;
    if(nb > 0){
      b2t = b.getSubVector(2, b.length()).transpose();
    }

    RM y = a.createZero(nx, 1);
    RM z = zi;
    RM zab = a.createZero(Math.abs(na - nb), 1);

    if(nb > na){
      if(nb == 1){
        for(int i = 1; i <= nx; i += 1){
          // ここでax = 1のときにgetElement(1).divide(a.getElement(1)) -> getElement(1)となる処理を省いている．
          y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
          z = b2t.multiply(x.getElement(i));
        }
      }else{
        if(na == 0){
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            z = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1)).add(b2t.multiply(x.getElement(i)));
          }
        }else{
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            RM tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1));
            RM tmp2 = b2t.multiply(x.getElement(i));
            RM tmp3 = a2t.multiply(y.getElement(i)).appendDown(zab);
            z = tmp1.add(tmp2).subtract(tmp3);
          }
        }
      }
    }else{
      if(nb == na){
        if(na == 0){
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)));
          }
        }else if(na == 1){
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            z = b2t.multiply(x.getElement(i)).subtract(a2t.multiply(y.getElement(i)));
          }
        }else{
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            RM tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1));
            RM tmp2 = b2t.multiply(x.getElement(i));
            RM tmp3 = a2t.multiply(y.getElement(i));
            z = tmp1.add(tmp2).subtract(tmp3);
          }
        }
      }else{
        if(na == 1){
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            z = a2t.multiply(y.getElement(i)).unaryMinus();
          }
        }else if(nb == 0){
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            RM tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1));
            RM tmp2 = a2t.multiply(y.getElement(i));
            z = tmp1.subtract(tmp2);
          }
        }else{
          for(int i = 1; i <= nx; i += 1){
            y.setElement(i, 1, b.getElement(1).multiply(x.getElement(i)).add(z.getElement(1)));
            RM tmp1 = z.getSubMatrix(2, z.getRowSize(), 1, 1).appendDown(a.createZero(1, 1));
            RM tmp2 = b2t.multiply(x.getElement(i)).appendDown(zab);
            RM tmp3 = a2t.multiply(y.getElement(i));
            z = tmp1.add(tmp2).subtract(tmp3);
          }
        }
      }
    }
    if(xIn.getColumnSize() > xIn.getRowSize()){
      y = y.transpose();
      z = z.transpose();
    }
    List<RM> yz = new ArrayList<>();
    yz.add(y);
    yz.add(z);

    return yz;
  }
}
