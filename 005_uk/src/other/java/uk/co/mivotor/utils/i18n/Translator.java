/*
 * Looks up user-facing strings from a resource bundle family, preferring the default locale's
 * bundle and falling back to the UK English bundle key by key. Both bundles are loaded once in the
 * constructor. Compound lookups turn the found text into a MessageFormat and fill in the
 * arguments. A key absent from both bundles makes ResourceBundle.getString throw
 * MissingResourceException.
 */
package uk.co.mivotor.utils.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Translator {
    public static final boolean FEATURE_ENABLED = true;

    private static final Logger logger = LogManager.getLogger(Translator.class);

    private final ResourceBundle englishBundle;
    private final ResourceBundle localBundle;

    public Translator(final String bundlePrefix) {
        this.englishBundle = loadBundle(bundlePrefix, Locale.UK);
        this.localBundle = loadBundle(bundlePrefix, Locale.getDefault());
    }

    public final String getString(final String key) {
        if(localBundle.containsKey(key)) {
            return localBundle.getString(key);
        }

        return englishBundle.getString(key);

    }

    public final String getCompoundString(final String key, final Object... args) {
        if(localBundle.containsKey(key)) {
            return messageFormat(localBundle, key).format(args);
        }

        return messageFormat(englishBundle, key).format(args);
    }

    public final String getEnglishString(final String key) {
        return englishBundle.getString(key);
    }

    public final String getEnglishCompoundString(final String key, final Object... args) {
        return messageFormat(englishBundle, key).format(args);
    }

    private static MessageFormat messageFormat(final ResourceBundle bundle, final String key) {
        String value = bundle.getString(key);

        // Doubling single quotes stops MessageFormat treating them as quoting, so an apostrophe in
        // text like "don't {0}" prints literally and the placeholder is still filled.
        value = value.replace("'", "''");

        return new MessageFormat(value);
    }

    private static ResourceBundle loadBundle(final String baseName, final Locale locale) {
        ResourceBundle rb;
        try {
            // If the requested locale has no bundle, this retries with Locale.UK; if that also
            // fails, the exception escapes the constructor.
            rb = ResourceBundle.getBundle(baseName, locale);
        } catch(final MissingResourceException e) {
            logger.info("Unable to find resource for " + locale + ", defaulting to " + Locale.UK);
            rb = ResourceBundle.getBundle(baseName, Locale.UK);
        }
        return rb;
    }
}
