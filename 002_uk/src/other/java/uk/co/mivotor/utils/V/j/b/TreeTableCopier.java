/*
 * Copies the selected cells of a tree table as text, with tabs between cells on a row and newlines
 * between rows. The same copy runs from the accelerator key or from a menu entry holding this
 * Copier.
 */
package uk.co.mivotor.utils.V.j.b;

import java.util.List;

import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;

/**
 * A {@link Copier} implementation intended for use with {@link javafx.scene.control.TreeTableView}s.
 */
public final class TreeTableCopier<S> implements Copier
{
    private final TreeTableView<S> table;

    /**
     * Creates a new TreeTableCopier for the given table. Configures a keyboard copy handler.
     *
     * @param table the TreeTableView to perform the copy for.
     */
    public TreeTableCopier(final TreeTableView<S> table)
    {
        this.table = table;
        // setOnKeyPressed replaces any key-pressed handler the table already had.
        this.table.setOnKeyPressed(event ->
        {
            if (uk.co.mivotor.utils.ui.AcceleratorKeys.id1986286646().match(event))
            {
                copy();
                // Consuming the event keeps the copy keystroke from going on to other handlers.
                event.consume();
            }
        });
    }

    @Override
    public final void copy()
    {
        final TreeTableView.TreeTableViewSelectionModel<S> selectionModel =
            table.getSelectionModel();

        final List<TreeTablePosition<S, ?>> cells = selectionModel.getSelectedCells();
        uk.co.mivotor.utils.logging.UserEventLogger.logUserAction("copied " + cells.size() + " cells to clipboard");

        final StringBuilder clipboardString = new StringBuilder();
        int prevRow = -1;
        for (final TreeTablePosition<S, ?> position: cells)
        {
            final int row = position.getRow();

            // Positions whose column is -1 are skipped, so they add neither text nor separators.
            final boolean hasColumn = position.getColumn() != -1;
            if (hasColumn)
            {
                // A new line starts whenever the row differs from the previous cell's row, so
                // cells arrive as rows only if the selection lists them row by row.
                if (row != prevRow)
                {
                    prevRow = row;
                    clipboardString.append('\n');
                }
                else
                {
                    clipboardString.append('\t');
                }
                final Object cell = position.getTableColumn().getCellData(row);
                // A null cell adds nothing, but its separator stays, so the columns still line up.
                if (cell != null)
                {
                    clipboardString.append(cell.toString());
                }
            }
        }
        // Example: cells A, B on row 0 and C on row 1 build "\nA\tB\nC", which becomes "A\tB\nC".
        clipboardString.replace(0, 1, ""); // remove the leading \n
        uk.co.mivotor.utils.utils.ClipboardUtils.copyToClipboard(clipboardString.toString());
    }
}
