/*
 * Looks up display strings in the bundle org.obvotec.tool.graph.messages, which is loaded once
 * when the class initializes. A missing key returns the key wrapped in '!', for example
 * "!Demo.0!", instead of throwing.
 */
package org.obvotec.tool.graph;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Messages {
    private static final String BUNDLE_NAME = "org.obvotec.tool.graph.messages"; //$NON-NLS-1$ 

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {
    // nop
  }

  static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      return new StringBuilder(String.valueOf('!')).append(key).append('!').toString();
    }
  }
}
