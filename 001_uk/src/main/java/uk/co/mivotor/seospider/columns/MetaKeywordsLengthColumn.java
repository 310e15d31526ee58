/*
 * Defines one of a numbered series of numeric columns, each giving the character length of the
 * meta keywords tag at its 1-based position for a crawled link. The index fills the field id,
 * through NAME_FORMAT, and the translated column id, and readLength turns it into a list position.
 * Three outcomes are kept apart: null when keyword extraction is off in the owner's crawl config,
 * 0 when it is on but the page has too few tags, and the content length otherwise.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MetaKeywordsLengthColumn extends FieldDefinition {
    private final int index;

    public MetaKeywordsLengthColumn(final int index) {
        super(FieldIds.fieldId(NAME_FORMAT, index),
                new MetaKeywordsLengthColumn2());
        this.index = index;
    }

    @Nonnull
    @Override
    public final String getId() {
        return Messages.translate("table.column.meta_keywords_length", index);
    }

    private Integer readLength(AbstractLink link) {
        var metaTagsEnabled = link.getOwner().getConfig().getCrawlConfig().getExtractMetaKeywords();
        Integer length = null;
        if (metaTagsEnabled) {
            // Setting 0 before the bounds check is what separates a tag that was extracted but is
            // absent from the null result for extraction being off.
            length = 0;
            var metaTags = link.getMetaKeywords();
            var metaTagIdx = index - 1;
            if (metaTagIdx < metaTags.size()) {
                // The length counts UTF-16 chars; for example, content "red, blue" gives 9.
                length = metaTags.get(metaTagIdx).getContent().length();
            }
        }
        return length;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 150;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    public final Object extractValue(final AbstractLink obj) {
        return readLength(obj);
    }

    @Override
    public final Object computeValue(final Object obj) {
        return readLength((AbstractLink) obj);
    }

    private static String NAME_FORMAT = "Meta Keywords %d Length";
}
