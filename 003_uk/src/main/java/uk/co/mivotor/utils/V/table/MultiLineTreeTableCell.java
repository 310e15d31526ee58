/*
 * Tree table cell that shows the item's toString on one line after each decorator has adjusted it.
 * Each decorator gets the three-argument decorate once, when the cell is built, and the
 * one-argument decorate on each update with a non-null item. The decorator list is held by
 * reference.
 */
package uk.co.mivotor.utils.V.table;

import java.util.List;
import java.util.regex.Pattern;

import javafx.scene.control.TreeTableCell;
import uk.co.mivotor.utils.bg.selection.TableSelection;

/**
 * Tree table cell that lets its decorators work on each shown item and shows line breaks in the text as spaces.
 */
public final class MultiLineTreeTableCell<S, T> extends TreeTableCell<S, T> {

    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\R");

    private final List<TreeCellDecorator<S, T>> decorators;

    private MultiLineTreeTableCell(final List<TreeCellDecorator<S, T>> imHandlers,
                                   final TableSelection<S> imTable) {
        this.decorators = imHandlers;

        decorators.forEach(handler -> handler.decorate(this, imTable, () -> getTableColumn()));
    }

    public static <S, T> MultiLineTreeTableCell<S, T> create(
            final List<TreeCellDecorator<S, T>> imHandlers,
            final TableSelection<S> imTable) {
        return new MultiLineTreeTableCell<>(imHandlers, imTable);
    }

    @Override
    protected void updateItem(final T item, final boolean empty) {
        super.updateItem(item, empty);
        if (item == null || empty) {
            setText(null);
            // Clearing the graphic removes any icon a decorator set for the previous item.
            setGraphic(null);
        } else {
            setText(item.toString());

            // Decorators run after the raw text is set and before line breaks are replaced, so
            // they see the text as toString returned it.
            decorators.forEach(handler -> handler.decorate(this));

            if (getText() != null) {
                setText(NEWLINE_PATTERN.matcher(getText()).replaceAll(" "));
            }
        }
    }
}
