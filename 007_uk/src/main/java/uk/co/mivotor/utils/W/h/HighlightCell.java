/*
 * Paints a yellow background on cells whose item text the matcher accepts, and clears that
 * background on a selected cell.
 */
package uk.co.mivotor.utils.W.h;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.util.Callback;

public final class HighlightCell<S, T> implements uk.co.mivotor.utils.W.c.CellRenderer<S, T> {
    /**
     * Receives the item's toString() result and returns whether the cell should be highlighted.
     */
    private Callback<String, Boolean> matcher;

    public HighlightCell(final Callback<String, Boolean> matcher) {
        this.matcher = matcher;
    }

    @Override
    public final void install(final IndexedCell<T> cell,
                                  final ColumnSelection<S> selection,
                                  final Supplier<TableColumnBase<?, ?>> source) {
        // Re-evaluated each time the selection flips: a selected cell gets an empty style, and a
        // deselected cell whose non-null item matches regains the yellow.
        cell.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (cell.getItem() != null && matches(cell) && Boolean.TRUE.equals(!newValue)) {
                cell.setStyle("-fx-background-color:rgba(255, 255, 0, 0.8)");
            } else {
                cell.setStyle("");
            }
        });
    }

    @Override
    public final void update(final IndexedCell<T> cell) {
        if (matches(cell)) {
            cell.setStyle("-fx-background-color:rgba(255, 255, 0, 0.8)");
        }
    }

    @Override
    public final void reset(final IndexedCell<T> cell) {
        // Drops any highlight left over from an earlier item.
        cell.setStyle("");
    }

    private boolean matches(final IndexedCell<T> cell) {
        return matcher.call(cell.getItem().toString());
    }
}
