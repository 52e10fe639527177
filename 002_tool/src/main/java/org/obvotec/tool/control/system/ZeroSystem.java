/*
 * Keeps one shared zero system per real-scalar class. getInstance caches instances in a static map
 * keyed by the scalar's runtime class. clone, equals and hashCode all work by identity, so callers
 * keep getting that single object rather than copies. The system holds no state, so initialize
 * does nothing.
 */
package org.obvotec.tool.control.system;

import java.util.HashMap;
import java.util.Map;

import org.obvotec.nfc.matrix.ComplexNumericalMatrix;
import org.obvotec.nfc.matrix.RealNumericalMatrix;
import org.obvotec.nfc.scalar.ComplexNumericalScalar;
import org.obvotec.nfc.scalar.RealNumericalScalar;

/**
 * ゼロ(信号のないこと)を表すシステムです。スカラの種類ごとに一つだけ存在します。
 * 
 * @param <RS> 実数スカラ
 * @param <RM> 実数マトリクス
 * @param <CS> 複素数スカラ
 * @param <CM> 複素数マトリクス
 */
public class ZeroSystem<RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> extends SystemOperator<RS, RM, CS, CM> {

	/** スカラの種類ごとのインスタンス */
	private static final Map<Class<?>, ZeroSystem<?, ?, ?, ?>> INSTANCES = new HashMap<>();

	private ZeroSystem(RS sunit) {
		super(sunit);
	}

	/**
	 * @param <RS> 実数スカラ
	 * @param <RM> 実数マトリクス
	 * @param <CS> 複素数スカラ
	 * @param <CM> 複素数マトリクス
	 * @param sunit スカラの単位
	 * @return そのスカラの種類のゼロシステム
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <RS extends RealNumericalScalar<RS, RM, CS, CM>, RM extends RealNumericalMatrix<RS, RM, CS, CM>, CS extends ComplexNumericalScalar<RS, RM, CS, CM>, CM extends ComplexNumericalMatrix<RS, RM, CS, CM>> ZeroSystem<RS, RM, CS, CM> getInstance(RS sunit) {
		// computeIfAbsent runs the constructor only on the first call for a given scalar class.
		// Later calls with any unit of that class return that first instance, which was built from
		// the first unit passed. The cast is unchecked because the map's values are
		// wildcard-typed.
		return (ZeroSystem<RS, RM, CS, CM>)INSTANCES.computeIfAbsent(sunit.getClass(), klass -> new ZeroSystem<RS, RM, CS, CM>(sunit));
	}

	@Override
	public ZeroSystem<RS, RM, CS, CM> clone() {
		return this;
	}

	@Override
	public boolean equals(Object opponent) {
		return this == opponent;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	@Override
	public void initialize() {
		// 状態を持たない
	}

	@Override
	public String toString() {
		return "ZeroSystem"; //$NON-NLS-1$
	}
}
