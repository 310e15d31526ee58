/*
 * Generic row series that turns a list on each row into up to two numbered columns. indexedSource
 * maps a 1-based index to a column definition, and sizeFunction picks the row's list whose length
 * decides how many columns are needed. One column is offered before any row is seen, the count is
 * stored as one int by writeSize and read back by readFieldIds, and every path goes through
 * createColumns, so the cap of two applies everywhere.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.AbstractRowSeries;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * A generic columns generator.
 */
public final class IndexedColumns extends AbstractRowSeries
{
    private final IntFunction<FieldDefinition<String>> indexedSource;
    private final Function<AbstractLink, List<? extends AbstractGenericLink>> sizeFunction;

    /**
     * Create a series based on the indexed field source and a function that provides the required size from the row.
     */
    public IndexedColumns(final IntFunction<FieldDefinition<String>> indexedSource,
                              final Function<AbstractLink, List<? extends AbstractGenericLink>> sizeFunction)
    {
        // indexedSource is called with 1 here, so it must accept that index when the series is
        // built; the returned definition supplies the series base.
        super(indexedSource.apply(1).getBase());
        this.indexedSource = indexedSource;
        this.sizeFunction = sizeFunction;
    }

    @Override
    public final List<FieldId> getFieldIds()
    {
        // Show one column initially.
        return createColumns(1);
    }

    @Override
    @SneakyThrows
    public final List<FieldId> readFieldIds(@Nonnull final ObjectInputStream stream)
    {
        // Must read exactly the one int written by writeSize; a stored 5 restores only columns 1
        // and 2.
        final int size = stream.readInt();
        return createColumns(size);
    }

    @Override
    @SneakyThrows
    public final void writeSize(@Nonnull final ObjectOutputStream stream)
    {
        final int size = size3();
        stream.writeInt(size);
    }

    // At most 2 columns are created.
    private List<FieldId> createColumns(final int size)
    {
        final List<FieldId> result = new ArrayList<>();
        for (int i = 0; i < size && i < 2; i++)
        {
            // A fresh definition is made for each index on every call; only ids that
            // getOrCreateField returns are collected.
            final FieldDefinition<String> column = indexedSource.apply(i + 1);
            getOrCreateField(column.getFieldId(), () -> column).ifPresent(f -> result.add(((Field2) f).getFieldId()));
        }
        return result;
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o != null && getClass() == o.getClass())
        {
            return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    public final List<FieldId> resolveFieldIds(@Nonnull final Object target)
    {
        final AbstractLink row = (AbstractLink) target;
        // The function must return a list for every row, since size() is called on it; an empty
        // list yields no columns and a list of 3 yields columns 1 and 2.
        final int size = sizeFunction.apply(row).size();
        return createColumns(size);
    }
}
