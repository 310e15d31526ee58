/*
 * Renders each item as text from a supplied function and lets the user reorder items by dragging
 * one cell onto another. A drag starts from a non-empty cell, carrying the item's toString text
 * and a snapshot of the cell as its image. Other cells accept it and dim while hovered. On drop,
 * the two positions become a signed offset that is passed to ListItemMover with the list view and
 * the item list.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.event.Event;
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
 * List cell that lets the user reorder the items of its list by drag and drop.
 */
final class DraggableListCell<T> extends ListCell<T> {

	private final ListView<T> listView;
	private final ObservableList<T> items;
	private final Function<T, String> textFunction;

	/**
	 * The handlers are installed once per cell, so they keep working as the ListView reuses the
	 * cell for different items; drag-done is only consumed.
	 */
	DraggableListCell(final ListView<T> listView, final ObservableList<T> items, final Function<T, String> textFunction) {

		this.listView = listView;
		this.items = items;
		this.textFunction = textFunction;

		this.setOnDragDetected(event -> startDrag((MouseEvent) event));

		this.setOnDragOver(event -> dragOver((DragEvent) event));
		this.setOnDragEntered(event -> dragEntered((DragEvent) event));
		this.setOnDragExited(event -> dragExited((DragEvent) event));

		this.setOnDragDropped(event -> dragDropped((DragEvent) event));

		this.setOnDragDone(Event::consume);

	}

	@Override
	protected final void updateItem(final T item, final boolean empty) {

		super.updateItem(item, empty);

		// Cells are reused, so an empty cell must clear both text and graphic or it keeps showing
		// its previous item.
		if (empty || item == null) {

			this.setGraphic(null);
			this.setText(null);

		} else {

			this.setText(this.textFunction.apply(item));

		}

	}

	private void startDrag(final MouseEvent event) {

		if (this.getItem() != null) {

			final Dragboard dragboard = this.startDragAndDrop(TransferMode.MOVE);

			final ClipboardContent content = new ClipboardContent();
			content.putString(this.getItem().toString());

			final SnapshotParameters parameters = new SnapshotParameters();

			final Bounds bounds = this.boundsInParentProperty().get();

			// The viewport crops the list view snapshot to this cell's bounds, so the drag image
			// shows only the dragged row.
			parameters.setViewport(new Rectangle2D(bounds.getMinX(), bounds.getMinY() + 2, bounds.getWidth(), bounds.getHeight()));

			final WritableImage image = this.getListView().snapshot(parameters, null);

			dragboard.setDragView(image);
			dragboard.setContent(content);
			// Half the image width puts the pointer at the horizontal centre of the drag image.
			dragboard.setDragViewOffsetX(image.getWidth() / 2);

			event.consume();

		}

	}

	private void dragOver(final DragEvent event) {

		// Only drags from another cell that carry text are accepted; the event is consumed either
		// way.
		if (event.getGestureSource() != this && event.getDragboard().hasString()) {

			event.acceptTransferModes(TransferMode.MOVE);

		}

		event.consume();

	}

	private void dragEntered(final DragEvent event) {

		if (event.getGestureSource() != this && event.getDragboard().hasString()) {

			// Dims the hovered target cell; dragExited restores full opacity under the same test.
			this.setOpacity(0.3);

		}

	}

	private void dragExited(final DragEvent event) {

		if (event.getGestureSource() != this && event.getDragboard().hasString()) {

			this.setOpacity(1);

		}

	}

	private void dragDropped(final DragEvent event) {

		if (this.getItem() == null) {

			return;

		}

		final var dragboard = event.getDragboard();

		boolean success = false;

		if (dragboard.hasString()) {

			final var lines = this.listView.getItems();

			// oldIndex is the position of the cell being dropped on.
			final var oldIndex = lines.indexOf(this.getItem());

			final String content = (String) dragboard.getContent(DataFormat.PLAIN_TEXT);

			// The dragged item is found by its toString text, so the first item with equal text is
			// taken.
			final var newIndex = lines.stream().map(Object::toString).toList().indexOf(content);

			final var diff = Math.abs(oldIndex - newIndex);

			// Example: dropping the item at index 1 onto index 4 gives diff 3 and direction 1, an
			// offset of +3; dropping index 5 onto index 2 gives -3.
			final var direction = oldIndex > newIndex ? 1 : -1;

			ListItemMover.move(this.listView, this.items, direction * diff);

			success = true;

		}

		// A drop onto an empty cell returns before this point, so setDropCompleted is not called
		// for it.
		event.setDropCompleted(success);

		event.consume();

	}

}
