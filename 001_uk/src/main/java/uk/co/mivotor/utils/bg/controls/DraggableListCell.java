/*
 * List cell that lets the user reorder items by dragging one cell onto another. Dragging a
 * non-empty cell puts its item's toString text on the dragboard, with a snapshot of the cell as
 * the drag image. Other cells accept the move, dim while hovered and, on drop, turn the two
 * positions into a signed distance for SelectionView.moveSelected. Display text comes from the
 * supplied function.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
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
 * List cell whose items can be reordered by dragging one cell onto another.
 */
final class DraggableListCell<T> extends ListCell<T> {
  /**
   * List whose items are searched for positions when a drop lands.
   */
  private final ListView<T> listView;
  /**
   * Item list handed to SelectionView.moveSelected along with the computed distance.
   */
  private final ObservableList<T> items;
  private final Function<T, String> toText;

  DraggableListCell(ListView<T> listView, ObservableList<T> itemList, Function<T, String> toText) {
    this.listView = listView;
    this.items = itemList;
    this.toText = toText;
    setOnDragDetected(
        (EventHandler<MouseEvent>)
            mouseEvent -> {
              // Empty cells start no drag.
              if (getItem() == null) {
                return;
              }
              Dragboard dragboard = startDragAndDrop(TransferMode.MOVE);
              ClipboardContent content = new ClipboardContent();
              // The dragged item is identified only by its toString text, so drops match items by
              // text.
              content.putString(getItem().toString());
              SnapshotParameters snapShotParameter = new SnapshotParameters();
              // The cell's bounds within its parent become the viewport for a snapshot of the
              // whole list view, shifted down by 2, so the drag image shows just this cell.
              Bounds bounds = boundsInParentProperty().get();
              snapShotParameter.setViewport(
                  new Rectangle2D(
                      bounds.getMinX(), bounds.getMinY() + 2, bounds.getWidth(), bounds.getHeight()));
              WritableImage ghost = getListView().snapshot(snapShotParameter, null);
              dragboard.setDragView(ghost);
              dragboard.setContent(content);
              // Offsetting by half the image width centres the drag image horizontally on the
              // pointer.
              dragboard.setDragViewOffsetX(ghost.getWidth() / 2);
              mouseEvent.consume();
            });
    setOnDragOver(
        (EventHandler<DragEvent>)
            dragEvent -> {
              // Only drags from another cell that carry text are accepted as a move; the event is
              // consumed either way.
              if (dragEvent.getGestureSource() != this && dragEvent.getDragboard().hasString()) {
                dragEvent.acceptTransferModes(TransferMode.MOVE);
              }
              dragEvent.consume();
            });
    setOnDragEntered(
        (EventHandler<DragEvent>)
            dragEvent -> {
              // Dims this cell to 0.3 opacity while a valid drag hovers over it; the exit handler
              // restores full opacity.
              if (dragEvent.getGestureSource() != this && dragEvent.getDragboard().hasString()) {
                setOpacity(.3);
              }
            });
    setOnDragExited(
        (EventHandler<DragEvent>)
            dragEvent -> {
              if (dragEvent.getGestureSource() != this && dragEvent.getDragboard().hasString()) {
                setOpacity(1.0);
              }
            });
    setOnDragDropped(
        (EventHandler<DragEvent>)
            dragEvent -> {
              // A drop on an empty cell is ignored and never marked complete.
              if (getItem() == null) {
                return;
              }
              Dragboard db = dragEvent.getDragboard();
              boolean remoteDrop = false;
              if (db.hasString()) {
                ObservableList<T> items = listView.getItems();
                // Index of this cell's own item, the drop target.
                int draggedIdx = items.indexOf(getItem());
                String data = (String) db.getContent(DataFormat.PLAIN_TEXT);
                // Index of the first item whose text equals the dragged text; with duplicate texts
                // the first match wins.
                int thisIdx = items.stream().map(Object::toString).toList().indexOf(data);
                int offset = Math.abs(draggedIdx - thisIdx);
                // Example: dropping the item at index 1 onto the cell at index 4 gives 4 and 1, an
                // offset of 3 and direction +1, so moveSelected receives 3. The reverse drop
                // receives -3.
                int direction = draggedIdx > thisIdx ? 1 : -1;
                SelectionView.moveSelected(listView, this.items, direction * offset);
                remoteDrop = true;
              }
              dragEvent.setDropCompleted(remoteDrop);
              dragEvent.consume();
            });
    setOnDragDone((EventHandler<DragEvent>) DragEvent::consume);
  }

  /**
   * Clears both text and graphic for empty or null items so a reused cell shows nothing stale.
   */
  @Override
  protected final void updateItem(T item, boolean empty) {
    super.updateItem(item, empty);
    if (empty || item == null) {
      setGraphic(null);
      setText(null);
    } else {
      setText(toText.apply(item));
    }
  }
}
