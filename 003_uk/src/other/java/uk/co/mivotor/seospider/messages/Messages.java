/*
 * Static shortcuts to the single translation bundle named translations.SeoSpider, giving plain and
 * formatted text, tooltips and lists by key.
 */
package uk.co.mivotor.seospider.messages;

import java.util.List;

import uk.co.mivotor.utils.i18n.TranslationBundle;

public final class Messages {

    /**
     * Created once, when the class is first used, and shared by all lookups.
     */
    private static final TranslationBundle bundle = new TranslationBundle("translations.SeoSpider");

    public static String get(String key) {
        return bundle.get(key);
    }

    public static String format(String key, Object... args) {
        return bundle.format(key, args);
    }

    public static String getTooltip(String key) {
        return bundle.getTooltip(key);
    }

    public static String formatTooltip(String key, Object... args) {
        return bundle.formatTooltip(key, args);
    }

    public static List<String> getList(String key) {
        return bundle.getList(key);
    }

    public static String getBoolean(boolean v) {
        // Looks up the key true or false, so each boolean shows in its translated form.
        return bundle.get(Boolean.toString(v));
    }
}
