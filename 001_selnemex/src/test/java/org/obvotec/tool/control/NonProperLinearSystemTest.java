/*
 * Checks that a transfer function whose numerator has a higher degree than its denominator is
 * reported as not proper, and JUnit skips it because it is marked ignored.
 */
package org.obvotec.tool.control;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;

/**
 * 非プロパーな線形システムのテスト．
 * 
 */
public class NonProperLinearSystemTest {
    /**
     * テスト．
     */
    @Test
    @Ignore
    public void testNonProperLinearSystem() {
        Polynomial numerator = new Polynomial(new double[] {1, 1, 1});
        Polynomial denominator = new Polynomial(new double[] {1, 1});
        // Three numerator coefficients over two denominator coefficients give degree 2 over degree
        // 1.
        RationalPolynomial tf = new RationalPolynomial(numerator, denominator);
        LinearSystem linearSystem = LinearSystemFactory.createLinearSystem(tf);
        
        boolean expected = false;
        boolean actual = linearSystem.isProper();
        Assert.assertEquals(expected, actual);
    }
}
