/*
 * Holds the update steps shared by the list, table and tree-table cells, which hand in their own
 * setters, getter and superclass call as lambdas. The constructor runs each behaviour's init once
 * with the cell, the selection model and the column supplier. Each later update calls the
 * superclass first. It then seeds the text from the item's toString so behaviours can read it, and
 * lets every behaviour rewrite the cell in list order. Line breaks are flattened last, so the
 * result always fits one line.
 */
package uk.co.mivotor.utils.ui.table;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

final class ComposableCell<S, T> {

    /**
     * \R matches any line break sequence and treats \r\n as one unit, so "a\r\nb" becomes "a b"
     * rather than "a  b".
     */
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\R");

    private final IndexedCell<T> cell;
    private final List<TableCellBehaviour<S, T>> behaviours;

    ComposableCell(IndexedCell<T> cell, List<TableCellBehaviour<S, T>> behaviours,
        TableSelectionModel<S> tableSelectionModel, Supplier<TableColumnBase<?, ?>> tableColumnSupplier) {
        this.cell = cell;
        this.behaviours = behaviours;
        behaviours.forEach(behaviour -> behaviour.init(cell, tableSelectionModel, tableColumnSupplier));
    }

    public interface SuperUpdateItem<T> {
        void call(T item, boolean empty);
    }

    final void updateCell(T item, boolean empty, SuperUpdateItem<T> superUpdate, Consumer<String> textConsumer,
        Supplier<String> textSupplier, Consumer<Node> graphicConsumer) {
        superUpdate.call(item, empty);

        if (item == null || empty) {
            textConsumer.accept(null);
            graphicConsumer.accept(null);
        } else {

            // We need to have something before we hit the behavours,
            // to allow them to reference the text
            textConsumer.accept(item.toString());

            behaviours.forEach(behaviour -> behaviour.updateTableCell(cell));

            // replace line breaks with spaces
            textConsumer
                .accept(NEWLINE_PATTERN.matcher(textSupplier.get()).replaceAll(" "));
        }

    }
}
