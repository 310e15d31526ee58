/*
 * Copies a tree table's selected cells to the clipboard, with columns separated by tabs and rows
 * by newlines. It runs either when copy() is called or when the copy shortcut is pressed on the
 * table.
 */
package uk.co.mivotor.utils.W.h.a;

import javafx.scene.control.TreeTableView;

import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.W.KeyboardShortcuts;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class TreeTableViewCopyHandler<S> implements CopyAction {

    private static final UserInteraction LOG =
        new UserInteraction("TreeTableViewCopyHandler");
    private final TreeTableView<S> table;

    public TreeTableViewCopyHandler(final TreeTableView<S> table) {
        this.table = table;

        // Sets the table's onKeyPressed property, which replaces any handler set that way earlier;
        // consuming the event keeps other handlers from getting it.
        this.table.setOnKeyPressed(event -> {
            if (KeyboardShortcuts.copy().match(event)) {
                copy();
                event.consume();
            }
        });
    }

    @Override
    public final void copy() {
        final var selectionModel = table.getSelectionModel();

        LOG.logAction(() -> "Copy %s cells to clipboard".formatted(selectionModel.getSelectedCells().size()));

        // -1 never equals a real row, so the first copied cell always starts with a newline, which
        // is removed after the loop.
        int rowBefore = -1;
        final var clipboardString = new StringBuilder();

        for (final var treeTablePosition : selectionModel.getSelectedCells()) {
            final var isInvalidColumn = treeTablePosition.getColumn() == -1;

            if (isInvalidColumn) {
                continue;
            }

            // Cells are visited in selection-model order, so cells (0,A),(0,B),(1,A) give
            // \nA0\tB0\nA1. A null value still adds its separator.
            if (rowBefore != treeTablePosition.getRow()) {
                rowBefore = treeTablePosition.getRow();
                clipboardString.append('\n');
            } else {
                clipboardString.append('\t');
            }

            final var value =
                treeTablePosition.getTableColumn()
                        .getCellData(treeTablePosition.getRow());

            if (value != null) {
                clipboardString.append(value.toString());
            }
        }

        // drop the leading newline
        clipboardString.replace(0, 1, "");

        // With nothing selected the builder is empty, the replace leaves it unchanged and an empty
        // string is copied.
        ClipboardUtils.copyToClipboard(clipboardString.toString());
    }
}
