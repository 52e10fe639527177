/*
 * Looks up strings for this package in a single resource bundle, loaded when the class is first
 * used.
 */
package org.obvotec.tool.matrix;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>
 * Trida definuje messages z properties souboru
 * </p>
 *
 */
class Messages {
    private static final String BUNDLE_NAME = "org.obvotec.tool.matrix.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key comes back framed as !key! instead of throwing, so the gap shows in
            // the text.
            return '!' + key + '!';
        }
    }
}
