/*
 * Looks up localized messages from one resource bundle that is loaded when the class is
 * initialized.
 */
package org.obvotec.tool.graph.gnuplot;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 規定のリソースバンドルからロケール依存のオブジェクトを取得するための <code>Messages</code> クラスです.
 * 
 */
class Messages {

	private static final String BUNDLE_NAME = "org.obvotec.tool.graph.gnuplot.messages"; //$NON-NLS-1$

	/**
	 * Loaded once in static initialization, so a missing bundle makes the class fail to
	 * initialize.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
		// instantiation is prohibited
	}

	static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in '!' marks, for example "!Gnuplot.2!",
			// instead of an exception.
			return '!' + key + '!';
		}
	}
}
