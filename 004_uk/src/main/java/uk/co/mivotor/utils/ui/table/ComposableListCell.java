/*
 * A ListCell that sends each item update through ComposableCell. A list has no column, so the
 * column supplier always yields null. The graphic consumer discards its argument, so behaviours'
 * text changes apply but this class never sets or clears a graphic.
 */
package uk.co.mivotor.utils.ui.table;

import java.util.List;

import javafx.scene.control.ListCell;

public class ComposableListCell<S, T> extends ListCell<T> {

    private final ComposableCell<S, T> composableCell;

    private ComposableListCell(List<TableCellBehaviour<S, T>> theBehaviours, TableSelectionModel<S> theTableSelectionModel) {
        composableCell =
            new ComposableCell<>(this, theBehaviours, theTableSelectionModel, () -> null);
    }

    public static <S, T> ComposableListCell<S, T> create(List<TableCellBehaviour<S, T>> theBehaviours,
        TableSelectionModel<S> theTableSelectionModel) {
        return new ComposableListCell<>(theBehaviours, theTableSelectionModel);
    }

    @Override
    protected void updateItem(T theItem, boolean theEmpty) {
        composableCell.updateCell(theItem, theEmpty, (tItem, tEmpty) -> super.updateItem(tItem, tEmpty),
            text -> setText(text), () -> getText(), graphic -> {
            });
    }
}
