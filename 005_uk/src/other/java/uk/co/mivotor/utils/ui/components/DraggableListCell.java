/*
 * A list cell whose rows can be reordered by dragging one row onto another in the same list view.
 * Starting a drag puts the item's toString text on the dragboard, with a snapshot of the row as
 * the drag image. On drop, the target finds the dragged row by matching that text against each
 * item's toString. It then calls ListSelectionView.moveItem once for each position between the two
 * rows, always in the same direction. Drag-enter dims the row under the pointer and drag-exit
 * restores it.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Rectangle2D;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

/**
 * A {@link ListCell} which is capable of responding to drag-and-drop events <i>within</i> the list view.
 */
final class DraggableListCell<T> extends ListCell<T> {
    /**
     * Used on drop to find both rows' indexes; the separate items list is only passed on to
     * moveItem.
     */
    private final ListView<T> listView;
    private final ObservableList<T> items;
    private final Function<T, String> textFunction;

    DraggableListCell(final ListView<T> listView, final ObservableList<T> items, final Function<T, String> textFunction) {
        this.listView = listView;
        this.items = items;
        this.textFunction = textFunction;

        // Cells are reused for different items, so the handlers are registered once here and read
        // the current item when they fire.
        setOnDragDetected((event) -> startDrag(event));
        setOnDragOver((event) -> acceptDrag(event));
        setOnDragEntered((event) -> highlightDragOver(event));
        setOnDragExited((event) -> clearDragHighlight(event));
        setOnDragDropped((event) -> handleDrop(event));
        // The move happens at the drop target, so the source has nothing left to do once the
        // gesture ends.
        setOnDragDone(DragEvent::consume);
    }

    @Override
    protected final void updateItem(final T item, final boolean empty) {
        super.updateItem(item, empty);

        // A null item is cleared like an empty row, so a reused cell does not keep showing stale
        // text.
        if (empty || item == null) {
            setGraphic(null);
            setText(null);
        } else {
            setText(textFunction.apply(item));
        }
    }

    private void startDrag(final MouseEvent event) {
        // Empty rows below the last item cannot start a drag.
        if (getItem() == null) {
            return;
        }

        final Dragboard db = startDragAndDrop(TransferMode.MOVE);

        final ClipboardContent cc = new ClipboardContent();
        // The payload is only toString, so two items with equal text cannot be told apart on drop;
        // the first match wins.
        cc.putString(getItem().toString());

        final SnapshotParameters sp = new SnapshotParameters();
        final Bounds boundsInParent = boundsInParentProperty().get();
        // Crops the list-view snapshot to this cell's bounds in its parent, shifted 2 pixels down,
        // so the drag image shows just this row.
        sp.setViewport(new Rectangle2D(boundsInParent.getMinX(), boundsInParent.getMinY() + 2.0,
             boundsInParent.getWidth(), boundsInParent.getHeight()));

        final WritableImage snapshot = getListView().snapshot(sp, null);
        db.setDragView(snapshot);
        db.setContent(cc);
        // Centres the image horizontally on the pointer.
        db.setDragViewOffsetX(snapshot.getWidth() / 2.0);

        event.consume();
    }

    private void acceptDrag(final DragEvent event) {
        // A cell does not accept a drop of itself.
        if (event.getGestureSource() != this && event.getDragboard().hasString()) {
            event.acceptTransferModes(TransferMode.MOVE);
        }
        event.consume();
    }

    private void highlightDragOver(final DragEvent event) {
        if (event.getGestureSource() != this && event.getDragboard().hasString()) {
            setOpacity(0.3);
        }
    }

    private void clearDragHighlight(final DragEvent event) {
        if (event.getGestureSource() != this && event.getDragboard().hasString()) {
            setOpacity(1);
        }
    }

    private void handleDrop(final DragEvent event) {

        // An empty row refuses the drop and returns without marking it completed.
        if (getItem() == null) {
            return;
        }

        final Dragboard db = event.getDragboard();
        boolean success = false;

        if (db.hasString()) {
            final ObservableList<T> listItems = listView.getItems();
            final int thisIdx = listItems.indexOf(getItem());

            final String payload = (String) db.getContent(DataFormat.PLAIN_TEXT);
            // For example, if the drop lands on index 1 and the dragged text is at index 4,
            // moveCount is 3 and moveDirection is -1, so moveItem is called three times with -1.
            final int draggedIdx = listItems.stream().map(o -> o.toString()).toList().indexOf(payload);

            final int moveCount = Math.abs(thisIdx - draggedIdx);
            // When both indexes are equal, moveCount is 0 and the direction is never used.
            final int moveDirection = (thisIdx > draggedIdx) ? 1 : -1;

            for (int i = 0; i < moveCount; i++) {
                ListSelectionView.moveItem(listView, items, moveDirection);
            }

            success = true;
        }
        event.setDropCompleted(success);
        event.consume();
    }
}
