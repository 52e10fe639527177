package org.obvotec.tool.control.system;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import org.obvotec.tool.control.system.parameter.NoSuchParameterException;

/**
 * クラスの静的フィールドをパラメータとして取り扱うためのツール
 * 
 */
public class ParameterUtil {
	/**
	 * 指定したクラスから指定した名前のパラメータの値を取得する。
	 * 
	 * @param klass クラス
	 * @param name 値を取得したいパラメータの名前
	 * @return 指定した名前のパラメータの値
	 * @throws NoSuchParameterException 指定したクラスに指定した名前のパラメータが存在しない場合
	 */
	public static Object getValue(Class<?> klass, String name) throws NoSuchParameterException {
		if (klass == null) {
			throw new NullPointerException();
		}

		if (name == null) {
			throw new NullPointerException();
		}

		try {
			// getDeclaredField finds only fields declared in klass itself, not inherited ones.
			// get(null) reads the static value, so only static fields can be read this way.
			Field parameter = klass.getDeclaredField(name);
			parameter.setAccessible(true);
			return parameter.get(null);
		} catch (SecurityException e) {
			// Every reflection failure is reported as NoSuchParameterException with the original
			// cause attached, so callers handle one checked type.
			throw new NoSuchParameterException(e);
		} catch (NoSuchFieldException e) {
			throw new NoSuchParameterException(e);
		} catch (IllegalArgumentException e) {
			throw new NoSuchParameterException(e);
		} catch (IllegalAccessException e) {
			throw new NoSuchParameterException(e);
		}
	}

	/**
	 * 指定したクラスが持つパラメータを全て取得する。
	 * 
	 * @param klass クラス
	 * @return 指定したクラスが持つ全てのパラメータ
	 * @throws NoSuchParameterException フィールドにアクセスできない場合
	 */
	public static Set<String> getParameterNames(Class<?> klass) throws NoSuchParameterException {
		if (klass == null) {
			throw new NullPointerException();
		}

		try {
			Set<String> parameters = new HashSet<String>();
			// Collects every declared static field name, of any visibility, excluding
			// inherited fields. A class without fields gives an empty set, and the set has no
			// defined order.
			for (Field field : klass.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					parameters.add(field.getName());
				}
			}
			return parameters;
		} catch (SecurityException e) {
			throw new NoSuchParameterException(e);
		} catch (IllegalArgumentException e) {
			throw new NoSuchParameterException(e);
		}
	}

	/**
	 * 指定したクラスの、指定した名前のパラメータの値を設定する。
	 * 
	 * @param klass クラス
	 * @param name 名前
	 * @param value 値
	 * @throws NoSuchParameterException 指定したクラスに指定した名前のパラメータが存在しない場合
	 */
	public static void setValue(Class<?> klass, String name, Object value) throws NoSuchParameterException {
		if (klass == null) {
			throw new NullPointerException();
		}

		if (name == null) {
			throw new NullPointerException();
		}

		try {
			Field parameter = klass.getDeclaredField(name);
			parameter.setAccessible(true);
			// A value whose type does not fit the field, such as a String for an int field, raises
			// IllegalArgumentException. That exception is reported as NoSuchParameterException
			// below.
			parameter.set(null, value);
		} catch (SecurityException e) {
			throw new NoSuchParameterException(e);
		} catch (NoSuchFieldException e) {
			throw new NoSuchParameterException(e);
		} catch (IllegalArgumentException e) {
			throw new NoSuchParameterException(e);
		} catch (IllegalAccessException e) {
			throw new NoSuchParameterException(e);
		}

	}

	/**
	 * 指定したクラスが,指定した名前のパラメータを持っているかどうかを調べる。
	 * 
	 * @param klass クラス
	 * @param name パラメータの名前
	 * @return 指定したパラメータを持っていればtrue
	 */
	public static boolean contains(Class<?> klass, String name) {
		if (klass == null) {
			throw new NullPointerException();
		}

		if (name == null) {
			throw new NullPointerException();
		}

		// Only fields declared directly in klass count, so an inherited static field gives false.
		final Field[] fields = klass.getDeclaredFields();
		for (Field field : fields) {
			if (name.equals(field.getName())) {
				return true;
			}
		}
		return false;
	}
}
