/*
 * A TableCell that sends each item update through ComposableCell and passes its own text and
 * graphic setters, so behaviours can set both and empty rows clear both. The column supplier calls
 * getTableColumn each time it is asked, not once here, because a new cell has no column while its
 * constructor runs.
 */
package uk.co.mivotor.utils.ui.table;

import java.util.List;

import javafx.scene.control.TableCell;

public class ComposableTableCell<S, T> extends TableCell<S, T> {

    private final ComposableCell<S, T> composableCell;

    private ComposableTableCell(List<TableCellBehaviour<S, T>> theBehaviours,
        TableSelectionModel<S> theTableSelectionModel) {
        composableCell =
            new ComposableCell<>(this, theBehaviours, theTableSelectionModel, () -> getTableColumn());
    }

    public static <S, T> ComposableTableCell<S, T> create(List<TableCellBehaviour<S, T>> theBehaviours,
        TableSelectionModel<S> theTableSelectionModel) {
        return new ComposableTableCell<>(theBehaviours, theTableSelectionModel);
    }

    @Override
    protected void updateItem(T theItem, boolean theEmpty) {
        composableCell.updateCell(theItem, theEmpty, (tItem, tEmpty) -> super.updateItem(tItem, tEmpty),
            text -> setText(text), () -> getText(), graphic -> setGraphic(graphic));
    }
}
