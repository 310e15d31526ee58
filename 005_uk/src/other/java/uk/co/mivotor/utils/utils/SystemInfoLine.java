/*
 * Pairs a translation key with a value; the title is looked up from the key on each call, in
 * English for logs or in the current locale for display.
 */
package uk.co.mivotor.utils.utils;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/** Holder for a line of system information data. */
public class SystemInfoLine {

  private final String key; // used by translations
  private final String value;

  public SystemInfoLine(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getEnglishTitle() {
    return UtilsKeys.getEnglishString(key);
  }

  public String getLocalizedTitle() {
    return UtilsKeys.getString(key);
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return "SystemInfoLine [mTitle="
        + UtilsKeys.getEnglishString(key)
        + ", mValue="
        + value
        + "]";
  }
}
