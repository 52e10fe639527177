/*
 * Reads localized strings for this package from a bundle that is loaded once. A missing key does
 * not throw; it returns the key wrapped in exclamation marks, for example "!X!".
 */
package org.obvotec.tool.control.system.source;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Messages {
	private static final String BUNDLE_NAME = "org.obvotec.tool.control.system.source.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {}

	static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return new StringBuilder().append('!').append(key).append('!').toString();
		}
	}
}
