/*
 * Defines one of a numbered series of text columns, each showing the H1 heading at its 1-based
 * position for a crawled link. The constructor's index fills both the field id, through
 * NAME_FORMAT, and the translated column id, and readH1 turns it into a list position. The value
 * is an empty string when H1 extraction is off in the owner's crawl config or the page has too few
 * headings.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class H1Column extends FieldDefinition {
    private final int index;

    public H1Column(final int index) {
        // NAME_FORMAT is a static field declared at the bottom of the class; static initialisation
        // runs before any constructor, so it is already set here.
        super(FieldIds.fieldId(NAME_FORMAT, index),
                new H1Column2());
        this.index = index;
    }

    @Nonnull
    @Override
    public final String getId() {
        return Messages.translate("table.column.h1", index);
    }

    private String readH1(AbstractLink link) {
        var h1Enabled = link.getOwner().getConfig().getCrawlConfig().getExtractH1();
        String h1 = "";
        if (h1Enabled) {
            var headings = link.getH1s();
            // Index 1 maps to position 0; for example, H1-2 reads headings.get(1) and needs at
            // least two headings.
            var hIdx = index - 1;
            if (hIdx < headings.size()) {
                h1 = headings.get(hIdx).getContent();
            }
        }
        return h1;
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
        return readH1(obj);
    }

    @Override
    public final Object computeValue(final Object obj) {
        return readH1((AbstractLink) obj);
    }

    private static String NAME_FORMAT = "H1-%d";
}
