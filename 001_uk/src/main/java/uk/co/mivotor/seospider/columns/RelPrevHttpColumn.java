/*
 * Defines one of a numbered series of text columns, each showing the decoded destination of the
 * rel="prev" link at its 1-based position for a crawled link. The constructor's index builds the
 * field id, through NAME_FORMAT, and the translated column id, and readRelPrev maps it to a list
 * position. The value is an empty string when storing rel next/prev links is off in the owner's
 * crawl config or the link holds too few of them.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class RelPrevHttpColumn extends FieldDefinition {
    private final int index;

    public RelPrevHttpColumn(int index) {
        super(FieldIds.fieldId(NAME_FORMAT, index),
                new RelPrevHttpColumn2());
        this.index = index;
    }

    @Nonnull
    @Override
    public final String getId() {
        return Messages.translate("table.column.rel_prev_http", index);
    }

    private String readRelPrev(AbstractLink link) {
        var relPrevEnabled = link.getOwner().getConfig().getCrawlConfig().getStoreRelNextPrev();
        String relPrev = "";
        if (relPrevEnabled) {
            var relPrevLinks = link.getRelPrevLinks();
            // Index 1 reads position 0, so column 3 needs at least three rel prev links before it
            // shows anything.
            var relPrevIdx = index - 1;
            if (relPrevIdx < relPrevLinks.size()) {
                relPrev = relPrevLinks.get(relPrevIdx).getDecodedDestination();
            }
        }
        return relPrev;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 500;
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
        return readRelPrev(obj);
    }

    @Override
    public final Object computeValue(final Object obj) {
        return readRelPrev((AbstractLink) obj);
    }

    private static String NAME_FORMAT = "HTTP rel=\"prev\" %d";
}
