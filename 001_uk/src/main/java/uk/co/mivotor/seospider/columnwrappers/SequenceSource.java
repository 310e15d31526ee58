/*
 * Maps a link's robots directives to numbered columns, one per directive and at most twenty,
 * creating or reusing each through getOrCreateField. Columns are resolved from the link, offered
 * by default as the first one only, or rebuilt from a count read from a stream. All three paths go
 * through buildItems.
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
import uk.co.mivotor.seospider.columns.MetaRobots;
import uk.co.mivotor.seospider.columns.MetaRobotsColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldId;

public final class SequenceSource extends AbstractRowSeries<AbstractLink> {
    public SequenceSource() {
        super(new MetaRobotsColumn());
    }

    /**
     * Numbers columns from 1: with 3 directives columns 1 to 3 are returned, with 25 only columns
     * 1 to 20, and with 0 none.
     */
    private List<FieldId> buildItems(int count) {
        final List<FieldId> items = new ArrayList<>();
        // at most 20 columns are created
        for (int i = 0; i < count && i < 20; ++i) {
            final MetaRobots column = new MetaRobots(i + 1);
            getOrCreateField(column.getFieldId(), () -> column)
                    .ifPresent(item -> items.add(item.getFieldId()));
        }

        return items;
    }

    @Override
    public final List<FieldId> resolveFieldIds(@Nonnull AbstractLink target) {
        return buildItems(target.getRobotsDirectives().size());
    }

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
