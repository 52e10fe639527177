/*
 * JUnit 4 tests that build LinearSystem instances through LinearSystemFactory, either from
 * state-space matrices A, B, C, D or from rational transfer functions in s. They check the
 * accessors, equality, algebra (add, subtract, multiply, negate, feedback), transposition,
 * simplification, keeping the time domain and serialization. setUp rebuilds a shared two-state,
 * two-input, two-output system before every test, so a test that mutates it cannot affect another.
 * Polynomial coefficient arrays list ascending powers, as the hand-derived expectations below
 * confirm. Some expected values are worked out by hand from the transfer functions, while others
 * are the factory's exact numeric realizations compared with exact equality.
 */
package org.obvotec.tool.control.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.nfc.matrix.RationalPolynomialMatrix;
import org.obvotec.nfc.scalar.Polynomial;
import org.obvotec.nfc.scalar.RationalPolynomial;
import org.obvotec.tool.control.LinearSystem;
import org.obvotec.tool.control.LinearSystemFactory;
import org.obvotec.tool.control.Minreal;
import org.obvotec.tool.control.TimeDomainType;
import org.obvotec.tool.control.system.math.ConstantSystem;

/**
 * {@link LinearSystem}のテストケースです。
 * 
 */
public class LinearSystemTest {

    /**
     * State-space matrices A, B, C, D, reassigned by setUp before each test, against which the
     * getters and derived systems of sys1 are compared.
     */
    private Matrix a;
    private Matrix b;
    private Matrix c;
    private Matrix d;
    /**
     * Built from a, b, c, d in setUp; testDiscreteTimeIsKept changes its time domain, which does
     * not leak because setUp replaces it for the next test.
     */
    private LinearSystem sys1;

    /**
     * 2入力2出力2状態のシステムを準備します。
     */
    @Before
    public void setUp() {
        // All four matrices are 2 by 2, so sys1 has two states, two inputs and two outputs, which
        // the size tests expect.
        a = new DoubleMatrix(new double[][] { { 2, 3 }, { 3, 4 } });
        b = new DoubleMatrix(new double[][] { { 1, 0 }, { 2, 2 } });
        c = new DoubleMatrix(new double[][] { { 0, 1 }, { 1, 0 } });
        d = new DoubleMatrix(new double[][] { { 3, 2 }, { 2, 1 } });
        sys1 = LinearSystemFactory.createLinearSystem(this.a, this.b, this.c, this.d);
    }


    /**
     * {@link LinearSystem#toString()}のためのテストです。.
     */
    @Test
    public void testToString() {
        // The expected text is assembled from the size getters, so for sys1 it reads
        // ProperLinearSystem(2 inputs, 2 outputs, 2 states).
        final String expected = new StringBuilder("ProperLinearSystem(")
                .append(this.sys1.getInputSize())
                .append(" inputs, ")
                .append(this.sys1.getOutputSize())
                .append(" outputs, ")
                .append(this.sys1.getStateSize())
                .append(" states)").toString();
        assertEquals(expected, this.sys1.toString());
    }

    /**
     * {@link LinearSystem#isProper()}のためのテストです。.
     */
    @Test
    public void testIsProper() {
        // A system given directly by A, B, C, D has only a constant feedthrough term, so it is
        // expected to be proper.
        assertTrue(this.sys1.isProper());
    }

    /**
     * {@link LinearSystem#isSISO()}のためのテストです。
     */
    @Test
    public void testIsSISO() {
        // Two inputs and two outputs, so the system is not single-input single-output.
        assertFalse(this.sys1.isSISO());
    }

    /**
     * 行列A,B,C,Dを使用した生成のテストです。
     */
    @Test
    public void testLinearSystem1() {
        final Matrix a1 = new DoubleMatrix(new double[][] { { 1.0, 1.0 }, { 2.0, 3.0 }, { 5.0, 5.0 } });
        final Matrix b1 = new DoubleMatrix(new double[][] { { 3.0, 1.0 }, { 2.0, 0.0 }, { 2.0, 0.0 } });
        final Matrix c1 = new DoubleMatrix(new double[][] { { 1.0, 6.0 }, { 0.0, 3.0 }, { 2.0, 1.0 } });
        final Matrix d1 = new DoubleMatrix(new double[][] { { 4.0, 4.0 }, { 0.0, 1.0 }, { 2.0, 5.0 } });

        final LinearSystem sys = LinearSystemFactory.createLinearSystem(a1, b1, c1, d1);

        // The getters must return matrices equal to those passed in; the size checks below read
        // the input matrices a1, b1 and c1, not the system.
        assertEquals(a1, sys.getA());
        assertEquals(b1, sys.getB());
        assertEquals(c1, sys.getC());
        assertEquals(d1, sys.getD());

        assertEquals(3.0, a1.getRowSize(), 0.0);
        assertEquals(2.0, b1.getColumnSize(), 0.0);
        assertEquals(3.0, c1.getRowSize(), 0.0);
    }

    /**
     * 有理関数の配列を使用したコンストラクタのテストです。
     */
    @Test
    public void testLinearSystem2() {
        final Polynomial s = new Polynomial("s");

        final RationalPolynomial g1 = new RationalPolynomial(1.0, s.add(2));
        final RationalPolynomial g2 = new RationalPolynomial(1.0, s.add(3));

        // A one-row, two-column transfer matrix [1/(s+2), 1/(s+3)] gives one output and two
        // inputs, and each first-order entry contributes one state, so two states.
        final RationalPolynomialMatrix g = new RationalPolynomialMatrix(new RationalPolynomial[] { g1, g2 });
        final LinearSystem sys = LinearSystemFactory.createLinearSystem(g);

        // These are the factory's own numeric realization compared with exact equality, so any
        // change in how the factory realizes a transfer matrix changes these expected entries.
        final Matrix a1 = new DoubleMatrix(
                new double[][] { { -2.4999999999999996, -0.5 }, { -0.5, -2.4999999999999996 } });
        final Matrix b1 = new DoubleMatrix(new double[][] { { 0.7071067811865475, -0.7071067811865475 },
                { -0.7071067811865475, -0.7071067811865475 } });
        final Matrix c1 = new DoubleMatrix(new double[] { 0.0, -1.414213562373095 });
        final Matrix d1 = new DoubleMatrix(new double[] { 0.0, 0.0 });

        assertEquals(a1, sys.getA());
        assertEquals(b1, sys.getB());
        assertEquals(c1, sys.getC());
        assertEquals(d1, sys.getD());

        assertEquals(2.0, sys.getStateSize(), 0.0);
        assertEquals(1.0, sys.getOutputSize(), 0.0);
        assertEquals(2.0, sys.getInputSize(), 0.0);
    }

    /**
     * 有理関数を使用した生成のテストです。
     */
    @Test
    public void testLinearSystem3() {
        final Polynomial s = new Polynomial("s");
        // 1/(s+2) realizes as the scalar system A = -2, B = 1, C = 1, D = 0, that is x' = -2x + u
        // and y = x.
        final LinearSystem sys = LinearSystemFactory.createLinearSystem(new RationalPolynomial(1.0, s.add(2)));

        final Matrix a1 = new DoubleMatrix(new double[] { -2.0 });
        final Matrix b1 = new DoubleMatrix(new double[] { 1.0 });
        final Matrix c1 = new DoubleMatrix(new double[] { 1.0 });
        final Matrix d1 = new DoubleMatrix(new double[] { 0 });

        assertEquals(a1, sys.getA());
        assertEquals(b1, sys.getB());
        assertEquals(c1, sys.getC());
        assertEquals(d1, sys.getD());

        assertEquals(1.0, sys.getStateSize(), 0.0);
        assertEquals(1.0, sys.getOutputSize(), 0.0);
        assertEquals(1.0, sys.getInputSize(), 0.0);
    }

    /**
     * {@link LinearSystemFactory#createConstant(Matrix)}のテストです。
     */
    @Test
    public void testCreateConstant() {
        final LinearSystem actual = LinearSystemFactory.createConstant(this.d);
        // A constant gain has no states, so A is 0 by 0, B is 0 by 2 and C is 2 by 0, leaving the
        // 2 by 2 feedthrough d as the whole system.
        final Matrix a1 = new DoubleMatrix(0, 0);
        final Matrix b1 = new DoubleMatrix(0, 2);
        final Matrix c1 = new DoubleMatrix(2, 0);
        final LinearSystem expected = LinearSystemFactory.createLinearSystem(a1, b1, c1, this.d);

        assertEquals(expected, actual);
    }

    /**
     * {@link LinearSystem#getA()} のためのテストです。
     */
    @Test
    public void testGetA() {
        assertEquals(this.a, this.sys1.getA());
    }

    /**
     * {@link LinearSystem#getB()} のためのテストです。
     */
    @Test
    public void testGetB() {
        assertEquals(this.b, this.sys1.getB());
    }

    /**
     * {@link LinearSystem#getC()} のためのテストです。
     */
    @Test
    public void testGetC() {
        assertEquals(this.c, this.sys1.getC());
    }

    /**
     * {@link LinearSystem#getD()} のためのテストです。
     */
    @Test
    public void testGetD() {
        assertEquals(this.d, this.sys1.getD());
    }

    /**
     * {@link LinearSystem#getStateSize()} のためのテストです。
     */
    @Test
    public void testGetStateNumber() {
        assertEquals(2.0, this.sys1.getStateSize(), 0.0);
    }

    /**
     * {@link LinearSystem#getInputSize()} のためのテストです。
     */
    @Test
    public void testGetInputtNumber() {
        assertEquals(2.0, this.sys1.getInputSize(), 0.0);
    }

    /**
     * {@link LinearSystem#getOutputSize()} のためのテストです。
     */
    @Test
    public void testGetOutputNumber() {
        assertEquals(2.0, this.sys1.getOutputSize(), 0.0);
    }

    /**
     * {@link LinearSystem#getTransferFunctionMatrix()}のテストです。
     */
    @Test
    public void testGetTransferFunctionMatrix() {
        // g1 is unreduced: s^2+3s+2 = (s+1)(s+2), so g1 cancels to g2 = 1/(s+1), and the transfer
        // functions recovered from both realizations must agree.
        final Polynomial s = new Polynomial("s");
        // (s+2)/(s^2+3s+2)
        final RationalPolynomial g1 = new RationalPolynomial(s.add(2),
                s.power(2).add(s.multiply(3)).add(2));
        final RationalPolynomial g2 = new RationalPolynomial(1.0, s.add(1)); // [tf(1/(s+1))]

        final RationalPolynomialMatrix gg1 = new RationalPolynomialMatrix(new RationalPolynomial[] { g1 });
        final RationalPolynomialMatrix gg2 = new RationalPolynomialMatrix(new RationalPolynomial[] { g2 });

        final double tolerance = 0.000000000001;

        // Both sides go from a transfer function to state space and back, so what is compared is
        // the recovered transfer matrix, not the realizations.
        final RationalPolynomialMatrix expected = LinearSystemFactory.createLinearSystem(gg2)
                .getTransferFunctionMatrix();
        final RationalPolynomialMatrix actual = LinearSystemFactory.createLinearSystem(gg1)
                .getTransferFunctionMatrix();
        // 有理分数の時点でシンボリックとして計算が難しいので±0.000000000001の範囲で一致する場合はtrue
        assertTrue(expected.equals(actual, tolerance));
    }

    /**
     * {@link LinearSystem#equals(Object)}のテストです。
     */
    @Test
    public void testEquals() {
        // The same pair as in the previous test: g1 cancels to 1/(s+1), and the plain assertEquals
        // below, with no tolerance, requires LinearSystem.equals to treat the realization of the
        // unreduced g1 as equal to that of g2.
        final Polynomial s = new Polynomial("s");
        // (s+2)/(s^2+3s+2)
        final RationalPolynomial g1 = new RationalPolynomial(s.add(2),
                s.power(2).add(s.multiply(3)).add(2));
        final RationalPolynomial g2 = new RationalPolynomial(1.0, s.add(1)); // [tf(1/(s+1))]

        final RationalPolynomialMatrix gg1 = new RationalPolynomialMatrix(new RationalPolynomial[] { g1 });
        final RationalPolynomialMatrix gg2 = new RationalPolynomialMatrix(new RationalPolynomial[] { g2 });

        final LinearSystem sys2 = LinearSystemFactory.createLinearSystem(gg1);
        final LinearSystem sys3 = LinearSystemFactory.createLinearSystem(gg2);

        assertEquals(sys2, sys3);
    }

    /**
     * {@link LinearSystem#unaryMinus()}のテストです。
     */
    @Test
    public void testUnaryMinus() {
        final Polynomial s = new Polynomial("s");
        // [tf(1/(s+2))]
        final RationalPolynomial g1 = new RationalPolynomial(1.0, s.add(2));
        final RationalPolynomialMatrix gg1 = new RationalPolynomialMatrix(new RationalPolynomial[] { g1 });
        final LinearSystem sys2 = LinearSystemFactory.createLinearSystem(gg1);

        // This is the realization of 1/(s+2) from testLinearSystem3 with B negated, which
        // describes -1/(s+2), so unaryMinus must produce exactly these matrices.
        final Matrix a1 = new DoubleMatrix(new double[] { -2.0 });
        final Matrix b1 = new DoubleMatrix(new double[] { -1.0 });
        final Matrix c1 = new DoubleMatrix(new double[] { 1.0 });
        final Matrix d1 = new DoubleMatrix(new double[] { 0.0 });

        assertEquals(LinearSystemFactory.createLinearSystem(a1, b1, c1, d1), sys2.unaryMinus());

        // (s^2+2*s+2)/(s+2)
        final RationalPolynomial g2 = new RationalPolynomial(s.power(2).add(s.multiply(2)).add(2), s.add(2));
        // g2 has a degree-2 numerator over a degree-1 denominator, so it is improper; negating the
        // transfer matrix and then realizing it must equal realizing it and then negating.
        final RationalPolynomialMatrix gg2 = new RationalPolynomialMatrix(new RationalPolynomial[] { g2 });

        final LinearSystem expected = LinearSystemFactory.createLinearSystem((RationalPolynomialMatrix) gg2
                .unaryMinus());
        final LinearSystem actual = LinearSystemFactory.createLinearSystem(gg2).unaryMinus();

        assertEquals(expected, actual);
    }

    /**
     * {@link LinearSystem#transpose()}のテストです。
     */
    @Test
    public void testTranspose() {
        // Transposing (A, B, C, D) gives (A^T, C^T, B^T, D^T): B and C swap places, so inputs and
        // outputs exchange roles.
        final LinearSystem sys2 = LinearSystemFactory.createLinearSystem(this.a.transpose(),
                this.c.transpose(), this.b.transpose(), this.d.transpose());

        final LinearSystem sys3 = this.sys1.transpose();

        assertEquals(sys2, sys3);

        final Polynomial s = new Polynomial("s");
        // (s^2+4s+3)/(s+2) is improper, so the transpose is also checked on a system whose
        // numerator has a higher degree than its denominator.
        final RationalPolynomial g = new RationalPolynomial(s.power(2).add(s.multiply(4)).add(3), s.add(2));
        final RationalPolynomialMatrix gg1 = new RationalPolynomialMatrix(new RationalPolynomial[] { g });

        final LinearSystem expected = LinearSystemFactory.createLinearSystem((RationalPolynomialMatrix) gg1.transpose());
        final LinearSystem actual = LinearSystemFactory.createLinearSystem(gg1).transpose();

        assertEquals(expected, actual);
    }

    /**
     * {@link LinearSystem#conjugateTranspose()}のテストです。
     */
    @Test
    public void testConjugateTranspose() {
        // Conjugate transposition follows the same pattern as transpose, with B and C exchanged.
        final LinearSystem sys2 = LinearSystemFactory.createLinearSystem(this.a.conjugateTranspose(),
                this.c.conjugateTranspose(), this.b.conjugateTranspose(), this.d.conjugateTranspose());

        final LinearSystem sys3 = this.sys1.conjugateTranspose();

        assertEquals(sys2, sys3);

        final Polynomial s = new Polynomial("s");
        final RationalPolynomial g = new RationalPolynomial(s.power(2).add(s.multiply(4)).add(3), s.add(2));
        final RationalPolynomialMatrix gg1 = new RationalPolynomialMatrix(new RationalPolynomial[] { g });

        final LinearSystem expected = LinearSystemFactory.createLinearSystem((RationalPolynomialMatrix) gg1
                .conjugateTranspose());
        final LinearSystem actual = LinearSystemFactory.createLinearSystem(gg1).conjugateTranspose();

        assertEquals(expected, actual);
    }

    /**
     * {@link LinearSystem#simplify()}のテストです。
     */
    
    @Test
    public void testSimplyfy() {
        // Minreal.minreal returns the reduced matrices in the order A, B, C, D, so simplify() must
        // agree with the minimal realization of sys1's own matrices.
        final List<Matrix> tmp = Minreal.minreal(this.a, this.b, this.c, this.d);
        final LinearSystem expected = LinearSystemFactory.createLinearSystem(tmp.get(0), tmp.get(1),
                tmp.get(2), tmp.get(3));
        final LinearSystem actual = this.sys1.simplify();

        assertEquals(expected, actual);
    }

    
    /**
     * {@link LinearSystem#unityFeedback(boolean, boolean)}のテストです。
     */
    @Test
    public void testUnityFeedback() {
        // The loop is closed around a purely static system built from d, so the expected result is
        // again stateless, with a 0 by 0 A, a 0 by 2 B and a 2 by 0 C.
        final Matrix a1 = new DoubleMatrix(0, 0);
        final Matrix b1 = new DoubleMatrix(0, 2);
        final Matrix c1 = new DoubleMatrix(2, 0);
        // The expected feedthrough is derived from the identity plus D and from D through
        // leftDivide, since the closed loop of a pure gain has only a feedthrough term.
        final Matrix d1 = DoubleMatrix.unit(this.d).add(this.d).leftDivide(this.d);

        final LinearSystem expected = LinearSystemFactory.createLinearSystem(a1, b1, c1, d1);
        final LinearSystem actual = new ConstantSystem(this.d).getLinearSystem().unityFeedback(true, true);

        assertEquals(expected, actual);
    }

    /**
     * {@link LinearSystem#feedback(LinearSystem)}のテストです。
     */
    @Test
    public void testFeedback() {
        // unit is the constant 1/1, so unitSys.feedback(P) is expected to give 1/(1 + P) for the
        // loop product P.
        final RationalPolynomial unit = new RationalPolynomial(new Polynomial(1), new Polynomial(1));
        // Coefficients are in ascending powers: g1 = 1/(1+s) and g2 = (3+2s)/(1+2s+3s^2).
        final RationalPolynomial g1 = new RationalPolynomial(new Polynomial(new double[] { 1.0 }),
                new Polynomial(new double[] { 1.0, 1.0 }));
        final RationalPolynomial g2 = new RationalPolynomial(new Polynomial(new double[] { 3.0, 2.0 }),
                new Polynomial(new double[] { 1.0, 2.0, 3.0 }));
        // P = g2*g1 = (3+2s)/((1+s)(1+2s+3s^2)) = (3+2s)/(1+3s+5s^2+3s^3), so 1/(1+P) =
        // den/(den+num) = (1+3s+5s^2+3s^3)/(4+5s+5s^2+3s^3).
        final RationalPolynomial gg = new RationalPolynomial(new Polynomial(new double[] { 1.0, 3.0, 5.0, 3.0 }),
                new Polynomial(new double[] { 4.0, 5.0, 5.0, 3.0 }));


        final LinearSystem unitSys = LinearSystemFactory.createLinearSystem(unit);
        final LinearSystem s1 = LinearSystemFactory.createLinearSystem(g1);
        final LinearSystem s2 = LinearSystemFactory.createLinearSystem(g2);

        final LinearSystem expected = LinearSystemFactory.createLinearSystem(gg);
        final LinearSystem actual = unitSys.feedback(s2.multiply(s1));

        // The two realizations come from different arithmetic paths, so equality is checked within
        // 1e-14.
        assertTrue(expected.equals(actual, 0.00000000000001));
   }

    /**
     * {@link LinearSystem#add(LinearSystem)}のテストです。
     */
    @Test
    public void testAdd() {
        // The operands are 1/(1+s) and 1/(3+2s+s^2), shared by the add, multiply and subtract
        // tests.
        final LinearSystem g1 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 1.0 }), new Polynomial(new double[] { 1.0, 1.0 })));
        final LinearSystem g2 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 1.0 }), new Polynomial(new double[] { 3.0, 2.0, 1.0 })));

        // The sum is ((3+2s+s^2) + (1+s)) / ((1+s)(3+2s+s^2)) = (4+3s+s^2)/(3+5s+3s^2+s^3).
        final LinearSystem expected = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 4.0, 3.0, 1.0 }), new Polynomial(new double[] { 3.0, 5.0, 3.0, 1.0 })));

        assertEquals(expected, g1.add(g2));
    }

    /**
     * {@link LinearSystem#multiply(LinearSystem)}のテストです。
     */
    @Test
    public void testMultiply() {
        final LinearSystem g1 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 1.0 }), new Polynomial(new double[] { 1.0, 1.0 })));
        final LinearSystem g2 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 1.0 }), new Polynomial(new double[] { 3.0, 2.0, 1.0 })));

        // The product has numerator 1 and denominator (1+s)(3+2s+s^2) = 3+5s+3s^2+s^3.
        final LinearSystem expected = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 1.0 }), new Polynomial(new double[] { 3.0, 5.0, 3.0, 1.0 })));

        assertEquals(expected, g1.multiply(g2));
    }

    /**
     * {@link LinearSystem#subtract(LinearSystem)}のテストです。
     */
    @Test
    public void testSubtract() {
        final LinearSystem g1 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 1.0 }), new Polynomial(new double[] { 1.0, 1.0 })));
        final LinearSystem g2 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 1.0 }), new Polynomial(new double[] { 3.0, 2.0, 1.0 })));

        // The difference is ((3+2s+s^2) - (1+s)) / (3+5s+3s^2+s^3) = (2+s+s^2)/(3+5s+3s^2+s^3).
        final LinearSystem expected = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 2.0, 1.0, 1.0 }), new Polynomial(new double[] { 3.0, 5.0, 3.0, 1.0 })));

        assertEquals(expected, g1.subtract(g2));
    }

    /**
     * {@link LinearSystem#unaryMinus()}のテストです。
     */
    @Test
    public void testUnaryMinus2() {
        final LinearSystem g1 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 1.0 }), new Polynomial(new double[] { 3.0, 2.0, 1.0 })));

        // Only the numerator's sign changes: -1/(3+2s+s^2).
        final LinearSystem expected = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { -1.0 }), new Polynomial(new double[] { 3.0, 2.0, 1.0 })));

        assertEquals(expected, g1.unaryMinus());
    }

    /**
     * {@link LinearSystem#simplify()}のテストです。
     */
    @Test
    public void testSimplify() {
        // (4s+4s^2)/(2+4s+2s^2) = 4s(1+s)/(2(1+s)^2), which cancels to 2s/(1+s), the expected
        // system.
        final LinearSystem g1 = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 0.0, 4.0, 4.0 }), new Polynomial(new double[] { 2.0, 4.0, 2.0 })));

        final LinearSystem expected = LinearSystemFactory.createLinearSystem(new RationalPolynomial(new Polynomial(
                new double[] { 0.0, 2.0 }), new Polynomial(new double[] { 1.0, 1.0 })));

        assertEquals(expected, g1.simplify());
    }

    /**
     * 離散時間のシステムを簡単化、結合しても離散時間のままであることのテストです。
     */
    @Test
    public void testDiscreteTimeIsKept() {
        // Once sys1 is switched to discrete time, the results of simplify, add, multiply and
        // feedback must all stay discrete rather than revert to continuous.
        this.sys1.setTimeDomainType(TimeDomainType.DISCRETE);
        assertFalse(this.sys1.simplify().isContinuous());
        assertFalse(this.sys1.add(this.sys1).isContinuous());
        assertFalse(this.sys1.multiply(this.sys1).isContinuous());
        assertFalse(this.sys1.feedback(this.sys1).isContinuous());
    }

    /**
     * 直列化可能であることのテストです。
     * @throws ClassNotFoundException
     * @throws IOException
     */
    @Test
    public void testSerializable() throws ClassNotFoundException, IOException {
        final LinearSystem expectedSystem = LinearSystemFactory.createLinearSystem(this.a, this.b, this.c, this.d);

        // The system makes a round trip through in-memory Java serialization; closing the output
        // stream flushes it before its bytes are taken, and the restored object must equal the
        // original.
        final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        final ObjectOutputStream out = new ObjectOutputStream(outStream);
        out.writeObject(expectedSystem);
        out.close();
        final byte[] data = outStream.toByteArray();
        final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        final LinearSystem actualSystem = (LinearSystem) in.readObject();
        in.close();
        assertEquals(expectedSystem, actualSystem);
    }
  
}
