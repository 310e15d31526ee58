/*
 * A TreeTableCell that sends each item update through ComposableCell and passes its own text and
 * graphic setters, so behaviours can set icons and empty rows clear them. The column supplier
 * reads getTableColumn on each call, because the cell has no column yet while its constructor
 * runs.
 */
package uk.co.mivotor.utils.ui.table;

import java.util.List;

import javafx.scene.control.TreeTableCell;

public class ComposableTreeTableCell<S, T> extends TreeTableCell<S, T> {

    private final ComposableCell<S, T> composableCell;

    private ComposableTreeTableCell(List<TableCellBehaviour<S, T>> theBehaviours,
        TableSelectionModel<S> theTableSelectionModel) {
        composableCell =
            new ComposableCell<>(this, theBehaviours, theTableSelectionModel, () -> getTableColumn());
    }

    public static <S, T> ComposableTreeTableCell<S, T> create(List<TableCellBehaviour<S, T>> theBehaviours,
        TableSelectionModel<S> theTableSelectionModel) {
        return new ComposableTreeTableCell<>(theBehaviours, theTableSelectionModel);
    }

    @Override
    protected void updateItem(T theItem, boolean theEmpty) {
        composableCell.updateCell(theItem, theEmpty, (tItem, tEmpty) -> super.updateItem(tItem, tEmpty),
            text -> setText(text), () -> getText(), graphic -> setGraphic(graphic));
    }
}
