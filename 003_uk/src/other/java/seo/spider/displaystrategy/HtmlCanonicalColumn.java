/*
 * Table column whose value is the URL of the first canonical link on the row that came from HTML
 * or from HTML plus JS. When no such link exists, the value is an empty string.
 */
package seo.spider.displaystrategy;

import java.util.Optional;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HtmlCanonicalColumn extends AbstractColumnData {

    /**
     * Static, so the translation is looked up once when the class loads and shared by every
     * instance.
     */
    private static String label = Messages.translate("table.column.html_canonical");

    public HtmlCanonicalColumn() {
        super("HTML Canonical", label, 114);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink row) {
        // Stays empty when the row has no canonical links, or only ones of other origins.
        String canonicalHtmlLink = "";
        Optional<CanonicalHtmlLink> firstHtmlLink = CanonicalLinks.getCanonicalHtmlLinks(row).stream()
                .filter(p -> p.getOrigin() == LinkOrigin.HTML || p.getOrigin() == LinkOrigin.HTML_AND_JS)
                .findFirst();
        if (firstHtmlLink.isPresent()) {
            canonicalHtmlLink = firstHtmlLink.get().getUrl();
        }
        return canonicalHtmlLink;
    }

}
