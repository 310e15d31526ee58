/*
 * Records a TableView's selected cells and focused cell, plus any extra rows, before the table's
 * items or columns change. restore puts that state back afterwards. Row indices and row items are
 * stored in parallel arrays: first the selected rows in ascending order, then the focused row,
 * then the always-included rows. The package-private fields rowsChanged and columnsChanged decide
 * whether restore touches the view at all.
 */
package seo.spider.ui.table;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.stream.IntStream;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;

import javax.annotation.Nullable;

final class SelectionSnapshot<T> {

    /**
     * Holds one entry per rowIndices slot. The entry is null when the index was outside the item
     * list.
     */
    private final List<T> items;
    /**
     * Holds one set of column indices per selected row, in the same order as the first entries of
     * rowIndices.
     */
    private final List<BitSet> selectionBits;
    @Nullable
    final TableColumn<T, ?> focusedColumn;
    final boolean ignoreSelection;

    /**
     * Example: cells (4,1), (4,3) and (7,0) are selected, the focus is on row 7, and row 9 is
     * always included. This gives [4, 7, 7, 9], selectionBits [{1,3}, {0}], and the focused row
     * sits at index 2.
     */
    int[] rowIndices;
    boolean rowsChanged;
    boolean columnsChanged;

    private SelectionSnapshot(
            List<T> items,
            List<BitSet> selectionBits,
            @Nullable TableColumn<T, ?> focusedColumn,
            boolean ignoreSelection,
            int[] rowIndices) {
        this.items = items;
        this.selectionBits = selectionBits;
        this.focusedColumn = focusedColumn;
        this.ignoreSelection = ignoreSelection;
        this.rowIndices = rowIndices;
    }

    static <T> SelectionSnapshot<T> capture(
            TableView<T> view,
            IntStream allwaysIncludedIndices,
            boolean ignoreSelection) {

        TreeMap<Integer, BitSet> selectionByRow = new TreeMap<>();

        if (!ignoreSelection) {

            for (TablePosition pos : view.getSelectionModel().getSelectedCells()) {

                // Cells whose column is negative are skipped. When the table is in row selection
                // mode, those rows are therefore missing from the snapshot.
                if (pos.getColumn() >= 0) {   // skip positions without a column index
                    selectionByRow.computeIfAbsent(pos.getRow(), _ -> new BitSet()).set(pos.getColumn());
                }
            }
        }
        TablePosition focusCellCtx = view.getFocusModel().getFocusedCell();
        TableColumn<T, ?> focusedColumn = focusCellCtx == null ? null : focusCellCtx.getTableColumn();
        List<Integer> rowIndices = new ArrayList<>(selectionByRow.keySet());
        // The focus slot is always added, with -1 when nothing has focus, so the focused row sits
        // at index getRowCount().
        rowIndices.add(focusCellCtx == null ? -1 : focusCellCtx.getRow());
        allwaysIncludedIndices.forEach(rowIndices::add);
        ObservableList<T> dataItems = view.getItems();
        // Items are looked up now, so that remapRows can find the rows again by identity after the
        // list changes.
        List<T> rowItems = rowIndices.stream()
                .map(ix -> ix < 0 || ix >= dataItems.size() ? null : dataItems.get(ix))
                .toList();
        return new SelectionSnapshot<>(rowItems, List.copyOf(selectionByRow.values()), focusedColumn, ignoreSelection, rowIndices.stream().mapToInt(Integer::intValue).toArray());
    }

    /**
     * Counts selected rows only. It leaves out the focus slot and the always-included rows.
     */
    final int getRowCount() {
        return selectionBits.size();
    }

    /**
     * Puts the recorded state back on the view after its items or columns changed, and returns
     * the new index of every recorded row in rowIndices order, -1 for a row that is gone. Rows are
     * found again by instance once the rows changed. The selected cells are restored unless the
     * selection was ignored; after a column change whole rows are selected, since the recorded
     * column indices no longer match. The focus follows its row.
     */
    final int[] restore(TableView<T> view) {
        // When only the columns changed, the row indices are still valid and are used as they are.
        int[] remap = rowsChanged ? remapRows(view.getItems()) : rowIndices.clone();
        if (!ignoreSelection && (rowsChanged || columnsChanged)) {
            var selection = view.getSelectionModel();
            List<TableColumn<T, ?>> columns = view.getVisibleLeafColumns();
            selection.clearSelection();
            bitSetsByRow(remap).forEach((row, columnBits) -> {
                // Selects the whole row when cell selection is off, or when the recorded column
                // indices may now point at different columns.
                if (columnsChanged || !selection.isCellSelectionEnabled()) {
                    selection.select(row);
                } else {
                    // Drops column indices that are at or past the current number of visible leaf
                    // columns.
                    columnBits.stream()
                            .filter(column -> column < columns.size())
                            .forEach(column -> selection.select(row, columns.get(column)));
                }
            });
        }
        int focusedRow = remap[getRowCount()];
        if (focusedRow >= 0 && (rowsChanged || columnsChanged)) {
            // After a column change the focus moves to the row only, because the recorded column
            // may no longer be visible.
            view.getFocusModel().focus(focusedRow, columnsChanged ? null : focusedColumn);
        }
        return remap;
    }

    /**
     * Adds one for the focus slot that capture always appends.
     */
    final int getRowCountWithFocus() {
        return selectionBits.size() + 1;
    }

    /**
     * Keeps an index whose item is still in the same position. Otherwise it scans the list for the
     * same instance and uses -1 when the item is gone. Entries whose recorded item was null keep
     * the index they had.
     */
    private int[] remapRows(List<T> rowItems) {
        int[] remapped = rowIndices.clone();
        for (int rix = 0; rix < remapped.length; rix++) {
            T item = items.get(rix);
            if (item == null) {
                continue;
            }
            if (remapped[rix] < 0 || remapped[rix] >= rowItems.size() || rowItems.get(remapped[rix]) != item) {
                // look the item up again by identity
                remapped[rix] = -1;
                for (int ix = 0; ix < rowItems.size() && remapped[rix] < 0; ix++) {
                    if (rowItems.get(ix) == item) {
                        remapped[rix] = ix;
                    }
                }
            }
        }
        return remapped;
    }

    /**
     * Leaves out rows that no longer exist and orders the rest by their new index. If two recorded
     * rows map to the same index, the later one replaces the earlier one.
     */
    private NavigableMap<Integer, BitSet> bitSetsByRow(int[] remap) {
        NavigableMap<Integer, BitSet> columnsByRow = new TreeMap<>();
        for (int i = 0; i < selectionBits.size(); i++) {
            if (remap[i] >= 0) {
                columnsByRow.put(remap[i], selectionBits.get(i));
            }
        }
        return columnsByRow;
    }
}
