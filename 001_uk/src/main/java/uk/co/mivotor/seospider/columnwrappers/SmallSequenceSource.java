/*
 * Builds up to two numbered columns for a link, taking their count from the size of the link's
 * images list. Each column is made with its second argument set to true and is shared through
 * getOrCreateField. Lookup by link, the default list and stream reading all use buildItems, and
 * the int that is written is the count read back.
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
import uk.co.mivotor.seospider.columns.CanonicalLinkElementColumn;
import uk.co.mivotor.seospider.columns.CanonicalLinkElementColumn2;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldId;

public final class SmallSequenceSource extends AbstractRowSeries<AbstractLink> {
    public SmallSequenceSource() { super(new CanonicalLinkElementColumn()); }

    /**
     * The cap is two: a count of 5 gives columns 1 and 2, a count of 1 gives column 1, and 0 gives
     * none.
     */
    private List<FieldId> buildItems(int count) {
        final List<FieldId> items = new ArrayList<>();
        // at most 2 columns are created
        for (int i = 0; i < count && i < 2; ++i) {
            final CanonicalLinkElementColumn2 column = new CanonicalLinkElementColumn2(i + 1, true);
            getOrCreateField(column.getFieldId(), () -> column)
                    .ifPresent(item -> items.add(item.getFieldId()));
        }

        return items;
    }

    @Override public final List<FieldId> resolveFieldIds(@Nonnull AbstractLink target) {
        return buildItems(target.getImages().size());
    }

    /**
     * Without a link, only column 1 is offered.
     */
    @Override public final List<FieldId> getFieldIds() { return buildItems(1); }

    /**
     * A negative count read from the stream also yields no columns.
     */
    @Override @SneakyThrows public final List<FieldId> readFieldIds(@Nonnull ObjectInputStream ois) { return buildItems(ois.readInt()); }

    @Override @SneakyThrows public final void writeSize(@Nonnull ObjectOutputStream oos) { oos.writeInt(size3()); }

    @Override public final boolean equals(final Object o) { return (this == o) || (o != null && getClass() == o.getClass() && new EqualsBuilder().appendSuper(super.equals(o)).isEquals()); }

    @Override public final int hashCode() { return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode(); }
}
