/*
 * Builds numbered meta refresh columns for a row, one per meta refresh entry and at most two. One
 * column is shown before any row is read; resolveFieldIds sizes the columns from the row's meta
 * refreshes, and writeSize and readFieldIds store and restore the count as a single int, so they
 * must stay paired. The series base comes from a MetaRefreshColumn while each numbered column is a
 * MetaRefreshColumn2.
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

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.AbstractRowSeries;
import uk.co.mivotor.seospider.columns.MetaRefreshColumn;
import uk.co.mivotor.seospider.columns.MetaRefreshColumn2;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Meta Refresh Columns
 */
public final class TwoItemColumns extends AbstractRowSeries
{
    public TwoItemColumns()
    {
        super(new MetaRefreshColumn());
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
        // Reads the int written by writeSize; a stored count above 2 is cut to 2 by createColumns.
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
        // Numbering starts at 1, so a size of 1 gives column 1 only; sizes of 0 or below give no
        // columns.
        for (int i = 0; i < size && i < 2; i++)
        {
            MetaRefreshColumn2 column = new MetaRefreshColumn2(i + 1);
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
        // A row with three meta refreshes still gets only columns 1 and 2.
        final int size = row.getMetaRefreshes().size();
        return createColumns(size);
    }
}
