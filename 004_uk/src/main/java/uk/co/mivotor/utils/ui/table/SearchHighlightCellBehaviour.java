/*
 * Gives cells whose item text satisfies the matcher a translucent yellow background. The
 * background is applied when the cell updates and again whenever the cell's selection state
 * changes.
 */
package uk.co.mivotor.utils.ui.table;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.util.Callback;

public class SearchHighlightCellBehaviour<S, T> implements TableCellBehaviour<S, T> {
    private Callback<String, Boolean> matcher;

    public SearchHighlightCellBehaviour(Callback<String, Boolean> matcher) {
        this.matcher = matcher;
    }

    @Override
    public void init(IndexedCell<T> cell, TableSelectionModel<S> selectionModel,
                     Supplier<TableColumnBase<?, ?>> tableColumnBaseSupplier) {
        // A selected cell has its inline style cleared so the normal selection colour can show.
        // When a matching cell is deselected, the yellow highlight is put back.
        cell.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (cell.getItem() != null && matches(cell) && !newValue.booleanValue()) {
                cell.setStyle("-fx-background-color:rgba(255, 255, 0, 0.8)");
            } else {
                cell.setStyle("");
            }
        });
    }

    @Override
    public void updateTableCell(IndexedCell<T> cell) {
        if (matches(cell)) {
            cell.setStyle("-fx-background-color:rgba(255, 255, 0, 0.8)");
        }
    }

    private boolean matches(IndexedCell<T> cell) {
        // The matcher always receives the item's toString text, not the item itself.
        return matcher.call(cell.getItem().toString());
    }
}
