/*
 * Turns the robots tags found in a link's primary meta tags into numbered columns, one per tag,
 * with at most twenty. The count comes from the link when resolving and from the stream when
 * reading back. Both paths go through buildItems, so a saved count rebuilds columns numbered up to
 * that count.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.fields.AbstractRowSeries;
import uk.co.mivotor.seospider.columns.HtmlMetaRobotsColumn;
import uk.co.mivotor.seospider.columns.HtmlMetaRobotsColumn2;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.utils.fields.FieldId;

public final class CustomDataSource extends AbstractRowSeries<AbstractLink> {
    public CustomDataSource() { super(new HtmlMetaRobotsColumn()); }

    /**
     * Creates or reuses columns numbered from 1: a count of 25 requests only columns 1 to 20, and
     * a count of zero or less yields an empty list. An id is added only when getOrCreateField
     * returns a field.
     */
    private List<FieldId> buildItems(int count) {
        final List<FieldId> items = new ArrayList<>();
        // at most 20 columns are created
        for (int i = 0; i < count && i < 20; ++i) {
            final HtmlMetaRobotsColumn2 column = new HtmlMetaRobotsColumn2(i + 1);
            getOrCreateField(column.getFieldId(), () -> column)
                    .ifPresent(item -> items.add(item.getFieldId()));
        }
        return items;
    }

    @Override public final List<FieldId> resolveFieldIds(@Nonnull AbstractLink target) { return buildItems(MetaFilters.getRobotsTags(target.getPrimary().getMetaTags()).size()); }

    @Override @SneakyThrows public final List<FieldId> readFieldIds(@Nonnull ObjectInputStream ois) { return buildItems(ois.readInt()); }

    /**
     * Writes a single int, which readFieldIds reads back as the count, so the two must stay in
     * step.
     */
    @Override @SneakyThrows public final void writeSize(@Nonnull ObjectOutputStream oos) { oos.writeInt(size3()); }

    @Override public final boolean equals(final Object o) { return (this == o) || (o != null && getClass() == o.getClass() && new EqualsBuilder().appendSuper(super.equals(o)).isEquals()); }

    @Override public final int hashCode() { return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode(); }
}
