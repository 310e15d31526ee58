/*
 * Holds an optional default sort for a check's table, made of a field id and a direction.
 * Instances come only from the ascending and descending factories or from the shared EMPTY
 * constant, whose field and direction are both null.
 */
package uk.co.mivotor.seospider.checks;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.SortType;

public final class DisplaySortData
{
    /**
     * Checks with no preferred sort return this, so callers must handle null from both accessors.
     */
    public static final DisplaySortData EMPTY = new DisplaySortData();

    @Nullable
    private final FieldId sortField;
    @Nullable
    private final SortType sortType;

    private DisplaySortData(FieldId sortField, SortType sortType)
    {
        this.sortField = sortField;
        this.sortType = sortType;
    }

    private DisplaySortData()
    {
        this.sortField = null;
        this.sortType = null;
    }

    public static DisplaySortData ascending(FieldId sortField)
    {
        return new DisplaySortData(sortField, SortType.ASCENDING);
    }

    public static DisplaySortData descending(FieldId sortField)
    {
        return new DisplaySortData(sortField, SortType.DESCENDING);
    }

    public FieldId sortField()
    {
        return this.sortField;
    }

    public SortType sortType()
    {
        return this.sortType;
    }

    @Override
    public String toString()
    {
        // The printed label and key names differ from the field names, so log output shows
        // mSortFieldId and mSortType.
        return new PrefixedToStringBuilder("DisplayStrategySortData", this)
                .append("mSortFieldId", this.sortField)
                .append("mSortType", this.sortType)
                .toString();
    }
}
