/*
 * Defines a text column showing the URL of one HTTP hreflang link, chosen by a 1-based index into
 * the link's hreflang list. The field id uses the untranslated "HTTP hreflang %d URL" format, and
 * getId returns the translated label for the same index. An HttpHreflangUrlColumn instance is
 * handed to the superclass.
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
import uk.co.mivotor.seospider.i18n.Messages;

public final class HttpHreflangUrlColumn2 extends FieldDefinition {

    private static String titleFormat = "HTTP hreflang %d URL";
    private final int hreflangIndex;

    public HttpHreflangUrlColumn2(int hreflangIndex) {
        super(FieldIds.fieldId(titleFormat, hreflangIndex), new HttpHreflangUrlColumn());
        this.hreflangIndex = hreflangIndex;
    }

    @Nonnull
    @Override
    public final String getId() {
        return Messages.translate("table.column.http_hreflang_url", hreflangIndex);
    }

    /**
     * No configuration check is made here, and a missing entry yields an empty string rather than
     * null. For example, index 3 with two hreflang links checks 2 < 2, fails, and returns "". An
     * index below 1 gives get a negative index, which throws.
     */
    private String hreflangUrlFrom(AbstractLink link) {
        String hreflangUrl = "";
        List<LinkDetails> hreflangLinks = link.getHreflangLinks();
        if (hreflangIndex - 1 < hreflangLinks.size()) {
            LinkDetails hreflangLink = hreflangLinks.get(hreflangIndex - 1);
            hreflangUrl = hreflangLink.getUrl();
        }
        return hreflangUrl;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 400;
    }

    @Override
    public final boolean equals(Object o) {
        return this == o || o != null && this.getClass() == o.getClass()
                && (new EqualsBuilder()).appendSuper(super.equals(o)).isEquals();
    }

    @Override
    public final int hashCode() {
        return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return hreflangUrlFrom(link);
    }
}
