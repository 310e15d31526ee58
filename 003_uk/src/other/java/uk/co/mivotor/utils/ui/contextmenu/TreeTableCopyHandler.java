/*
 * Copies the selected cells of a TreeTableView to the clipboard as tab-separated text, one line
 * per row. Both the key handler installed by the constructor and the copy menu entry call copy(),
 * which reads each selected cell's column data for its row.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.Shortcuts;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class TreeTableCopyHandler<S> implements Copyable {
    private final TreeTableView<S> table;

    public TreeTableCopyHandler(TreeTableView<S> table) {
        this.table = table;

        this.table.setOnKeyPressed(e -> {
            if (Shortcuts.copy().match(e)) {
                copy();
                e.consume();
            }
        });
    }

    @Override
    public final void copy() {
        final TreeTableView.TreeTableViewSelectionModel<S> selectionModel = this.table.getSelectionModel();
        UserEventLogger.logUserAction("copied " + selectionModel.getSelectedCells().size() + " cells to clipboard");

        // -1 matches no real row, so the first usable cell always starts a new line.
        int lastRow = -1;
        final StringBuilder builder = new StringBuilder();

        for (TreeTablePosition<S, ?> cell : selectionModel.getSelectedCells()) {
            // Positions with column -1 carry no column, as with whole-row selection, and are
            // skipped.
            if (cell.getColumn() != -1) {
                // A new row is detected only by comparing with the previous cell, so cells of one
                // row must come one after another. For example, cells (0,A), (0,B), (1,C) build
                // newline A tab B newline C, and after the leading newline is removed this gives A
                // tab B on the first line and C on the second.
                if (cell.getRow() != lastRow) {
                    lastRow = cell.getRow();
                    builder.append('\n');
                } else {
                    builder.append('\t');
                }

                Object cellData = cell.getTableColumn().getCellData(cell.getRow());
                // Null data appends nothing, leaving an empty field between the tabs.
                if (cellData != null) {
                    builder.append(cellData.toString());
                }
            }
        }
        // drop the leading row separator
        builder.replace(0, 1, "");
        // With nothing selected the builder is empty, the removal above changes nothing, and an
        // empty string is copied.
        ClipboardUtils.copyToClipboard(builder.toString());
    }
}
