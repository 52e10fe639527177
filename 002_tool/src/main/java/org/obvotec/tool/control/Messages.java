package org.obvotec.tool.control;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of this package, from its properties file.
 */
class Messages {
    private static final String BUNDLE_NAME = "org.obvotec.tool.control.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
