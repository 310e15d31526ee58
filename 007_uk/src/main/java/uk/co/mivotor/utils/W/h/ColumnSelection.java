/*
 * Contract for a selection model over a table-like control: it reports the selected row entities,
 * lets listeners hear of selection changes, and takes mouse press and drag callbacks from cells so
 * that a click-and-drag can build a selection.
 */
package uk.co.mivotor.utils.W.h;

import java.util.List;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.input.MouseEvent;

import uk.co.mivotor.utils.W.h.a.RowContextMenu;

public interface ColumnSelection<S> {

    void addSelectionListener(SelectionHandler selectionListener);

    void removeSelectionListener(SelectionHandler listener);

    void setChangeHandler(final RowContextMenu handler);

    /**
     * Get the selected entity
     */
    S getSelectedItem();

    /**
     * Get the selected entities. Returns empty list if nothing is selected.
     *
     * @return Selected entities
     */
    List<S> getSelectedItems();

    void reset();

    void selectItem(final S selected);


    /**
     * These are cell mouse callbacks, wired by MouseSelectionCell: a press, then drag detection on
     * the start cell, then entry into each further cell the drag reaches.
     */
    void mousePressed(final MouseEvent mouseEvent,
                      final IndexedCell<?> cell,
                      final TableColumnBase<?, ?> source);

    void dragDetected(final IndexedCell<?> cell);

    void dragEntered(final IndexedCell<?> target,
                     final TableColumnBase<?, ?> source);
}
