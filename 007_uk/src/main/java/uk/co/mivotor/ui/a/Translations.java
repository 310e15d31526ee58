/*
 * Gives static access to one Translator created for "translations.LogFileAnalyser", with each
 * method delegating to it.
 */
package uk.co.mivotor.ui.a;

/**
 * Static access to the Log File Analyser translations
 */
public final class Translations {

    private static final uk.co.mivotor.utils.x.Translator translator =
            new uk.co.mivotor.utils.x.Translator("translations.LogFileAnalyser");


    public static String translate(final String key) {
        return translator.getString(key);
    }

    public static String translate(final String key, final Object... params) {
        return translator.getString(key, params);
    }

    public static String raw(final String key) {
        return translator.getEnglishString(key);
    }

    /**
     * The boolean is turned into the key "true" or "false" before lookup.
     */
    public static String translateBoolean(final boolean b) {
        return translator.getString(b ? "true" : "false");
    }
}
