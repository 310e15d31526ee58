/*
 * Static facade over one Translations bundle named "translations.SeoSpider", with every method
 * forwarding to it. The translateRaw variants use its English lookups, translateList returns
 * several strings for one id, and translateBoolean uses the text "true" or "false" as the message
 * id.
 */
package uk.co.mivotor.seospider.i18n;

import java.util.List;

import uk.co.mivotor.utils.messages.Translations;

public final class Messages {

    private static final Translations translator = new Translations("translations.SeoSpider");

    public static String translate(final String id) {
        return translator.translate(id);
    }

    public static String translate(final String id, Object... args) {
        return translator.translate(id, args);
    }

    public static String translateRaw(final String id) {
        return translator.translateEnglish(id);
    }

    public static String translateRaw(final String id, Object... args) {
        return translator.formatEnglish(id, args);
    }

    public static List<String> translateList(final String id) {
        return translator.translateNonSystem(id);
    }

    public static String translateBoolean(boolean b) {
        return translator.translate(Boolean.toString(b));
    }

}
