/*
 * Connects the range selection logic to a TreeTableView, taking rows from the expanded-item count
 * and columns from the top-level column list. Each method casts the shared control back to the
 * tree table and delegates to its selection model, column list or skin. The constructor creates
 * the notifier right after the base constructor, as the base requires.
 */
package uk.co.mivotor.utils.V.j;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.skin.TreeTableViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import uk.co.mivotor.utils.q.ChangeAction;

public final class TreeTableRangeSelection<S> extends RangeSelectionBase<S> {

    public TreeTableRangeSelection(final TreeTableView<S> tt) {
        super(tt);
        initNotifier();
    }


    @Override
    public final List<S> getSelectedItems() {
        // Null tree items and null values are dropped; when there is no selected-items list, an
        // empty list is returned.
        List<S> newSelectedItems = Collections.emptyList();
        final List<TreeItem<S>> tempItems = ((TreeTableView<S>) control).getSelectionModel().getSelectedItems();
        if (tempItems != null) {
            newSelectedItems = tempItems.stream().filter(Objects::nonNull).map(TreeItem::getValue).filter(Objects::nonNull).toList();
        }
        return newSelectedItems;
    }

    @Override
    public final void selectRange(final int startRow, final int startCol, final int endRow, final int endCol) {
        // Does nothing when the root has no children or there are no columns, so get(sCol) never
        // runs on an empty column list.
        if (!((TreeTableView<S>) control).getRoot().getChildren().isEmpty()
                && !((TreeTableView<S>) control).getColumns().isEmpty()) {
            final int sCol = Math.max(0, startCol);
            // Columns are clamped into range, so endCol 7 with 5 columns becomes 4 and a negative
            // start becomes 0; rows are passed through unchanged.
            final int eCol = Math.max(0, Math.min(endCol, ((TreeTableView<S>) control).getColumns().size() - 1));
            ((TreeTableView<S>) control).getSelectionModel().selectRange(startRow,
                    ((TreeTableView<S>) control).getColumns().get(sCol), endRow,
                    ((TreeTableView<S>) control).getColumns().get(eCol));
        }
    }

    @Override
    protected final ObservableList<Integer> getSelectedRowIndices() {
        return ((TreeTableView<S>) control).getSelectionModel().getSelectedIndices();
    }

    @Override
    public final void clearNativeSelection() {
        ((TreeTableView<S>) control).getSelectionModel().clearSelection();
    }

    @Override
    public final void scrollToColumn(final int column) {
        ((TreeTableView<S>) control).scrollToColumnIndex(column);
    }

    @Override
    public final int columnCount() {
        return ((TreeTableView<S>) control).getColumns().size();
    }

    @Override
    public final int rowCount() {
        // Counts only the rows currently shown, so children of collapsed items lie outside every
        // valid position.
        return ((TreeTableView<S>) control).getExpandedItemCount();
    }

    @Override
    public final int columnWidth(final int column) {
        return (int) ((TreeTableView<S>) control).getColumns().get(column).getWidth();
    }

    @Override
    public final VirtualFlow<?> getVirtualFlow() {
        // Stays null while the control has no skin.
        VirtualFlow<?> ret = null;

        final TreeTableViewSkin<?> skin = (TreeTableViewSkin<?>) ((TreeTableView<S>) control).getSkin();
        if (skin != null) {
            // index = 0 corresponds with the TableHeaderRow, so we take
            // index = 1, which is the VirtualFlow
            ret = (VirtualFlow<?>) skin.getChildren().get(1);
        }

        return ret;
    }

    @Override
    public final int columnIndex(final TableColumnBase<?, ?> column) {
        // Searches only the top-level column list, so a nested column yields -1 and the base
        // treats the position as invalid.
        return ((TreeTableView<S>) control).getColumns().indexOf(column);
    }

    @Override
    protected final void addSelectionChangeListener(final ChangeAction l) {
        // The action runs once for each change event on the selected items, for additions and
        // removals alike.
        final ListChangeListener<TreeItem<S>> listener = c -> l.call();
        ((TreeTableView<S>) control).getSelectionModel().getSelectedItems().addListener(listener);
    }

}
