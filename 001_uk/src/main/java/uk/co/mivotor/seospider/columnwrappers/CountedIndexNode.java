/*
 * Builds numbered JavaScript meta robots columns for a row series, one per robots tag on a link,
 * capped at 20. resolveFieldIds counts the tags, and buildItems turns the count into columns
 * numbered from 1 through getOrCreateField, while getFieldIds always asks for just the first
 * column. The saved form is one int that writeSize writes and readFieldIds passes back to
 * buildItems.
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
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.fields.AbstractRowSeries;
import uk.co.mivotor.seospider.columns.JsMetaRobotsColumn;
import uk.co.mivotor.seospider.columns.JsMetaRobotsColumn2;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;

public final class CountedIndexNode extends AbstractRowSeries
{
    public CountedIndexNode()
    {
        super(new JsMetaRobotsColumn2());
    }

    @Override
    public List<FieldId> getFieldIds()
    {
        // A fixed count of 1 returns at most the column numbered 1, whatever link is being shown.
        return buildItems(1);
    }

    @Override
    @SneakyThrows
    public List<FieldId> readFieldIds(@Nonnull ObjectInputStream stream)
    {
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
        // Caps the result at 20 columns: 25 robots tags still produce columns 1 to 20, and zero
        // tags produce none.
        for (int i = 0; i < size && i < 20; ++i)
        {
            final JsMetaRobotsColumn col = new JsMetaRobotsColumn(i + 1);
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
        // Equal only to an instance of exactly this class that the superclass also finds equal,
        // matching the superclass-based hashCode.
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
        // Only the robots tags that MetaFilters selects from the secondary meta tags are counted.
        return buildItems(MetaFilters.getRobotsTags(it.getSecondary()
            .getMetaTags()).size());
    }
}
