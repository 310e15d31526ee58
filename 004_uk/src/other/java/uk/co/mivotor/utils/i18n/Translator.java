/*
 * Loads one resource bundle for the default locale when constructed, retrying with the UK locale
 * if that lookup fails. Strings are then fetched either as-is or passed through MessageFormat with
 * arguments.
 */
package uk.co.mivotor.utils.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Translator
{
    private static final Logger log = LogManager.getLogger(Translator.class);

    private final ResourceBundle bundle;

    public Translator(final String resource)
    {
        bundle = loadBundle(resource);
    }

    public ResourceBundle getResourceBundle()
    {
        return bundle;
    }

    public final String getString(final String key)
    {
        // Throws MissingResourceException when the key is absent from the bundle.
        return bundle.getString(key);
    }

    public final String getCompoundString(final String key, final Object... args)
    {
        // Arguments fill {0}, {1} and so on in order. For example, "Max {0}, got {1}" with 10 and
        // 12 gives "Max 10, got 12". A single quote in the pattern acts as an escape and must be
        // doubled to print.
        final MessageFormat format = new MessageFormat(bundle.getString(key));
        return format.format(args);
    }

    private static ResourceBundle loadBundle(final String name)
    {
        ResourceBundle b;
        try
        {
            b = ResourceBundle.getBundle(name, Locale.getDefault());
        }
        catch(final MissingResourceException e)
        {
            log.info("Unable to find resource for " + Locale.getDefault() + ", defaulting to " + Locale.UK);
            // If this second lookup also fails, the exception leaves the constructor.
            b = ResourceBundle.getBundle(name, Locale.UK);
        }
        return b;
    }
}
