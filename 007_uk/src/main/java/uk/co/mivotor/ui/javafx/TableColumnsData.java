/*
 * Base for an ordered set of column pairs looked up by database field name; iteration, streaming
 * and lookup all read the same list given to the constructor.
 */
package uk.co.mivotor.ui.javafx;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public abstract class TableColumnsData<R> implements ColumnLookup<R> {

    protected final List<TableColumnData<R, ?>> columnDataList;

    protected TableColumnsData(final List<TableColumnData<R, ?>> columnDataList) {
        // The list is held as given, so later changes by its owner show up in iteration and
        // findByName.
        this.columnDataList = columnDataList;
    }

    /**
     * Linear search on columnProperty().getDbFieldName(). It returns the first match, or null when there is
     * none; a null who matches nothing.
     */
    public final TableColumnData<R, ?> findByName(final String who) {
        TableColumnData<R, ?> found = null;
        // With duplicate field names, the earliest entry in the list wins.
        for (TableColumnData<R, ?> c : columnDataList) {
            if (c.columnProperty().getDbFieldName().equals(who)) {
                found = c;
                break;
            }
        }
        return found;
    }

    @Override
    public Iterator<TableColumnData<R, ?>> iterator() {
        return columnDataList.iterator();
    }

    public final Stream<TableColumnData<R, ?>> stream() {
        return columnDataList.stream();
    }

    @Override
    public String toString() {
        return "TableColumnsData [mColumnDataList=" + (columnDataList) + "]";
    }
}
