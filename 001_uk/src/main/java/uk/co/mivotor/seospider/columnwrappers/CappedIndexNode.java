/*
 * Builds numbered rich result feature columns for a row series, one per structured data type on a
 * link, capped at 30. resolveFieldIds counts a link's types, and buildItems turns that count into
 * columns numbered from 1 through getOrCreateField. The saved form is one int: writeSize writes it
 * and readFieldIds feeds it back into buildItems, so the two must stay symmetric.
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
import uk.co.mivotor.seospider.columns.RichResultFeatureColumn;
import uk.co.mivotor.seospider.columns.RichResultFeatureGroup;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;

public final class CappedIndexNode extends AbstractRowSeries
{
    public CappedIndexNode()
    {
        super(new RichResultFeatureGroup());
    }

    @Override
    @SneakyThrows
    public List<FieldId> readFieldIds(@Nonnull ObjectInputStream stream)
    {
        // Reads the single int written by writeSize; a stored count above 30 still yields at most
        // 30 columns.
        return buildItems(stream.readInt());
    }

    @Override
    @SneakyThrows
    public void writeSize(@Nonnull ObjectOutputStream stream)
    {
        stream.writeInt(size3());
    }

    private List<FieldId> buildItems(final int size)
    {
        final List<FieldId> ret = new ArrayList<>();
        // Column numbers run from 1 to min(size, 30), and a zero or negative size gives an empty
        // list. An id is returned only when getOrCreateField yields a field.
        for (int i = 0; i < size && i < 30; ++i)
        {
            final RichResultFeatureColumn col = new RichResultFeatureColumn(i + 1);
            getOrCreateField(col.getFieldId(), () -> col)
                .ifPresent($ -> ret.add(((Field2) $).getFieldId()));
        }

        return ret;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Equal only to an instance of exactly this class that the superclass also finds equal;
        // hashCode mixes in the same superclass hash.
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        return new EqualsBuilder()
                   .appendSuper(super.equals(obj))
                   .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                   .appendSuper(super.hashCode())
                   .toHashCode();
    }

    @Override
    public List resolveFieldIds(@Nonnull Object rawIt)
    {
        final AbstractLink it = (AbstractLink)rawIt;
        // A link without structured data counts as 0 and gets no columns; a link with 42 types
        // becomes min(42, 30) = 30 columns, numbered 1 to 30.
        return buildItems(it.getStructuredData()
            .map(structuredData -> structuredData.getTypes())
            .map(data -> Math.min(data.size(), 30))
            .orElse(0));
    }
}
