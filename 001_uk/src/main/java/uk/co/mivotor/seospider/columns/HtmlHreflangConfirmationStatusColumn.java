/*
 * Numbered text column giving the confirmation status of one hreflang link on a page. Column index
 * n reads entry n of the link's hreflang list and asks HreflangValidator for that entry's status,
 * checked against the owner's URL store. The status is shown as text, and pages with fewer links
 * get an empty string.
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

public final class HtmlHreflangConfirmationStatusColumn extends FieldDefinition {

    /**
     * One-based position in the hreflang list; column 1 shows the first link.
     */
    private final int index;
    private static String nameTemplate = "HTML hreflang %d Confirmation Status";

    public HtmlHreflangConfirmationStatusColumn(final int index) {
        super(FieldIds.fieldId(nameTemplate, index), new HtmlHreflangConfirmationStatusColumn2());
        this.index = index;
    }

    @Override
    @Nonnull
    public final String getId() {
        // Header text comes from the translation key with the index as its argument, so each
        // numbered column gets its own title.
        return uk.co.mivotor.seospider.i18n.Messages.translate("table.column.html_hreflang_confirmation_status", index);
    }

    private String getConfirmationStatus(final AbstractLink link) {
        String value = "";
        List<LinkDetails> hreflangLinks = link.getHreflangLinks();
        ResultsStorage config = link.getOwner().getUrlStore();
        // Converts to a zero-based list index. For example, index 3 with two hreflang links gives
        // 2, which fails the size check and leaves the cell empty.
        int hreflangIndex = index - 1;
        if (hreflangIndex < hreflangLinks.size())
            value = HreflangValidator.getHreflangStatus(link, hreflangLinks.get(hreflangIndex), config).toString();
        return value;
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
        return getConfirmationStatus(link);
    }

}
