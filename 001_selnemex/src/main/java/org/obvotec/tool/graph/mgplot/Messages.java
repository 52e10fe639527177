package org.obvotec.tool.graph.mgplot;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class loads the messages from messages.properties. Support for locale-dependent messages is done this way
 */
class Messages {
  private static final String BUNDLE_NAME = "org.obvotec.tool.graph.mgplot.messages";
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() { }

  /**
   * Returns the string associated with the given key.
   * 
   * @param key The key.
   * @return The string associated with the given key.
   */
  static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // A missing key returns the key wrapped in exclamation marks instead of throwing, so absent
      // translations show up in the text.
      return '!' + key + '!';
    }
  }
}
