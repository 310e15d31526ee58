/*
 * Replaces a table's built-in sorting with a sort of the given backing list. On each sort request
 * the default handling is cancelled, and the list is reordered by the table's sort-order columns,
 * or by natural order when no column is sorted.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.util.Comparator;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

public final class TableViewUtils {

    private TableViewUtils() {
    }

    public static <T extends Comparable<T>> void interceptSort(
            final TableView<T> tableView, final ObservableList<T> list) {
        tableView.setOnSort(event -> {
            // Consume event to stop default sorting
            event.consume();
            if (!event.getSource().getSortOrder().isEmpty()) {
                // Starting from a comparator that treats all rows as equal, each sort-order column
                // is chained as a tie-breaker, so the first column decides and later ones break
                // ties.
                Comparator<T> comparator = (t1, t2) -> 0;
                for (final TableColumn<T, ?> tableColumn :
                        event.getSource().getSortOrder()) {
                    final TableColumn<T, ?> column = tableColumn;
                    // Cell values are compared as raw Comparables with nulls last; reversing a
                    // column for descending order also moves its nulls first.
                    Comparator<T> columnComparator =
                            Comparator.comparing(
                                    t -> (Comparable) column.getCellData(t),
                                    Comparator.nullsLast(
                                            Comparable::compareTo));
                    if (column.getSortType()
                            == TableColumn.SortType.DESCENDING) {
                        columnComparator = columnComparator
                                                   .reversed();
                    }
                    comparator = comparator.thenComparing(columnComparator);
                }
                // Sort observable list
                list.sort(comparator);
            } else {
                list.sort(Comparator.naturalOrder());
            }
        });
    }
}
