/*
 * Looks up strings in the package's messages resource bundle, which is loaded once when the class
 * initializes. A key the bundle lacks comes back wrapped in exclamation marks.
 */
package org.obvotec.tool.control.system;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * メッセージクラスです。
 * 
 * 
 */
class Messages {

    private static final String BUNDLE_NAME = "org.obvotec.tool.control.system.messages";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    /**
     * メッセージを返します。
     * 
     * @param key キー
     * @return 値
     */
    static String getString(final String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (final MissingResourceException e) {
            // For example, an absent key abc returns !abc! instead of throwing.
            return '!' + key + '!';
        }
    }
}
