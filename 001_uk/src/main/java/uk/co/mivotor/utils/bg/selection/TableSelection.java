package uk.co.mivotor.utils.bg.selection;

import java.util.List;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.input.MouseEvent;

import uk.co.mivotor.utils.bg.contextmenu.SelectionRequest;

/**
 * Routes mouse events on a table's cells to its selection.
 */
public interface TableSelection<S> {

    /**
     * Routes a selection request arriving from outside the mouse handlers.
     */
    void handleRequest(SelectionRequest request);

    /** Returns the selected rows as items, nulls filtered. */
    List<S> getSelectedItems2();

    void deselectAll();

    /**
     * Called on press; the column may be null for cells without one.
     */
    void selectFromMouse(MouseEvent e, IndexedCell<?> cell, TableColumnBase<?, ?> column);

    void selectCell(IndexedCell<?> cell);

    /**
     * Called as a drag enters a cell to extend the selection to it.
     */
    void selectCellInColumn(IndexedCell<?> cell, TableColumnBase<?, ?> column);
}
