/*
 * Gives static access to one shared translator for the translations.Utils bundle, plus fixed
 * dialog titles and a helper that builds status keys. The translate methods look in the system
 * bundle first and fall back to English, while the translateEnglish methods always read the
 * English bundle.
 */
package uk.co.mivotor.utils.w;

/**
 * Translations from the translations.Utils bundle, plus a few fixed
 * display strings.
 */
public final class Translations {
    /**
     * Created once when the class loads, so every bundle is loaded a single time and shared by all
     * callers.
     */
    private static final Translator TRANSLATOR = new Translator("translations.Utils");

    public static String translate(final String key) {
        return TRANSLATOR.translate(key);
    }

    public static String translate(final String key, final Object... args) {
        return TRANSLATOR.translate(key, args);
    }

    public static String translateEnglish(final String key) {
        return TRANSLATOR.translateEnglish(key);
    }

    public static String translateEnglish(final String key, final Object... args) {
        return TRANSLATOR.translateEnglish(key, args);
    }

    public static String openDialogTitle() {
        return "UI Tests File Open Dialog";
    }

    public static String saveDialogTitle() {
        return "UI Tests File Save Dialog";
    }

    /**
     * Builds a bundle key rather than translated text; for example "busy" gives
     * "status_indication_busy", which can then be passed to translate.
     */
    public static String statusIndicationKey(final String indication) {
        return "status_indication_" + indication;
    }
}
