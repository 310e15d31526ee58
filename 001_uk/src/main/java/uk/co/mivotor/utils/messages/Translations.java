/*
 * Loads one ResourceBundle for each Language2 value under a single base name, then answers key
 * lookups from those bundles. The translate methods try the SYSTEM bundle first and fall back to
 * ENGLISH; the English-only methods skip SYSTEM. translateNonSystem gathers the value from every
 * non-SYSTEM bundle. A key that is also missing from the bundle used last throws
 * MissingResourceException.
 */
package uk.co.mivotor.utils.messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ag.Language2;

public class Translations {

    private static final Logger log = LogManager.getLogger(Translations.class);

    private final Map<Language2, ResourceBundle> bundles;

    public Translations(final String baseName) {
        final Map<Language2, ResourceBundle> bundles = new EnumMap<>(Language2.class);
        for (final Language2 language : Language2.values()) {
            // A language without a code uses the JVM default locale.
            final Locale locale = language.getCode().map(Locale::forLanguageTag).orElseGet(Locale::getDefault);
            final ResourceBundle bundle = loadBundle(baseName, locale);
            bundles.put(language, bundle);
        }

        this.bundles = bundles;
    }

    public final String translate(final String key) {
        final ResourceBundle systemTranslation = bundles.get(Language2.SYSTEM);
        // containsKey also searches the bundle's parent chain, so a key found in a parent bundle
        // still counts as present.
        if (systemTranslation.containsKey(key)) {
            return systemTranslation.getString(key);
        } else {
            return bundles.get(Language2.ENGLISH).getString(key);
        }
    }

    public final String translate(final String key, final Object... arguments) {
        final ResourceBundle systemTranslation = bundles.get(Language2.SYSTEM);
        if (systemTranslation.containsKey(key)) {
            return toMessageFormat(systemTranslation, key).format(arguments);
        } else {
            return toMessageFormat(bundles.get(Language2.ENGLISH), key).format(arguments);
        }
    }

    public final String translateEnglish(final String key) {
        return bundles.get(Language2.ENGLISH).getString(key);
    }

    public final String formatEnglish(final String key, final Object... arguments) {
        return toMessageFormat(bundles.get(Language2.ENGLISH), key).format(arguments);
    }

    public final List<String> translateNonSystem(final String key) {
        final List<String> values = new ArrayList<>();
        // EnumMap iterates in enum declaration order, so the values come back in that order.
        for (final Map.Entry<Language2, ResourceBundle> entry : bundles.entrySet()) {
            if (entry.getKey() != Language2.SYSTEM) {
                values.add(entry.getValue().getString(key));
            }
        }
        return values;
    }

    private static MessageFormat toMessageFormat(final ResourceBundle bundle, final String key) {
        // non-quoted single apostrophes are not allowed by MessageFormat
        final String escaped = bundle.getString(key).replace("'", "''");
        return new MessageFormat(escaped);
    }

    private static ResourceBundle loadBundle(final String baseName, final Locale locale) {
        try {
            return ResourceBundle.getBundle(baseName, locale);
        } catch (final MissingResourceException e) {
            log.debug("Unable to find resource for {}, defaulting to {}", locale, Locale.UK);
            // If the Locale.UK lookup also fails, its MissingResourceException reaches the caller.
            return ResourceBundle.getBundle(baseName, Locale.UK);
        }
    }

}
