/*
 * Drag-selection model for a TableView, reached through the inherited autoScrollTimeline field. It
 * reads and changes that table's cell selection. It gives the base class the table's columns,
 * items and virtual flow. It forwards selection changes to callbacks registered through
 * addListener3.
 */
package uk.co.mivotor.utils.V.table;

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

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.selection.AbstractTableDragSelector;

public class ListTableSelectionModel<S> extends AbstractTableDragSelector<S> {

    private static final Logger logger = LogManager.getLogger(ListTableSelectionModel.class);

    public ListTableSelectionModel(final TableView<S> imCol) {
        super(imCol);
        createSelectionModel();

        // The message is only built when debug logging is on.
        logger.debug(() -> "ListTableSelectionModel " + describe());
    }

    @Override
    public List<S> getSelectedItems2() {
        // Copies the selection first, so later selection changes do not affect the result, then
        // drops nulls. The returned list cannot be modified.
        return new ArrayList<>(this.autoScrollTimeline.getSelectionModel().getSelectedItems())
                .stream()
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public void selectRectangle(final int top, final int left, final int bottom, final int right) {
        // With no items or no columns there is nothing to select, and the column lookups below
        // would have nothing to fetch.
        if (this.autoScrollTimeline.getItems().isEmpty() || this.autoScrollTimeline.getColumns().isEmpty()) {
            return;
        }

        // Column bounds are clamped into range: with three columns, left -2 and right 7 select
        // columns 0 to 2. Rows are passed through as given.
        final int firstColumn = Math.max(0, left);
        final int lastColumn = Math.max(0, Math.min(right, this.autoScrollTimeline.getColumns().size() - 1));
        this.autoScrollTimeline.getSelectionModel().selectRange(
                top, this.autoScrollTimeline.getColumns().get(firstColumn),
                bottom, this.autoScrollTimeline.getColumns().get(lastColumn));
    }

    @Override
    protected ObservableList<Integer> getSelectedRows() {
        // Returns the selection model's live list, not a copy.
        return this.autoScrollTimeline.getSelectionModel().getSelectedIndices();
    }

    @Override
    public void refreshView() {
        this.autoScrollTimeline.getSelectionModel().clearSelection();
    }

    @Override
    public void setFocusedIndex(final int row) {
      this.autoScrollTimeline.scrollToColumnIndex(row);
    }

    @Override
    public int getRowCount() {
        return this.autoScrollTimeline.getColumns().size();
    }

    @Override
    public int getColumnCount() {
        return this.autoScrollTimeline.getItems().size();
    }

    @Override
    public int getScrollStep(final int column) {
        // Column width truncated to a whole number: 87.6 gives 87.
        return (int) this.autoScrollTimeline.getColumns().get(column).getWidth();
    }

    @Override
    public VirtualFlow<?> getVirtualFlow() {
        // Null until the table has a skin; after that, the skin's second child is taken as the
        // virtual flow.
        VirtualFlow<?> virtualFlow = null;
        final TableViewSkin skin = (TableViewSkin) this.autoScrollTimeline.getSkin();
        if (skin != null) {
            virtualFlow = (VirtualFlow) skin.getChildren().get(1);
        }
        return virtualFlow;
    }

    @Override
    public int getColumnIndex(final TableColumnBase<?, ?> tableColumn) {
        // Gives -1 for a column that is not in this table.
        return this.autoScrollTimeline.getColumns().indexOf(tableColumn);
    }

    @Override
    protected void addListener3(final VoidCallback callback) {
        logger.debug(() -> "Listener added " + callback + describe());
        // Each call adds one more listener, and nothing here removes it, so registering twice runs
        // the callback twice per change.
        final ListChangeListener<S> listener = change -> callback.call();
        this.autoScrollTimeline.getSelectionModel().getSelectedItems().addListener(listener);
    }

    private String describe() {
        return " " + this + ", mTable: " + this.autoScrollTimeline;
    }

}
