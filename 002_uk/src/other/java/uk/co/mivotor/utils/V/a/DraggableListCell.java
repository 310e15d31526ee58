package uk.co.mivotor.utils.V.a;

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
 * List cell supporting drag & drop functionality.
 *
 * @param <T> the type of list item
 */
final class DraggableListCell<T> extends ListCell<T> {
  private final ListView<T> listView;
  private final ObservableList<T> itemList;
  private final Function<T, String> textFunction;

  /**
   * Drag handlers are installed once per cell, and the cell is reused for whichever item it
   * currently shows.
   */
  DraggableListCell(final ListView<T> listView, final ObservableList<T> itemList, final Function<T, String> textFunction) {
    this.listView = listView;
    this.itemList = itemList;
    this.textFunction = textFunction;

    // Configure drag and drop events for this ListCell
    setOnDragDetected(event -> startDrag((MouseEvent) event));
    setOnDragOver(event -> dragOver((DragEvent) event));
    setOnDragEntered(event -> dragEntered((DragEvent) event));
    setOnDragExited(event -> dragExited((DragEvent) event));
    setOnDragDropped(event -> dragDropped((DragEvent) event));
    setOnDragDone(DragEvent::consume);
  }

  @Override
  protected final void updateItem(T item, boolean empty) {
    super.updateItem(item, empty);
    // A recycled cell can become empty, so its old text and graphic are cleared so no stale label
    // is left behind.
    if (empty || item == null) {
      setGraphic(null);
      setText(null);
      return;
    }
    setText(textFunction.apply(item));
  }

  private void startDrag(final MouseEvent event) {
    // Dragging an empty cell starts no gesture.
    if (getItem() == null) {
      return;
    }
    Dragboard dragboard = startDragAndDrop(TransferMode.MOVE);
    ClipboardContent content = new ClipboardContent();
    // Only the item's toString() travels on the dragboard, so the drop side finds the source by
    // matching that string.
    content.putString(getItem().toString());
    // Ensure the drag image has the same size as this ListCell by taking a
    // snapshot of the list view restricted to the bounds of this cell.
    SnapshotParameters parameters = new SnapshotParameters();
    // Bounds in the parent are in list view coordinates, so they can be used as the snapshot
    // viewport of the whole list view.
    Bounds bounds = boundsInParentProperty().get();
    parameters.setViewport(new Rectangle2D(
        bounds.getMinX(),
        bounds.getMinY() + 2, // Move the snapshot a little down...
        bounds.getWidth(),
        bounds.getHeight()));
    WritableImage dragImage = getListView().snapshot(parameters, null);
    dragboard.setDragView(dragImage);
    dragboard.setContent(content);
    // Half the image width puts the pointer horizontally centred over the drag image.
    dragboard.setDragViewOffsetX(dragImage.getWidth() / 2d); // Put in center
    event.consume();
  }

  private void dragOver(final DragEvent event) {
    // A cell never accepts a drop of its own item, and only drags that carry a string are
    // accepted.
    if (event.getGestureSource() != this
        && event.getDragboard().hasString()) {
      event.acceptTransferModes(TransferMode.MOVE);
    }
    event.consume();
  }

  private void dragEntered(final DragEvent event) {
    if (event.getGestureSource() != this
        && event.getDragboard().hasString()) {
      // The dimmed target is restored in dragExited under the same condition, so the two checks
      // must stay identical.
      setOpacity(0.3);
    }
  }

  private void dragExited(final DragEvent event) {
    if (event.getGestureSource() != this
        && event.getDragboard().hasString()) {
      setOpacity(1);
    }
  }

  private void dragDropped(final DragEvent event) {
    // Dropping onto an empty cell reports no completed drop.
    if (getItem() == null) {
      return;
    }

    Dragboard dragboard = event.getDragboard();
    boolean success = false;
    if (dragboard.hasString()) {
      // The dragboard string holds the value of the dragged cell.

      // Determine the index of the cell dropped onto
      ObservableList<T> items = listView.getItems();
      // This is the index of the target cell's item, despite the variable name.
      final int draggingPosition = items.indexOf(getItem());

      // Determine the index of the dragged item
      var setEvent = (String) dragboard.getContent(DataFormat.PLAIN_TEXT);
      var listNames = items.stream().map(Object::toString).toList();
      // This is the index of the dragged item. The first item whose string matches is used, so
      // items with duplicate toString() values resolve to the earliest one, and a missing match
      // gives -1.
      final int droppingPosition = listNames.indexOf(setEvent);
      // The signed result is positive when the target lies after the source. For example, source 1
      // and target 4 give 3 * 1 = 3, while source 4 and target 1 give -3.
      final int mpIdx = Math.abs(draggingPosition - droppingPosition);

      // Now offset according to the direction of the drag
      final int offsetDir = draggingPosition > droppingPosition ? 1 : -1;
      id575491747.id1986286646(listView, itemList, mpIdx * offsetDir);
      success = true;
    }
    event.setDropCompleted(success);
    event.consume();
  }

}
