package pendulum.model;

import org.obvotec.nfc.matrix.DoubleMatrix;
import org.obvotec.nfc.matrix.Matrix;
import org.obvotec.tool.control.system.continuous.BaseContinuousDynamicSystem;

/**
 * The nonlinear model of a pendulum on a cart. The input u is the force on the cart [N]; the state
 * is x = [r; th; dr/dt; dth/dt], where r is the cart position [m] and th the angle of the pendulum
 * from the upright position [rad] (positive when the top leans towards positive r); the output is
 * y = [r; th], what the encoders measure.
 * 
 * <p>
 * With the pendulum a uniform rod hinged at one end, the equations of motion are
 * </p>
 * 
 * <pre>
 * (M + m) r'' + m l cos(th) th'' = u + m l sin(th) th'^2 - c r'
 * m l cos(th) r'' + (J + m l^2) th'' = m g l sin(th) - d th'
 * </pre>
 */
public class SinglePendulum extends BaseContinuousDynamicSystem {

    /** The mass of the cart M [kg]. */
    public static final double CART_MASS = 0.6;

    /** The mass of the pendulum m [kg]. */
    public static final double PENDULUM_MASS = 0.1;

    /** The distance l from the pivot to the pendulum's centre of mass [m] (a rod of 0.6 m). */
    public static final double PENDULUM_CENTRE_OF_MASS = 0.3;

    /** The moment of inertia J of the rod about its centre of mass [kg m^2]: m (2l)^2 / 12. */
    public static final double PENDULUM_INERTIA = PENDULUM_MASS * Math.pow(2 * PENDULUM_CENTRE_OF_MASS, 2) / 12;

    /** The viscous friction c of the cart on the rail [N s/m]. */
    public static final double CART_FRICTION = 2.0;

    /** The viscous friction d of the pendulum's pivot [N m s/rad]. */
    public static final double PIVOT_FRICTION = 1.0e-3;

    /** The acceleration of gravity g [m/s^2]. */
    public static final double GRAVITY = 9.81;

    /**
     * Creates the pendulum: 1 input, 2 outputs and 4 states.
     */
    public SinglePendulum() {
        super(1, 2, 4);
        setHasDirectFeedthrough(false);
    }

    /**
     * @param t time
     * @param x state [r; th; dr/dt; dth/dt]
     * @param u the force on the cart
     * @return dx/dt
     */
    @Override
    public Matrix stateEquation(double t, Matrix x, Matrix u) {
        final DoubleMatrix state = (DoubleMatrix)x;
        final double th = state.getDoubleElement(2);
        final double dr = state.getDoubleElement(3);
        final double dth = state.getDoubleElement(4);
        final double ml = PENDULUM_MASS * PENDULUM_CENTRE_OF_MASS;

        // the mass matrix [a b; b e] times [r''; th''] equals [f1; f2]
        final double a = CART_MASS + PENDULUM_MASS;
        final double b = ml * Math.cos(th);
        final double e = PENDULUM_INERTIA + ml * PENDULUM_CENTRE_OF_MASS;
        final double f1 = ((DoubleMatrix)u).getDoubleElement(1) + ml * Math.sin(th) * dth * dth - CART_FRICTION * dr;
        final double f2 = ml * GRAVITY * Math.sin(th) - PIVOT_FRICTION * dth;
        final double det = a * e - b * b;

        return new DoubleMatrix(new double[] {dr, dth, (e * f1 - b * f2) / det, (a * f2 - b * f1) / det}).transpose();
    }

    /**
     * @param t time
     * @param x state
     * @return the measured output [r; th]
     */
    @Override
    public Matrix outputEquation(double t, Matrix x) {
        return x.getRowVectors(1, 2);
    }
}
