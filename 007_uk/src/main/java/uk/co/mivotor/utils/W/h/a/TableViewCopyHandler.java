/*
 * Copies the table's selected cells to the clipboard as text, with rows separated by line breaks
 * and the cells of a row separated by tabs. The constructor turns on multiple, cell-level
 * selection and binds the copy shortcut to copy. copy walks the selected positions in the order of
 * the selection list and skips positions with no column and positions in columns that PosColumns
 * flags.
 */
package uk.co.mivotor.utils.W.h.a;

import javafx.scene.control.SelectionMode;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TableView.TableViewSelectionModel;

/**
 * Copies the selected table cells to the clipboard, tab-separated per row.
 */
public final class TableViewCopyHandler<S> implements CopyAction {
    private static final uk.co.mivotor.utils.F.a.UserInteraction tracker = new uk.co.mivotor.utils.F.a.UserInteraction("ListTableViewCopyHandler");

    private final TableView<S> table;

    public TableViewCopyHandler(final TableView<S> table) {
        super();

        this.table = table;

        this.table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        this.table.getSelectionModel().setCellSelectionEnabled(true);

        this.table.setOnKeyPressed(event -> {
            if (uk.co.mivotor.utils.W.KeyboardShortcuts.copy().match(event)) {
                copy();
                event.consume();
            }
        });
    }

    @Override
    public void copy() {
        final TableViewSelectionModel<S> selectionModel = table.getSelectionModel();

        tracker.logAction(() -> "Copy %s cells to clipboard".formatted(selectionModel.getSelectedCells().size()));

        // No real row equals -1, so the first copied cell always starts a new line.
        int lastRow = -1;
        final StringBuilder cellsAsText = new StringBuilder();

        for (final TablePosition<S, ?> position : selectionModel.getSelectedCells()) {
            // getColumn returns -1 for a position that has no column, as with a whole-row
            // selection.
            final boolean selectedDataColumnOnlyMode = position.getColumn() != -1
                    && !uk.co.mivotor.utils.W.h.PosColumns.isPosColumn(position.getTableColumn());

            if (selectedDataColumnOnlyMode) {
                // A new row is detected only by comparison with the previous position, so a row
                // that reappears after another row starts a second line. For example, cells x, y
                // in row 1 and z in row 2 give "\nx\ty\nz" before the leading break is removed.
                if (position.getRow() != lastRow) {
                    lastRow = position.getRow();
                    cellsAsText.append('\n');
                } else {
                    cellsAsText.append('\t');
                }
                final Object cell = position.getTableColumn().getCellData(position.getRow());
                // A null cell value leaves an empty field between its tabs.
                if (cell != null) {
                    cellsAsText.append(cell.toString());
                }
            }
        }

        // drop the leading line break
        cellsAsText.replace(0, 1, "");

        // When nothing was copied the builder is empty, so the replace above removes nothing and
        // an empty string reaches the clipboard.
        uk.co.mivotor.utils.utils.ClipboardUtils.copyToClipboard(cellsAsText.toString());
    }
}
