package seo.spider.ui.table;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;

/**
 * Keeps a table's selection, focus and tracked row indices on the same rows while its items are
 * replaced, filtered or sorted.
 *
 * <p>Changes made through {@link #runSafely} are bracketed by a {@link SelectionSnapshot}: rows
 * are found again by instance afterwards. Changes made elsewhere only move the tracked indices,
 * through {@link IndexRemapper}.</p>
 *
 * @param <T> row type
 */
final class ViewStateManager<T> {

    private final TableView<T> table;
    /** Indices kept outside the table, such as the drag anchor, that must follow their rows. */
    private final List<IntAccessor> trackedIndices = new ArrayList<>();
    private TableViewSelectionModel<T> handler;
    private SelectionSnapshot<T> snapshot;
    /**
     * Nesting depth of runSafely calls; only the outermost call captures and restores.
     */
    private int depth;

    ViewStateManager(TableView<T> table, ObservableList<T> rows) {
        this.table = table;
        rows.addListener((ListChangeListener<T>) change -> {
            // Inside runSafely only the change is flagged; the snapshot puts everything back
            // afterwards, and remapping here as well would move the tracked indices twice.
            if (snapshot != null) {
                snapshot.rowsChanged = true;
            } else {
                // Outside runSafely only the tracked indices follow the change; selection and
                // focus are left to the table.
                remapTracked(change);
            }
        });
        table.getVisibleLeafColumns().addListener((ListChangeListener<TableColumn<T, ?>>) change -> {
            // Column changes are noted only inside runSafely; outside it nothing reacts to them.
            if (snapshot != null) {
                snapshot.columnsChanged = true;
            }
        });
    }

    /**
     * True while a change passed to runSafely is running.
     */
    boolean isBusy() {
        return depth > 0;
    }

    /**
     * The selector whose anchor row is moved with the focused row.
     */
    void setHandler(TableViewSelectionModel<T> handler) {
        this.handler = handler;
    }

    /**
     * Tracks one row index held elsewhere: it is read before each change and written back with
     * the row's new index, or -1 when the row is gone.
     */
    void updateSelection(IntSupplier selectedRow, IntConsumer selectedColumn) {
        trackedIndices.add(new IntAccessor(selectedRow, selectedColumn));
    }

    /**
     * Runs a change of the table's items and then puts the focus and tracked indices back on their
     * rows. With fireEvents the selected cells are also restored by row instance, which tells the
     * selection listeners about rows that are gone; without it the selection is left to the table,
     * so no selection event follows a change that only adds rows. A change made inside another is
     * run as part of the outer one.
     */
    void runSafely(Runnable changeItems, boolean fireEvents) {
        // A nested change runs inside the outer snapshot, which restores once at the end.
        if (isBusy()) {
            changeItems.run();
            return;
        }
        SelectionSnapshot<T> captured = SelectionSnapshot.capture(table,
                trackedIndices.stream().mapToInt(accessor -> accessor.supplier().getAsInt()), !fireEvents);
        // Set before the change runs so the list listeners see it.
        snapshot = captured;
        depth++;
        try {
            changeItems.run();
        } finally {
            // Cleared even when the change throws, so later changes are not flagged onto a stale
            // snapshot; restore is then skipped as the exception propagates.
            depth--;
            snapshot = null;
        }
        int[] remap = captured.restore(table);
        // After the selected rows comes the focused row, then one entry per tracked index.
        int focusedRow = remap[captured.getRowCount()];
        for (int i = 0; i < trackedIndices.size(); i++) {
            trackedIndices.get(i).consumer().accept(remap[captured.getRowCountWithFocus() + i]);
        }
        // -1 means the focused row is gone, and then the anchor is left as it was.
        if (handler != null && focusedRow >= 0) {
            handler.setSelectionRow(focusedRow);
        }
    }

    private void remapTracked(ListChangeListener.Change<? extends T> change) {
        // With nothing tracked, the change needs no remapping.
        if (!trackedIndices.isEmpty()) {
            int[] indices = trackedIndices.stream().mapToInt(accessor -> accessor.supplier().getAsInt()).toArray();
            int[] remapped = IndexRemapper.remap(change, indices);
            for (int i = 0; i < remapped.length; i++) {
                trackedIndices.get(i).consumer().accept(remapped[i]);
            }
        }
    }
}
