/*
 * Adapts a ListView to the drag-selection base class by treating the list as a table with exactly
 * one column. Rectangle selection, clearing, row counts and change listening all forward to the
 * list's own selection model, while column-related calls return fixed values.
 */
package uk.co.mivotor.utils.bg.selection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.ListView;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import uk.co.mivotor.utils.progress.Action;

public final class ListViewSelectionModel<S> extends AbstractTableDragSelector<S> {

    public ListViewSelectionModel(final ListView<S> control) {
        super(control);
        // createSelectionModel comes from the base class and runs only after super has been handed
        // the control.
        createSelectionModel();
    }

    @Override
    public final List<S> getSelectedItems2() {
        // Copies the live selection before streaming, so nulls are filtered from a stable
        // snapshot; the returned list is unmodifiable.
        return new ArrayList<>(((ListView<S>) control).getSelectionModel().getSelectedItems()).stream()
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Column bounds are ignored, and the row end is made exclusive for selectRange, so rows 2 to 4
     * become selectRange(2, 5).
     */
    @Override
    public final void selectRectangle(int rowStart, int columnStart, int rowEnd, int columnEnd) {
        ((ListView<S>) control).getSelectionModel().selectRange(rowStart, rowEnd + 1);
    }

    @Override
    protected final ObservableList<Integer> getSelectedRows() {
        return ((ListView<S>) control).getSelectionModel().getSelectedIndices();
    }

    @Override
    public final void clearSelection() {
        ((ListView<S>) control).getSelectionModel().clearSelection();
    }


    @Override
    protected final void addSelectionListener(final Action selectionHandler){
        ((ListView<S>) control).getSelectionModel().getSelectedItems()
                .addListener((ListChangeListener<S>)change -> selectionHandler.call());
    }

    @Override
    public final void scrollToColumn(int index) {
        // no-op
    }

    @Override
    public final int getColumnCount() {
        return 1;
    }

    @Override
    public final int getRowCount() {
        return ((ListView<S>) control).getItems().size();
    }

    @Override
    public final int getScrollStep(int index) {
        // With a single column, one horizontal scroll step is the whole list width, truncated to
        // an int.
        return (int) ((ListView<S>) control).getWidth();
    }

    @Override
    public final VirtualFlow<?> getVirtualFlow() {
        ListViewSkin<S> skin = (ListViewSkin<S>) ((ListView<S>) control).getSkin();
        // The flow is taken as the skin's first child; before the list has a skin this returns
        // null.
        return skin == null ? null : (VirtualFlow<?>) skin.getChildren().get(0);
    }

    @Override
    public final int getColumnIndex(TableColumnBase<?, ?> column) {
        return 0;
    }
}
