/*
 * Resolves message keys for this package's blocks from a resource bundle loaded once when the
 * class initializes; a missing key comes back as the key between exclamation marks.
 */
package org.obvotec.tool.control.system.discontinuous;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Messages {
	private static final String BUNDLE_NAME = "org.obvotec.tool.control.system.discontinuous.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	static String getString(final String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
