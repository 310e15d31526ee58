/*
 * Cell factory for table columns that makes a MultiLineTableCell for each column request. Every
 * cell uses this factory's handler list and selection handler.
 */
package uk.co.mivotor.utils.V.table;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public final class TableCellFactory<S, T> {

    private final List<CellEventHandler<S, T>> handlers = new ArrayList<>();
    private final CellSelectionHandler<S> selectionHandler;

    public TableCellFactory(final List<CellEventHandler<S, T>> imHandlers,
                            final CellSelectionHandler<S> imTable
                            ) {
        handlers.addAll(imHandlers);
        this.selectionHandler = imTable;
    }

    /**
     * Cells hold this list itself, not a copy. A handler added here after a cell exists is called
     * on that cell's updates, but was never attached to it.
     */
    public void addHandler(final CellEventHandler<S, T> imHandler) {
        handlers.add(imHandler);
    }

    public Callback<TableColumn<S, T>, TableCell<S, T>> cellFactory() {
        return col -> MultiLineTableCell.create(handlers, selectionHandler);
    }
}
