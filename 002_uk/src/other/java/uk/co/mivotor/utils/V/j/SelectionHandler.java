package uk.co.mivotor.utils.V.j;

import java.util.List;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.input.MouseEvent;

import uk.co.mivotor.utils.V.j.b.id414690076;

/**
 * An interface for handler of selections when
 * interacting with table cells.
 *
 * @param <S> The table item type.
 */
public interface SelectionHandler<S> {

    /**
     * Handles the given event.
     */
    void handleEvent(final id414690076 pEvent);

    /**
     * @return The table items this handles.
     */
    List<S> getItems();

    /**
     * Clears any selection state held by the handler.
     */
    void reset();

    /**
     * Called when the user presses the mouse on a cell.
     *
     * @param pEvent   The original mouse event.
     */
    void onMousePressed(
            final MouseEvent pEvent,
            final IndexedCell<?> pCell,
            final TableColumnBase<?, ?> pColumn
    );

    /**
     * Called when a drag is detected on the given cell.
     *
     * @param pCell The cell which was dragged on.
     */
    void onDragDetected(final IndexedCell<?> pCell);

    /**
     * When the drag enters the given cells.
     */
    void onDragEntered(
            final IndexedCell<?> pCell,
            final TableColumnBase<?, ?> pColumn
    );
}
