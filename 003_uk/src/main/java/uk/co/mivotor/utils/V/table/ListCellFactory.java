/*
 * Builds a JavaFX cell factory for list views. The constructor copies the given binders into its
 * own list and keeps the selection handler. Each cell the factory makes is a ListItemCell created
 * with that same list and handler.
 */
package uk.co.mivotor.utils.V.table;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;
import uk.co.mivotor.utils.bg.selection.ListViewSelectionModel;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class ListCellFactory<T> {

    private final List<CellBehavior<T, T>> binders = new ArrayList<>();
    private final TableSelection<T> selectionHandler;

    public ListCellFactory(final List imBinders,
                           final ListViewSelectionModel imTable
    ) {
        binders.addAll(imBinders);
        this.selectionHandler = imTable;
    }

    public Callback<ListView<T>, ListCell<T>> cellFactory() {
        return view -> ListItemCell.create(binders, selectionHandler);
    }
}
