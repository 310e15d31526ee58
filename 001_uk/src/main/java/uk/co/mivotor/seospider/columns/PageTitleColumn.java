/*
 * Provides one column per page title position, showing the title at that 1-based index. It is
 * grouped under TitleGroup, getId gives the translated, index-specific header, and extractValue
 * returns getTitle's string.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PageTitleColumn extends FieldDefinition {

    private static String NAME_FORMAT = "Page Title %d";
    /**
     * 1-based; index 1 shows the first entry of link.getTitles().
     */
    private final int index;

    public PageTitleColumn(int index) {
        super(FieldIds.fieldId(NAME_FORMAT, index), new TitleGroup());
        this.index = index;
    }

    @Override
    @Nonnull
    public final String getId() {
        return Messages.translate("table.column.title", index);
    }

    /**
     * Returns an empty string when title extraction is disabled in the crawl config or when the
     * page has fewer titles than index. For example, index 2 on a page with one title checks 1 <
     * 1, which fails, so the cell is empty.
     */
    private String getTitle(AbstractLink link) {
        String result = "";
        if (link.getOwner().getConfig().getCrawlConfig().getExtractPageTitles()) {
            List<String> titles = link.getTitles();
            if (index - 1 < titles.size()) {
                result = titles.get(index - 1);
            }
        }
        return result;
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
        return getTitle(link);
    }
}
