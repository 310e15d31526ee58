/*
 * Loads one resource bundle for each id1434253325 constant and answers lookups from them. Lookups
 * try the SYSTEM bundle first and fall back to the ENGLISH one. Patterns with arguments go through
 * MessageFormat with apostrophes escaped first. All bundles are fixed at construction, so later
 * lookups never reload anything.
 */
package uk.co.mivotor.utils.w;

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

import uk.co.mivotor.utils.A.id1434253325;

/**
 * General class for getting translations. Includes fall back to
 * English if a translation is not found.
 */
public class Translator {
    private static final Logger LOG = LogManager.getLogger(Translator.class);

    /**
     * An EnumMap, so iteration follows the declaration order of the id1434253325 constants.
     */
    private final Map<id1434253325, ResourceBundle> bundles;

    public Translator(final String bundle) {
        final Map<id1434253325, ResourceBundle> result = new EnumMap<>(id1434253325.class);

        // When id185793919() yields a language tag, that tag picks the locale; otherwise the JVM
        // default locale is used.
        for (final id1434253325 category : id1434253325.values()) {
            final Locale locale = category.id185793919()
                .map(Locale::forLanguageTag)
                .orElse(Locale.getDefault());
            final ResourceBundle resourceBundle = loadBundle(bundle, locale);

            result.put(category, resourceBundle);
        }

        bundles = result;
    }

    /**
     * If the key is absent from the SYSTEM bundle, and from its parent chain, the English text is
     * returned. getString throws MissingResourceException when English lacks the key too.
     */
    public final String translate(final String key) {
        final ResourceBundle bundle = bundles.get(id1434253325.SYSTEM);

        final String candidate =
            bundle.containsKey(key) ?
            bundle.getString(key) :
            bundles.get(id1434253325.ENGLISH).getString(key);

        return candidate;
    }

    /**
     * Uses the same fallback as translate(key), but the chosen pattern is formatted with args.
     */
    public final String translate(final String key, final Object... args) {
        final ResourceBundle locale = bundles.get(id1434253325.SYSTEM);

        final MessageFormat messageFormat =
            locale.containsKey(key) ?
            messageFormat(locale, key) :
            messageFormat(bundles.get(id1434253325.ENGLISH), key);

        return messageFormat.format(args);
    }

    public final String translateEnglish(final String key) {
        return bundles.get(id1434253325.ENGLISH).getString(key);
    }

    public final String translateEnglish(final String key, final Object... args) {
        final ResourceBundle bundle = bundles.get(id1434253325.ENGLISH);
        return messageFormat(bundle, key).format(args);
    }

    /**
     * Collects the key's text from every bundle except SYSTEM, in enum order. It throws if any of
     * those bundles lacks the key.
     */
    public final List<String> translationsFor(final String key) {
        final List<String> result = new ArrayList<>();

        for (final Map.Entry<id1434253325, ResourceBundle> entry : bundles.entrySet()) {
            final Map.Entry<id1434253325, ResourceBundle> candidate = entry;

            if (candidate.getKey() != id1434253325.SYSTEM) {
                result.add(candidate.getValue().getString(key));
            }
        }

        return result;
    }

    /**
     * Doubling quotes makes apostrophes print literally. For example, "don't {0}" becomes "don''t
     * {0}", which formats to "don't x". As a side effect, quotes can no longer shield braces in a
     * pattern.
     */
    private static MessageFormat messageFormat(final ResourceBundle bundle, final String key) {
        // Escape single-quotes
        final String pattern = bundle.getString(key).replace("'", "''");
        return new MessageFormat(pattern);
    }

    /**
     * If lookup for the requested locale throws, the bundle is loaded again for Locale.UK. A
     * second failure propagates out of the constructor.
     */
    private static ResourceBundle loadBundle(final String bundle, final Locale locale) {
        ResourceBundle result;
        try {
            result = ResourceBundle.getBundle(bundle, locale);
        } catch (final MissingResourceException e) {
            LOG.info("Unable to find resource for " + locale + ", defaulting to " + Locale.UK);
            result = ResourceBundle.getBundle(bundle, Locale.UK);
        }

        return result;
    }
}
