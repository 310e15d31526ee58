/*
 * Pairs a sort type with the column it applies to, in final fields, and can be serialised. DEFAULT
 * means unsorted on the empty column property.
 */
package uk.co.mivotor.analyser.project.api;

import java.io.Serializable;
import java.util.Objects;

import uk.co.mivotor.analyser.column.ColumnProperty;
import uk.co.mivotor.utils.utils.SortType;

public class SortData implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final SortData DEFAULT = new SortData(SortType.UNSORTED, ColumnProperty.EMPTY);

    private final SortType mSortType;
    private final ColumnProperty mSortColumnProperty;

    public SortData(final SortType sortType, final ColumnProperty sortColumnProperty)
    {
        mSortType = sortType;
        mSortColumnProperty = sortColumnProperty;
    }

    /**
     * Copies the column property into a new ColumnProperty but shares the SortType. A null
     * argument throws NullPointerException.
     */
    public SortData(final SortData other)
    {
        mSortType = other.mSortType;
        mSortColumnProperty = new ColumnProperty(other.mSortColumnProperty);
    }

    public final SortType getSortType()
    {
        return mSortType;
    }

    public final ColumnProperty getSortColumnProperty()
    {
        return mSortColumnProperty;
    }

    /**
     * Throws on every call, so SortData cannot be a hash key. equals compares sort type and column
     * property through Objects.equals, so either may be null.
     */
    @Override
    public int hashCode()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof SortData))
        {
            return false;
        }

        final SortData other = (SortData) obj;
        return Objects.equals(mSortType, other.mSortType) &&
                Objects.equals(mSortColumnProperty, other.mSortColumnProperty);
    }

    @Override
    public String toString()
    {
        return "SortData [mSortType=" + mSortType + ", mSortColumnProperty=" + mSortColumnProperty + "]";
    }
}
