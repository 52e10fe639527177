/*
 * Supplies this package's texts from one resource bundle, loaded once when the class initializes;
 * getString returns a marked key instead of throwing when the bundle lacks it.
 */
package org.obvotec.tool.control.system.sink;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * メッセージクラスです。
 */
class Messages {

    private static final String BUNDLE_NAME = "org.obvotec.tool.control.system.sink.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    /**
     * メッセージを返します。
     * 
     * @param key キー
     * @return 値(キーがない場合は '!' で囲んだキー)
     */
    static String getString(final String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (final MissingResourceException e) {
            // A missing key K comes back as !K!, so the gap shows in the output instead of
            // stopping the program.
            return '!' + key + '!';
        }
    }
}
