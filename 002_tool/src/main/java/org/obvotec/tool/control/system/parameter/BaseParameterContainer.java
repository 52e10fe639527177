/*
 * Reads and writes one annotated field of a system by reflection, either the whole field or one
 * element of an array field. The element is chosen by an index parsed from the name. After a
 * successful write, a parameter marked for update asks the system to refresh itself under the base
 * name. Equality uses the name, the field and the current value compared deeply, while ordering
 * uses the name alone.
 */
package org.obvotec.tool.control.system.parameter;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Objects;

/**
 * システムの{@link Parameter}付きフィールド、またはその配列の一要素を名前で読み書きする入れ物です。
 * 要素の名前は "k[2/3]" (3要素のうち2番目)や "k[1]" (1要素)の形です。
 */
abstract class BaseParameterContainer implements Comparable<BaseParameterContainer> {

	private final Object system;
	private final Field field;
	private final Parameter parameter;
	private final String name;
	/** 配列の要素なら0始まりの番号、そうでなければ-1 */
	private final int index;

	/**
	 * A name that cannot be parsed as an index makes parseInt throw NumberFormatException here, so
	 * the container is never built.
	 */
	BaseParameterContainer(Object system, Field field, Parameter parameter, String name) {
		this.system = system;
		this.field = field;
		this.parameter = parameter;
		this.name = name;
		// Access is opened so that private fields can be read and written.
		this.field.setAccessible(true);
		final int bracket = name.indexOf('[');
		if (bracket < 0) {
			this.index = -1;
		} else {
			final int slash = name.indexOf('/', bracket);
			// The text after '[' up to '/' or ']' is the 1-based element number. For "k[2/3]" the
			// text is "2", giving index 1; for "k[1]" the text is "1", giving index 0.
			this.index = Integer.parseInt(name.substring(bracket + 1, slash < 0 ? name.indexOf(']', bracket) : slash)) - 1;
		}
	}

	/**
	 * @return パラメータの名前
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return フィールドの型(配列の要素でも配列の型)
	 */
	public Class<?> getType() {
		return this.field.getType();
	}

	/**
	 * @return パラメータの値
	 * @throws ParameterAccessException フィールドを読めない場合
	 */
	public Object getValue() throws ParameterAccessException {
		try {
			final Object value = this.field.get(this.system);
			// A null array is returned as null rather than indexed; an index past the array's end
			// surfaces as ParameterAccessException.
			return this.index < 0 || value == null ? value : Array.get(value, this.index);
		} catch (IllegalAccessException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			throw new ParameterAccessException(e);
		}
	}

	/**
	 * 値を設定し、update = true のパラメータならシステムを{@link ParameterUpdator#updateWith(String)}で更新します。
	 * 
	 * @param value 新しい値
	 * @throws ParameterAccessException 値の型が合わないなど、フィールドに書けない場合
	 */
	public void setValue(Object value) throws ParameterAccessException {
		try {
			if (this.index < 0) {
				this.field.set(this.system, value);
			} else {
				// An array element is written in place, so a null array field throws
				// NullPointerException, which is wrapped below.
				Array.set(this.field.get(this.system), this.index, value);
			}
		} catch (IllegalAccessException | IllegalArgumentException | ArrayIndexOutOfBoundsException | NullPointerException e) {
			throw new ParameterAccessException(e);
		}
		// The update runs only after the write succeeded, because a failed write has already
		// thrown. The updater receives the base name, so "k[2/3]" becomes "k".
		if (this.parameter.update() && this.system instanceof ParameterUpdator) {
			final int bracket = this.name.indexOf('[');
			((ParameterUpdator)this.system).updateWith(bracket < 0 ? this.name : this.name.substring(0, bracket));
		}
	}

	private Object valueOrNull() {
		try {
			return getValue();
		} catch (ParameterAccessException e) {
			return null;
		}
	}

	@Override
	public int compareTo(BaseParameterContainer other) {
		return this.name.compareTo(other.name);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		final BaseParameterContainer other = (BaseParameterContainer)o;
		// Values that cannot be read count as null on both sides, so two unreadable containers
		// with the same name and field compare equal.
		return this.name.equals(other.name) && this.field.equals(other.field) && Objects.deepEquals(valueOrNull(), other.valueOrNull());
	}

	@Override
	public int hashCode() {
		final Object value = valueOrNull();
		// Arrays contribute only their length. Arrays that are equal under deepEquals have the
		// same length, so equal containers keep equal hash codes.
		return 31 * this.name.hashCode() + (value == null ? 0 : value.getClass().isArray() ? Array.getLength(value) : value.hashCode());
	}

	@Override
	public String toString() {
		return this.name + " = " + valueOrNull(); //$NON-NLS-1$
	}
}
