/*
 * Holds an ordered, changeable list of column metadata. Entries can be looked up or removed by
 * table field name. Helpers extract or filter the table fields. Several methods call
 * getTableField().getName() on every element, so each element needs a non-null table field.
 */
package uk.co.mivotor.analyser.column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import uk.co.mivotor.db.utils.TableField;

public class ColumnMetaDataList
        implements Serializable, Iterable<ColumnMetaData> {

    /**
     * One shared instance backed by a modifiable ArrayList, so anything added to EMPTY is seen by
     * every user of it.
     */
    public static final ColumnMetaDataList EMPTY
            = new ColumnMetaDataList();

    private static final long serialVersionUID = 1L;

    private final List<ColumnMetaData> mRow;

    public ColumnMetaDataList() {
        mRow = new ArrayList<>();
    }

    /**
     * Copies the other list's element references into a new ArrayList, so later adds or removes on
     * one list do not affect the other.
     */
    public ColumnMetaDataList(ColumnMetaDataList columnMetaDataList) {
        mRow = new ArrayList<>(columnMetaDataList.mRow);
    }

    /**
     * Keeps the given list itself, not a copy, so changes through either reference show in both.
     */
    public ColumnMetaDataList(List<ColumnMetaData> columnPropertyList) {
        mRow = columnPropertyList;
    }

    public final ColumnMetaData get(int index) {
        return mRow.get(index);
    }

    /**
     * Returns the first entry whose table field name matches, or null if none does. With names a,
     * b, a, asking for "a" gives the first one.
     */
    public final ColumnMetaData getByName(String name) {
        var filter = mRow.stream().filter(meta -> {
            var field = meta.getTableField();
            return field.getName().equals(name);
        });
        var rowList = filter.collect(Collectors.toList());
        return rowList.isEmpty() ? null : rowList.get(0);
    }

    public final void set(int index, ColumnMetaData data) {
        mRow.set(index, data);
    }

    public final boolean isEmpty() {
        return mRow.isEmpty();
    }

    public final int size() {
        return mRow.size();
    }

    /**
     * Removes and returns only the first entry whose name matches, or null if none matches; later
     * duplicates stay. Breaking right after remove stops the index loop from reading shifted
     * elements.
     */
    public final ColumnMetaData removeByName(String name) {
        ColumnMetaData removed = null;
        for (int i = 0; i < mRow.size(); i++) {
            ColumnMetaData meta = mRow.get(i);
            var field = meta.getTableField();
            if (field.getName().equals(name)) {
                removed = mRow.remove(i);
                break;
            }
        }
        return removed;
    }

    public final void add(ColumnMetaData cmt) {
        mRow.add(cmt);
    }

    /**
     * Always inserts at index 0; the position argument does not change where the entry goes.
     */
    public final void addFirst(int position, ColumnMetaData cmt) {
        mRow.add(0, cmt);
    }

    /**
     * Adds all columns from {@code columnMetaDataList}.
     *
     * @param columnMetaDataList data list
     */
    public final void addAll(ColumnMetaDataList columnMetaDataList) {
        mRow.addAll(columnMetaDataList.mRow);
    }

    /**
     * Returns a new list of table fields in the same order as the entries.
     */
    public final List<TableField> getTableFields() {
        return mRow
                .stream()
                .map(ColumnMetaData::getTableField)
                .collect(Collectors.toList());
    }

    /**
     * Keeps, in order, the entries whose table field is not in exclusions, tested with TableField
     * equality. The result is a new list, and this list is unchanged.
     */
    public final List<ColumnMetaData> withoutTableFields(
            List<TableField> exclusions) {
        var filter = mRow.stream().filter(cmt -> {
            var tf = cmt.getTableField();
            return !exclusions.contains(tf);
        });
        return filter.collect(Collectors.toList());
    }

    public final Stream<ColumnMetaData> stream() {
        return mRow.stream();
    }

    @Override
    public Iterator<ColumnMetaData> iterator() {
        return mRow.iterator();
    }

    /**
     * Always throws, so lists cannot be hash keys.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ColumnMetaDataList)) {
            return false;
        }

        ColumnMetaDataList that = (ColumnMetaDataList) o;

        // Equal when both hold equal entries in the same order, using ColumnMetaData equality,
        // which ignores the index flag.
        return Objects.equals(mRow, that.mRow)
                ;
    }

    @Override
    public String toString() {
        // Shows only the localized column names, for example [Date, Host].
        return mRow.stream().map(ColumnMetaData::getColumnType)
                .map(AbstractColumnType::getColumnProperty)
                .map(ColumnProperty::getLocalizedName)
                .collect(Collectors.toList()).toString();
    }

}
