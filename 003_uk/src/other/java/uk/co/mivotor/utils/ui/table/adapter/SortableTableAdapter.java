/*
 * Gives a common view of a table-like control: its columns, setting a column's sort direction from
 * a SortType, and clearing the selection. This lets one caller drive both table kinds.
 */
package uk.co.mivotor.utils.ui.table.adapter;

import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.utils.SortType;

public interface SortableTableAdapter<R, C extends TableColumnBase<R, ?>> {

    Control getControl();

    ObservableList<C> getColumns();

    void setSortType(C column, SortType sortType);

    void clearSelection();
}
