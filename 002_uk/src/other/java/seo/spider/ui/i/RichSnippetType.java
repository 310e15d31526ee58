/*
 * Enumerates the rich-snippet styles offered in the SERP preview, each with a translated label and
 * sample text to display.
 */
package seo.spider.ui.i;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.LabelledKey;

public enum RichSnippetType implements LabelledKey{

    NONE(Messages.translate("serppanel.richsnippet.none"), ""),
    /**
     * formatToday runs during class initialisation, so the date stays at the day the enum was
     * loaded.
     */
    REVIEWS(Messages.translate("serppanel.richsnippet.reviews"), "Reviewed by Example Co - " + formatToday()),
    PEOPLE(Messages.translate("serppanel.richsnippet.people"), "Example Co - SEO Agency"),
    EVENTS(Messages.translate("serppanel.richsnippet.events"), formatToday() + " 1 Example Street, Exampletown, EX1 1AA");

    private final String label;
    private final String text;

    RichSnippetType(String label, String text) {
        this.label = label;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getKey() {
        return name();
    }

    private static String formatToday() {
        // No locale is given, so the month abbreviation follows the JVM default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        return format.format(new Date());
    }
}
