/*
 * Holds one table's saved column layout: per-column preferences in display order, plus an optional
 * sort order over several columns. Gson writes only the @Expose-marked lists. A map from field id
 * to column preferences is built on first lookup, and addColumn and insertColumn keep it in step.
 * moveColumn only reorders the list, which leaves the map valid. Lists edited directly through
 * getColumns bypass the map.
 */
package uk.co.mivotor.utils.columns.prefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.SortType;

public final class ColumnPrefs {

    /**
     * The constructor keeps this list without copying it, so it must be mutable for add, insert
     * and move. It is null after loading JSON without "columns", and only buildColumnIndex
     * tolerates that.
     */
    @Expose
    @SerializedName("columns")
    private List<SingleColumnPrefs> mColumns;

    // lazy initialized; not serialized
    @Expose(serialize = false, deserialize = false)
    private Map<FieldId, SingleColumnPrefs> mColumnIndex;

    @Nullable
    @Expose
    @SerializedName("sort_order")
    private List<ColumnSortPrefs> mSortOrder;

    public ColumnPrefs(List<SingleColumnPrefs> columns) {
        this.mColumns = columns;
    }

    public List<SingleColumnPrefs> getColumns() {
        return this.mColumns;
    }

    public Optional<SingleColumnPrefs> findColumn(FieldId field) {
        return Optional.ofNullable(this.buildColumnIndex().get(field));
    }

    public int columnCount() {
        return this.mColumns.size();
    }

    /**
     * Returns -1 when the field has no column, since indexOf(null) then finds nothing. Otherwise
     * it returns the position of the first entry equal to the indexed one.
     */
    public int indexOfColumn(FieldId field) {
        return mColumns.indexOf(findColumn(field).orElse(null));
    }

    public void addColumn(SingleColumnPrefs columnPrefs) {
        this.mColumns.add(columnPrefs);
        this.buildColumnIndex().put(columnPrefs.getFieldId(), columnPrefs);
    }

    public void insertColumn(int index,
                             SingleColumnPrefs columnPrefs) {
        this.mColumns.add(index, columnPrefs);
        this.buildColumnIndex().put(columnPrefs.getFieldId(), columnPrefs);
    }

    public void moveColumn(FieldId field, int toIndex) {
        int oldIndex = this.indexOfColumn(field);
        // Only moves the column when the field has one; otherwise nothing changes. toIndex
        // counts positions after removal, so moving index 1 to 3 in five columns puts it fourth.
        if (oldIndex >= 0) {
            SingleColumnPrefs fromColumn = this.mColumns.remove(oldIndex);
            this.mColumns.add(toIndex, fromColumn);
        }
    }

    public boolean isEmpty() {
        return this.mColumns.isEmpty();
    }

    /**
     * Returns the stored list itself, so a caller's edits change these prefs. A null field gives
     * an unmodifiable empty list instead.
     */
    public List<ColumnSortPrefs> getSortOrder() {
        return this.mSortOrder == null
                ? List.of()
                : this.mSortOrder;
    }

    /**
     * Copies the argument, so later edits to the caller's list do not leak in; a null argument
     * throws NullPointerException.
     */
    public void setSortOrder(List<ColumnSortPrefs> sortOrder) {
        this.mSortOrder = new ArrayList<>(sortOrder);
    }

    /**
     * The first entry for the field wins. With sort order [A ASCENDING, B DESCENDING], field B
     * gives DESCENDING and field C gives UNSORTED.
     */
    public SortType sortTypeOf(FieldId field) {
        return this.getSortOrder()
                .stream()
                .filter(sp -> sp.getFieldId()
                        .equals(field))
                .findFirst()
                .map(ColumnSortPrefs::getSortType)
                .orElse(
                        SortType.UNSORTED);
    }

    /**
     * Built once, on first use. A later column overwrites an earlier one that has the same field
     * id.
     */
    private Map<FieldId, SingleColumnPrefs> buildColumnIndex() {
        if (this.mColumnIndex == null) {
            this.mColumnIndex = new LinkedHashMap<>();
            if (this.mColumns != null) {
                this.mColumns.forEach(c -> this.mColumnIndex.put(c.getFieldId(), c));
            }
        }
        return this.mColumnIndex;
    }

    @Override
    public final String toString() {
        return (new PrefixedToStringBuilder("ColumnManagerPrefs", this)).append(
                        "mColumns",
                        this.mColumns)
                .append(
                        "mSortOrder",
                        this.mSortOrder)
                .toString();
    }

    /**
     * Compares only the serialized lists, not the lookup map. A null sort order and an empty one
     * are therefore unequal, even though getSortOrder returns empty for both.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && this.getClass() == o.getClass()) {
            ColumnPrefs that = (ColumnPrefs) o;
            return (new EqualsBuilder()).append(this.mColumns, that.mColumns)
                    .append(this.mSortOrder,
                            that.mSortOrder)
                    .isEquals();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (new HashCodeBuilder(17, 37)).append(this.mColumns)
                .append(this.mSortOrder)
                .toHashCode();
    }
}
