/*
 * Gives static access to one Translations instance for the "translations.Utils" bundles, created
 * when the class is initialized. It also returns two fixed English dialog titles and builds
 * status-indication keys.
 */
package uk.co.mivotor.utils.messages;

public final class UiStrings {

    private static final Translations translations = new Translations("translations.Utils");

    public static String translate(final String key) {
        return translations.translate(key);
    }

    public static String translate(final String key, final Object... arguments) {
        return translations.translate(key, arguments);
    }

    public static String translateEnglish(final String key) {
        return translations.translateEnglish(key);
    }

    public static String formatEnglish(final String key, final Object... arguments) {
        return translations.formatEnglish(key, arguments);
    }

    // English only; not translated
    public static String fileOpenDialogTitle() {
        return "UI Tests File Open Dialog";
    }

    // English only; not translated
    public static String fileSaveDialogTitle() {
        return "UI Tests File Save Dialog";
    }

    public static String statusIndicationKey(final String key) {
        // Builds a key by adding a prefix; for example "idle" gives "status_indication_idle". The
        // key is not looked up here.
        return "status_indication_" + key;
    }

}
