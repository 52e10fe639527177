/*
 * Looks up localized strings for this package in one resource bundle, which is loaded once when
 * the class is first initialized.
 */
package org.obvotec.tool.control.system.graph;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Messages {

  private static final String BUNDLE_NAME = "org.obvotec.tool.control.system.graph.messages"; //$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {
    // Do Nothing
  }

  static String getString(final String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch(MissingResourceException e) {
      // A key missing from the bundle does not throw; it comes back wrapped in exclamation marks,
      // so key "a" gives "!a!".
      return '!' + key + '!';
    }
  }
}
