/*
 * Common view over TableView and TreeTableView, the only two permitted implementations, so column,
 * sort-order and selection code can work with either.
 */
package uk.co.mivotor.utils.columns.table;

import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.utils.SortType;

public sealed interface TableAdapter<R, C extends TableColumnBase<R, ?>>
        permits TableViewAdapter, TreeTableViewAdapter {

    Control control();

    ObservableList<C> columns();

    /**
     * The table's live list of columns used for sorting, in priority order.
     */
    ObservableList<C> sortOrder();

    /** @see javafx.scene.control.TableColumn#setSortType(javafx.scene.control.TableColumn.SortType) */
    void applySortType(C column, @Nullable SortType sortType);

    /** @see javafx.scene.control.TableView.TableViewSelectionModel#clearSelection() */
    void clearSelection();
}
