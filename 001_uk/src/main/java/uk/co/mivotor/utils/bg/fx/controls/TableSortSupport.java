package uk.co.mivotor.utils.bg.fx.controls;

import java.util.Comparator;

import javafx.collections.ObservableList;
import javafx.scene.control.SortEvent;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

public final class TableSortSupport {

  /**
   * Multi-column sort support for a TableView with an ObservableList as the backing list.
   *
   * Chains the comparisons of all sort columns in sort order, with null cell values last.
   * Without any sort column the backing list is sorted in natural order.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <T extends Comparable<T>> void enableMultiColumnSort(TableView<T> table, ObservableList<T> backingList) {
    // override onSort handling
    table.setOnSort((SortEvent<TableView<T>> evt) -> {
      // Consumed so the TableView's built-in sort does not also run.
      evt.consume();
      if (evt.getSource().getSortOrder().isEmpty()) {
        // no sort column: fall back to the natural order of the elements
        backingList.sort(Comparator.naturalOrder());
      } else {
        // Starts from an all-equal comparator so each column is chained after the previous ones.
        Comparator<T> comparator = (e1, e2) -> 0;
        for (TableColumn<T, ?> col : evt.getSource().getSortOrder()) {
          TableColumn<T, Comparable> cellColumn = (TableColumn<T, Comparable>) col;
          Comparator<T> cmp = Comparator.comparing(
              (T t) -> cellColumn.getCellData(t),
              Comparator.nullsLast(Comparable::compareTo));
          if (cellColumn.getSortType() == TableColumn.SortType.DESCENDING) {
            cmp = cmp.reversed();
          }

          comparator = comparator.thenComparing(cmp);
        }

        backingList.sort(comparator);
      }
    });
  }
}
