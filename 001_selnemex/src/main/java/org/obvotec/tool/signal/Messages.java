/*
 * Looks up localized message text by key in the package's properties bundle.
 */
package org.obvotec.tool.signal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>
 * Trida definuje messages z properties souboru
 * </p>
 *
 */
class Messages {
    private static final String BUNDLE_NAME = "org.obvotec.tool.signal.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key is returned wrapped in '!', e.g. "Filter.0" gives "!Filter.0!",
            // instead of throwing.
            return '!' + key + '!';
        }
    }
}
