/*
 * Table cell whose text is the item's toString, passed through every handler and then flattened to
 * one line. Handlers are attached once when the cell is built. They are called again on each
 * update with a non-null item, and get the row's item rather than the cell's. The handler list is
 * held by reference, not copied.
 */
package uk.co.mivotor.utils.V.table;

import java.util.List;
import java.util.regex.Pattern;

import javafx.scene.control.TableCell;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

/**
 * Table cell that lets its handlers work on each shown item and shows line breaks in the text as spaces.
 */
public final class MultiLineTableCell<S, T> extends TableCell<S, T> {

    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\R");

    private final List<CellBehavior<S, T>> handlers;

    private MultiLineTableCell(final List<CellBehavior<S, T>> imHandlers,
                               final TableSelection<S> imTable) {
        this.handlers = imHandlers;

        // The column is handed over as a supplier, so a handler reads it when it needs it rather
        // than at construction.
        handlers.forEach(handler -> handler.attach(this, imTable, () -> getTableColumn()));
    }

    public static <S, T> MultiLineTableCell<S, T> create(
            final List<CellBehavior<S, T>> imHandlers,
            final TableSelection<S> imTable) {
        return new MultiLineTableCell<>(imHandlers, imTable);
    }

    @Override
    protected void updateItem(final T item, final boolean empty) {
        super.updateItem(item, empty);
        if (item == null || empty) {
            setText(null);
            setGraphic(null);
        } else {
            setText(item.toString());

            handlers.forEach(handler -> handler.updateItem(getTableRow().getItem(), this));

            // Handlers may change or clear the text, so the check runs on whatever they left. \R
            // matches \r\n as one break, so "a\r\nb" becomes "a b", not "a  b".
            if (getText() != null) {
                setText(NEWLINE_PATTERN.matcher(getText()).replaceAll(" "));
            }
        }
    }
}
