/*
 * Defines the rich snippet choices, each with a translated display name and sample text. The
 * SizeUnit methods return the translated name or the constant name, and getText returns the sample
 * text.
 */
package seo.spider.ui.favicon;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum RichSnippetType implements SizeUnit {

    /**
     * NONE has empty text, so choosing it adds no extra line.
     */
    NONE(Messages.translate("serppanel.richsnippet.none"), ""),
    /**
     * The date is formatted while the enum is being initialised, so REVIEWS and EVENTS keep that
     * date for as long as the class stays loaded.
     */
    REVIEWS(Messages.translate("serppanel.richsnippet.reviews"), "Reviewed by Example Agency - " + currentDateText()),
    PEOPLE(Messages.translate("serppanel.richsnippet.people"), "Example Agency - SEO Agency"),
    EVENTS(Messages.translate("serppanel.richsnippet.events"), currentDateText() + " 1 Example Road, Sampleton, AB1 2CD");

    private final String localizedName;
    private final String text;

    RichSnippetType(String localizedName, String text) {
        this.localizedName = localizedName;
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    /**
     * Creates a new SimpleDateFormat on each call, because that class cannot be shared safely
     * between threads. The month abbreviation follows the default locale.
     */
    static String currentDateText() {
        final var df = new SimpleDateFormat("dd MMM yyyy");
        return df.format(new Date());
    }
}
