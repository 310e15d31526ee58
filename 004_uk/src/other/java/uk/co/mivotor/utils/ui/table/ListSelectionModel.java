/*
 * Adapts a ListView's selection to the table selection contract by treating the list as a
 * one-column table. Row and item calls go straight to the list's selection model. Column arguments
 * are ignored or answered with fixed values: one column, index 0, the list's full width, no column
 * names. Cell-level listeners do nothing because a list has no cell selection, and
 * getSelectedCellItems throws UnsupportedOperationException.
 */
package uk.co.mivotor.utils.ui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.collections.ListChangeListener;
import javafx.scene.control.ListView;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TablePositionBase;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

public class ListSelectionModel<S> extends AbstractTableSelectionModel<S> {

    private final ListView<S> listView;

    public ListSelectionModel(ListView<S> theList) {
        super(theList);
        listView = theList;
    }

    @Override
    public S getSelectedItem() {
        return listView.getSelectionModel().getSelectedItem();
    }

    @Override
    public List<S> getSelectedItems() {
        // Copies into a new list, so later selection changes do not alter what the caller holds.
        return new ArrayList<S>(listView.getSelectionModel().getSelectedItems());
    }

    @Override
    public Set<String> getSelectionColumnNames() {
        return Collections.emptySet();
    }

    @Override
    public Map<S, Set<String>> getSelectedCellItems() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void selectRange(int minRow, int minColumn, int maxRow, int maxColumn) {
        // Column bounds are ignored; the list model selects rows from minRow up to but not
        // including maxRow.
        listView.getSelectionModel().selectRange(minRow, maxRow);
    }

    @Override
    public void clearSelection() {
        listView.getSelectionModel().clearSelection();
    }

    @Override
    public void scrollToColumnIndex(int columnIndex) {
    // No op
    }

    @Override
    public int getMaxColumns() {
        return 1;
    }

    @Override
    public int getMaxRows() {
        return listView.getItems().size();
    }

    @Override
    public int getColWidth(int theColumn) {
        // The whole list width stands in for the single column, cut down to whole pixels.
        return (int) listView.getWidth();
    }

    @Override
    public VirtualFlow<?> getVirtualFlow() {
        VirtualFlow<?> flow = null;
        // Expects the list skin to hold its VirtualFlow as its first child. Returns null while no
        // skin is installed, such as before the list is shown.
        ListViewSkin<?> skin = (ListViewSkin<?>) listView.getSkin();

        if (skin != null) {
            flow = (VirtualFlow<?>) skin.getChildren().get(0);
        }

        return flow;
    }

    @Override
    public int indexOfColumn(TableColumnBase<?, ?> theColumn) {
        return 0;
    }

    @Override
    protected void addCellSelectedListener(ListChangeListener<? super TablePositionBase> listener) {
    // NOP
    }

    @Override
    protected void removeCellSelectedListener(ListChangeListener<? super TablePositionBase> listener) {
    // NOP
    }

    @Override
    protected void addItemSelectedListener(ListChangeListener<S> listener) {
        listView.getSelectionModel().getSelectedItems().addListener(listener);
    }

    @Override
    protected void removeItemSelectedListener(ListChangeListener<S> listener) {
        listView.getSelectionModel().getSelectedItems().removeListener(listener);
    }
}
