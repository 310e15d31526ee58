package uk.co.mivotor.ui.a;

/**
 * Static access to the Log File Analyser translations
 */
public final class Translations {

    /**
     * A single translator loaded from the "translations.LogFileAnalyser" bundle is shared by all
     * callers.
     */
    private static final uk.co.mivotor.utils.x.id1162298492 translator =
            new uk.co.mivotor.utils.x.id1162298492("translations.LogFileAnalyser");


    public static String translate(final String key) {
        return translator.id1162298492(key);
    }

    public static String translate(final String key, final Object... params) {
        return translator.id1162298492(key, params);
    }

    /**
     * Goes through translator.id instead of the translating method.
     */
    public static String raw(final String key) {
        return translator.id(key);
    }

    /**
     * Looks up the keys "true" and "false", so the bundle must define both.
     */
    public static String translateBoolean(final boolean b) {
        return translator.id1162298492(b ? "true" : "false");
    }
}
