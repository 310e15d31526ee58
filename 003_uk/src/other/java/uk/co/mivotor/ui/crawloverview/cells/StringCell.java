/*
 * A table cell that shows an IssueRow string unchanged and clears its text when the cell is empty
 * or the value is null.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.stats.IssueRow;

/**
 * Table cell that contains a string item.
 */
public final class StringCell extends TableCell<IssueRow, String>
{
    /** {@inheritDoc} */
    @Override
    protected final void updateItem(final String string, final boolean empty)
    {
        super.updateItem(string, empty);

        // Text is cleared because JavaFX reuses cells, and a reused cell would otherwise keep the
        // previous row's string.
        if ((empty) || (string == null))
        {
            setText(null);
        }
        else
        {
            setText(string);
        }
    }
}
