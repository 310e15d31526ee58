/*
 * Adapts a TableView to the drag-selection base class: rectangle selection, clearing, row and
 * column counts, horizontal scrolling and change listening all forward to the table and its
 * selection model. Columns are the table's top-level columns, indexed by their position in
 * getColumns.
 */
package uk.co.mivotor.utils.bg.selection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;
import javafx.scene.control.skin.TableViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.progress.Action;

public class TableViewSelectionModel<S> extends AbstractTableDragSelector<S> {

    private static final Logger LOG = LogManager.getLogger(TableViewSelectionModel.class);

    public TableViewSelectionModel(TableView<S> control) {
        super(control);
        createSelectionModel();
        // Debug messages are built through suppliers, so describe() runs only when debug logging
        // is enabled.
        LOG.debug(() -> "ListTableSelectionModel " + describe());
    }

    @Override
    public final List<S> getSelectedItems2() {
        return new ArrayList<>(((TableView<S>) control).getSelectionModel().getSelectedItems()).stream()
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public final void selectRectangle(int rowStart, int columnStart, int rowEnd, int columnEnd) {
        TableView<S> table = (TableView<S>) control;
        // An empty table or one with no columns has nothing to select, so the call is ignored.
        if (table.getItems().isEmpty() || table.getColumns().isEmpty()) {
            return;
        }

        // Only the end column is clamped into range: with three columns, columnStart -1 and
        // columnEnd 5 give indices 0 and 2, while columnStart must still be below the column
        // count. Row bounds are passed through unchecked.
        var minIndex = Math.max(0, columnStart);
        var maxIndex = Math.max(0, Math.min(columnEnd, table.getColumns().size() - 1));

        table.getSelectionModel().selectRange(rowStart, table.getColumns().get(minIndex), rowEnd,
                table.getColumns().get(maxIndex));
    }

    @Override
    protected final ObservableList<Integer> getSelectedRows() {
        return ((TableView<S>) control).getSelectionModel().getSelectedIndices();
    }

    @Override
    public final void clearSelection() {
        ((TableView<S>) control).getSelectionModel().clearSelection();
    }

    @Override
    public final void scrollToColumn(int index) {
        ((TableView<S>) control).scrollToColumnIndex(index);
    }

    @Override
    public final int getColumnCount() {
        return ((TableView<S>) control).getColumns().size();
    }

    @Override
    public final int getRowCount() {
        return ((TableView<S>) control).getItems().size();
    }

    @Override
    public final int getScrollStep(int index) {
        // One scroll step is the given column's current width, truncated to an int.
        return (int) ((TableView<S>) control).getColumns().get(index).getWidth();
    }

    @Override
    public final VirtualFlow<?> getVirtualFlow() {
        TableViewSkin<S> skin = (TableViewSkin<S>) ((TableView<S>) control).getSkin();
        // The flow is taken as the skin's second child; null is returned until the table has a
        // skin.
        return skin == null ? null : (VirtualFlow<?>) skin.getChildren().get(1);
    }

    @Override
    public final int getColumnIndex(TableColumnBase<?, ?> column) {
        // Returns -1 for a column that is not among the top-level columns.
        return ((TableView<S>) control).getColumns().indexOf(column);
    }

    @Override
    protected final void addSelectionListener(final Action selectionHandler){
        LOG.debug(() -> "Listener added " + selectionHandler + describe());
        ((TableView<S>) control).getSelectionModel().getSelectedItems()
                .addListener((ListChangeListener<S>)change -> selectionHandler.call());
    }

    private String describe(){
        return " " + this + ", mTable: " + control;
    }
}
