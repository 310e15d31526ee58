/*
 * Replaces a TableView's built-in sorting with sorting of the backing list itself. On each sort
 * event it builds one comparator from the table's sort-order columns, in order, using each
 * column's cell data. With no sort columns it falls back to the items' natural order.
 */
package uk.co.mivotor.utils.V.g.b;

import java.util.Comparator;

import javafx.collections.ObservableList;
import javafx.scene.control.SortEvent;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

public final class TableSorting {
    public static <T extends Comparable<T>> void bindSort(final TableView<T> table, final ObservableList<T> items) {
        table.setOnSort(event -> {
            // Consuming the event stops the table's default sort, so only the sort of the items
            // list below takes effect.
            event.consume();

            if (event.getSource().getSortOrder().isEmpty()) {
                // No sort columns: fall back to the items' natural order.
                items.sort(Comparator.naturalOrder());
                return;
            }

            // An always-equal starting comparator lets each column be chained with thenComparing.
            // Columns earlier in the sort order therefore decide ties first.
            Comparator<T> comparator = (left, right) -> 0;
            for (final TableColumn<T, ?> column : event.getSource().getSortOrder()) {
                final TableColumn<T, ?> finalColumn = column;
                // Cell values are compared as Comparable with nulls placed after non-nulls in
                // ascending order.
                Comparator<T> cellComparator = Comparator.comparing(row -> {
                    //noinspection unchecked
                    return (Comparable) finalColumn.getCellData(row);
                }, Comparator.nullsLast(Comparable::compareTo));
                // Reversing the whole column comparator also moves null cells first when the
                // column sorts descending.
                if (column.getSortType() == TableColumn.SortType.DESCENDING) {
                    cellComparator = cellComparator.reversed();
                }
                comparator = comparator.thenComparing(cellComparator);
            }
            items.sort(comparator);
        });
    }
}
