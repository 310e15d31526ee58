/*
 * Expands structured data item types into numbered rich result type columns, one per distinct type
 * on a row and never more than 30. resolveFieldIds sizes the columns from a row, while writeSize
 * and readFieldIds store and restore the count as a single int, so the two must stay in step. The
 * series base is a RichResultTypeColumn2, while each numbered column is a RichResultTypeColumn.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.fields.AbstractRowSeries;
import uk.co.mivotor.seospider.columns.RichResultTypeColumn;
import uk.co.mivotor.seospider.columns.RichResultTypeColumn2;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Capped Structured Data type Columns.
 */
public final class CappedStructuredDataColumns extends AbstractRowSeries
{
    public CappedStructuredDataColumns()
    {
        super(new RichResultTypeColumn2());
    }

    @Override
    @SneakyThrows
    public final List<FieldId> readFieldIds(@Nonnull final ObjectInputStream stream)
    {
        // Reads the one int that writeSize wrote; the restored count goes through the same cap, so
        // a stored 40 yields columns 1 to 30.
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

    // At most 30 columns are created.
    private List<FieldId> createColumns(final int size)
    {
        final List<FieldId> result = new ArrayList<>();
        // Columns are numbered from 1: a size of 3 gives columns 1, 2 and 3; a size of 0 or below
        // gives an empty list.
        for (int i = 0; i < size && i < 30; i++)
        {
            RichResultTypeColumn column = new RichResultTypeColumn(i + 1);
            // Only fields that getOrCreateField returns are added, each cast to Field2 to read its
            // id.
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
        // Rows without structured data give 0 and so no columns.
        final int size = row.getStructuredData().map(RawStructuredData::getItemTypes).map(Set::size).orElse(0);
        // Unique types are counted here, not rich result features, so the count can differ from
        // StructuredDataRichResultColumn.
        return createColumns(Math.min(size, 30));
    }
}
