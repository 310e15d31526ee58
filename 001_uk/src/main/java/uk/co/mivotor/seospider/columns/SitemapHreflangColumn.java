/*
 * Numbered text column showing the title of one hreflang link on a page. Column index n reads
 * entry n of the link's hreflang list, and pages with fewer entries get an empty string. Equality
 * and hashing are left to the base class.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;

public final class SitemapHreflangColumn extends FieldDefinition {

    /**
     * One-based position in the hreflang list, so index 1 maps to list entry 0.
     */
    private final int index;
    private static String nameTemplate = "Sitemap hreflang %d";

    public SitemapHreflangColumn(final int index) {
        super(FieldIds.fieldId(nameTemplate, index), new SitemapHreflangColumn2());
        this.index = index;
    }

    @Override
    @Nonnull
    public final String getId() {
        // Header text comes from the translation key with the index as its argument, giving each
        // numbered column its own title.
        return uk.co.mivotor.seospider.i18n.Messages.translate("table.column.sitemap_hreflang", index);
    }

    private String getHreflangValue(final AbstractLink link) {
        String value = "";
        List<LinkDetails> hreflangLinks = link.getHreflangLinks();
        int hreflangIndex = index - 1;
        // For example, index 2 with a one-entry list gives hreflangIndex 1, which is not below
        // size 1, so the empty default is kept.
        if (hreflangIndex < hreflangLinks.size())
            value = hreflangLinks.get(hreflangIndex).getTitle();
        return value;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 123;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return getHreflangValue(link);
    }

}
