/*
 * Creates the Nth Meta Refresh column. The 1-based index chosen at construction picks which entry
 * of the link's meta refresh list supplies the cell text through getContent(). The field id is
 * labelFormat filled with the index, and a MetaRefreshColumn instance is passed as the base
 * definition. getId translates the header with the index each time it runs.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaRefresh;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;

public final class MetaRefreshColumn2 extends FieldDefinition {
    private final int index;

    public MetaRefreshColumn2(final int index) {
        super(FieldIds.fieldId(labelFormat, index), new MetaRefreshColumn());
        this.index = index;
    }

    @Override
    public final @Nonnull String getId() {
        return Messages.translate("table.column.meta_refresh", index);
    }

    private String refreshAt(final AbstractLink link) {
        var value = "";
        final List<?> refreshes = link.getMetaRefreshes();
        // Index 1 reads element 0. A link with one meta refresh gives an empty string for index 2,
        // because 2 - 1 = 1 is not below size 1.
        if (index - 1 < refreshes.size()) {
            value = ((MetaRefresh) refreshes.get(index - 1)).getContent();
        }
        return value;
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
    public final boolean equals(final Object o) {
        if (this == o) return true;
        // Equality rests on the exact class plus superclass state, and the index field is not
        // appended.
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
    public final Object extractValue(final AbstractLink link) {
        return refreshAt(link);
    }

    @Override
    public final Object computeValue(final Object o) {
        return refreshAt((AbstractLink) o);
    }

    private static String labelFormat = "Meta Refresh %d";
}
