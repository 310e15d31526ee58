/*
 * Table column that shows the content of the n-th meta description tag found on a page. The number
 * goes into the field id and into the translated header from getId. extractValue reads the link's
 * meta description list and falls back to an empty string.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MetaDescriptionColumn2 extends FieldDefinition {
    private static String pattern = "Meta Description %d";
    /**
     * One-based position within the link's list of meta description tags.
     */
    private final int index;

    public MetaDescriptionColumn2(int index) {
        super(FieldIds.fieldId("Meta Description %d", index), new MetaDescriptionColumn());
        this.index = index;
    }

    @Nonnull
    @Override
    public String getId() {
        return Messages.translate("table.column.meta_description", index);
    }

    private String getMetaDescription(AbstractLink link) {
        String value = "";
        // With meta description extraction switched off in the crawl config, every link yields the
        // empty string.
        if (link.getOwner().getConfig().getCrawlConfig().getExtractMetaDescription()) {
            List<MetaTag> descriptions = link.getMetaDescriptions();
            // With index 2 and a single description, 1 < 1 fails and the empty string is kept, so
            // pages with fewer tags show blank cells.
            if (index - 1 < descriptions.size()) {
                value = descriptions.get(index - 1).getContent();
            }
        }

        return value;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public int getWidth() {
        return 400;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        // Only superclass state decides equality; index is not compared here, and hashCode matches
        // that rule.
        EqualsBuilder builder = new EqualsBuilder().appendSuper(super.equals(o));
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(17, 37).appendSuper(super.hashCode());
        return builder.toHashCode();
    }

    @Override
    public Object extractValue(AbstractLink link) {
        return getMetaDescription(link);
    }
}
