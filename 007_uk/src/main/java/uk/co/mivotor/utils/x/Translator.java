/*
 * Looks up localized strings from one resource bundle family, loading one bundle per Language up
 * front into an EnumMap. Lookups use the SYSTEM bundle and fall back to the ENGLISH bundle when
 * the key is missing there. The overloads with parameters pass the text through MessageFormat.
 */
package uk.co.mivotor.utils.x;

import static uk.co.mivotor.utils.B.Language.ENGLISH;
import static uk.co.mivotor.utils.B.Language.SYSTEM;

import java.text.MessageFormat;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.B.Language;

public class Translator {

  private static final Logger LOG = LogManager.getLogger(Translator.class);

  private final Map<Language, ResourceBundle> bundles;

  public Translator(String filename) {
    this.bundles = loadBundles(filename);
  }

  public final String getString(String key) {
    ResourceBundle bundle = bundles.get(SYSTEM);
    // There is no MessageFormat here, so quotes and {n} placeholders come back untouched. A key
    // missing from both bundles makes the English getString throw MissingResourceException.
    return (bundle.containsKey(key)) ? bundle.getString(key) : bundles.get(ENGLISH).getString(key);
  }

  /**
   * A call with only a key resolves to the non-varargs overload above, so formatting happens only
   * when parameters are passed.
   */
  public final String getString(String key, Object... parameters) {
    ResourceBundle bundle = bundles.get(SYSTEM);
    return (bundle.containsKey(key)) ? messageFormat(bundle, key).format(parameters) :
        messageFormat(bundles.get(ENGLISH), key).format(parameters);
  }

  public final String getEnglishString(String key) {
    return bundles.get(ENGLISH).getString(key);
  }

  public final String getEnglishString(String key, Object... parameters) {
    ResourceBundle bundle = bundles.get(ENGLISH);
    return messageFormat(bundle, key).format(parameters);
  }

  private static MessageFormat messageFormat(ResourceBundle bundle, String key) {
    String message = bundle.getString(key);
    // escape single quotes for MessageFormat
    message = message.replace("'", "''");
    return new MessageFormat(message);
  }

  private static Map<Language, ResourceBundle> loadBundles(String filename) {
    Map<Language, ResourceBundle> m = new EnumMap<>(Language.class);
    for (Language t : Language.values()) {
      // A Language with no code maps to the JVM default locale.
      Locale locale = t.getCode().map(Locale::forLanguageTag).orElseGet(Locale::getDefault);
      m.put(t, loadBundle(filename, locale));
    }
    return m;
  }

  private static ResourceBundle loadBundle(String filename, Locale locale) {
    try {
      return ResourceBundle.getBundle(filename, locale);
    } catch (MissingResourceException e) {
      LOG.debug("Unable to find resource for {}, defaulting to {}", locale, Locale.UK);
      // This UK fallback runs only when no bundle at all exists for the locale; if it fails too,
      // the exception escapes the constructor.
      return ResourceBundle.getBundle(filename, Locale.UK);
    }
  }

}
