/*
 * Static access to the Utils translation bundle through one Translator built when the class loads;
 * the getters delegate to it. The dialog titles are fixed, untranslated strings.
 * statusIndicationKey only builds a lookup key, e.g. "busy" becomes "status_indication_busy".
 */
package uk.co.mivotor.utils.x;

public final class Messages {

  private static final Translator translator = new Translator("translations.Utils");

  public static String getString(String key) {
    return translator.getString(key);
  }

  public static String getString(String key, Object... tokens) {
    return translator.getString(key, tokens);
  }

  public static String getEnglishString(String key) {
    return translator.getEnglishString(key);
  }

  public static String getEnglishString(String key, Object... tokens) {
    return translator.getEnglishString(key, tokens);
  }

  public static String openDialogTitle() {
    return "UI Tests File Open Dialog";
  }

  public static String saveDialogTitle() {
    return "UI Tests File Save Dialog";
  }

  public static String statusIndicationKey(String key) {
    return "status_indication_" + key;
  }

}
