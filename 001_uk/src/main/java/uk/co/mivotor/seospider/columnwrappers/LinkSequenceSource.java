/*
 * Turns a link's entries from getXRobotsTags into numbered columns, one per entry and at most
 * twenty, reusing existing fields through getOrCreateField. The same buildItems path serves lookup
 * by link, the default field list and reading back from a stream, so the numbering is the same in
 * all three.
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
import uk.co.mivotor.seospider.columns.XRobotsTagBaseColumn;
import uk.co.mivotor.seospider.columns.XRobotsTagColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldId;

public final class LinkSequenceSource extends AbstractRowSeries<AbstractLink> {
    public LinkSequenceSource() {
        super(new XRobotsTagBaseColumn());
    }

    /**
     * Numbers columns from 1 and stops at twenty. A count of 0 or less gives an empty list, and a
     * count of 30 gives columns 1 to 20.
     */
    private List<FieldId> buildItems(int count) {
        final List<FieldId> items = new ArrayList<>();
        // at most 20 columns are created
        for (int i = 0; i < count && i < 20; ++i) {
            final XRobotsTagColumn column = new XRobotsTagColumn(i + 1);
            getOrCreateField(column.getFieldId(), () -> column)
                    .ifPresent(item -> items.add(item.getFieldId()));
        }

        return items;
    }

    @Override
    public final List<FieldId> resolveFieldIds(@Nonnull AbstractLink target) { return buildItems(target.getXRobotsTags().size()); }


    @Override
    public final List<FieldId> getFieldIds() { return buildItems(1); }

    @Override
    @SneakyThrows
    public final List<FieldId> readFieldIds(@Nonnull ObjectInputStream ois) {
        return buildItems(ois.readInt());
    }

    @Override
    @SneakyThrows
    public final void writeSize(@Nonnull ObjectOutputStream oos) { oos.writeInt(size3()); }

    @Override public final boolean equals(final Object o) { return (this == o) || (o != null && getClass() == o.getClass() && new EqualsBuilder().appendSuper(super.equals(o)).isEquals()); }

    @Override public final int hashCode() { return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode(); }
}
