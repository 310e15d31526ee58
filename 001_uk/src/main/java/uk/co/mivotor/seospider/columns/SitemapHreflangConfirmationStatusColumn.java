/*
 * Provides one column per hreflang position, showing the confirmation status that
 * HreflangValidator reports for the hreflang link at that 1-based index. The field id is built
 * from NAME_FORMAT and the index under the SitemapHreflangConfirmationStatusBasename group. getId
 * supplies the translated header, and extractValue returns the status's toString text.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.HreflangValidator;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/** Columns representing the sitemap hreflang confirmation status */

public final class SitemapHreflangConfirmationStatusColumn extends FieldDefinition {

    private static String NAME_FORMAT = "Sitemap hreflang %d Confirmation Status";
    private final int index;

    public SitemapHreflangConfirmationStatusColumn(int index) {
        super(FieldIds.fieldId(NAME_FORMAT, index), new SitemapHreflangConfirmationStatusBasename());
        this.index = index;
    }

    @Override
    @Nonnull
    public final String getId() {
        return Messages.translate("table.column.sitemap_hreflang_confirmation_status", index);
    }

    /**
     * Reads link.getHreflangLinks() and, when index - 1 falls inside it, passes the link, the
     * entry at that position and the owner's URL store to HreflangValidator.getHreflangStatus. The
     * URL store is fetched before the range check but only used inside it. An index past the end
     * of the list, such as 3 with two entries, gives an empty string.
     */
    private String getConfirmationStatus(AbstractLink link) {
        String result = "";
        List<LinkDetails> sitemapHreflangs = link.getHreflangLinks();
        final ResultsStorage siteLanguage = link.getOwner().getUrlStore();
        if (index - 1 < sitemapHreflangs.size()) {
            result = HreflangValidator.getHreflangStatus(link, sitemapHreflangs.get(index - 1), siteLanguage).toString();
        }
        return result;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return new EqualsBuilder().appendSuper(super.equals(obj)).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return getConfirmationStatus(link);
    }
}
