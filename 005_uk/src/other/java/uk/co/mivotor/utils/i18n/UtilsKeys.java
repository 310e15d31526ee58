/*
 * Holds one shared Translator over the translations.Utils bundles and forwards static lookups to
 * it, alongside fixed English titles for UI test dialogs and a builder for status indication ids.
 */
package uk.co.mivotor.utils.i18n;

public final class UtilsKeys {

    static final private Translator translator = new Translator("translations.Utils");

    private UtilsKeys() {
    }

    public static String getString(final String key) {
        return translator.getString(key);
    }

    public static String getCompoundString(final String key, final Object... args) {
        return translator.getCompoundString(key, args);
    }

    public static String getEnglishString(final String key) {
        return translator.getEnglishString(key);
    }

    public static String getEnglishCompoundString(final String key, final Object... args) {
        return translator.getEnglishCompoundString(key, args);
    }

    public static String uiTestsFileOpenDialogTitle() {
        return "UI Tests File Open Dialog";
    }

    public static String uiTestsFileSaveDialogTitle() {
        return "UI Tests File Save Dialog";
    }

    /**
     * Only prefixes the status text, so "ok" becomes "status_indication_ok"; nothing is escaped or
     * checked.
     */
    public static String getStatusIndicationId(final String statusString) {
        return  "status_indication_" + statusString;
    }
}
