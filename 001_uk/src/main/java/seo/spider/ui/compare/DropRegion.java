/*
 * Provides an invisible overlay covering half of a StackPane that accepts a dragged config file
 * and passes it to a FileHandler. It reacts only when the first dragged file ends in .json or
 * .seospiderconfig, tinting itself while hovered and reporting the handler's result as the drop
 * outcome.
 */
package seo.spider.ui.compare;

import java.io.File;
import java.util.Optional;

import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

final class DropRegion extends Region {

	DropRegion(final StackPane pane, final FileHandler fileHandler) {
		maxWidthProperty().bind(pane.widthProperty().divide(2));
		maxHeightProperty().bind(pane.heightProperty());

		setOpacity(0);
		setId("drag-region");

		setOnDragOver(this::onDragOver);
		setOnDragExited(this::onDragExit);
		setOnDragDropped(e -> {
			var success = false;

			if (hasConfigFile(e.getDragboard())) {
				// Only the first file is handled; with no files or a non-config name, the drop
				// completes as false.
				success = firstFile(e.getDragboard()).map(fileHandler::handle).orElse(false);
			}

			e.setDropCompleted(success);
			e.consume();
		});

		// Starts mouse transparent; the owner turns this off only while a drag is over its scene.
		setMouseTransparent(true);
	}

	private void onDragOver(final DragEvent event) {
		if (hasConfigFile(event.getDragboard())) {
			setOpacity(0.2d);
			// Only COPY is accepted; without this, the region receives no drop.
			event.acceptTransferModes(TransferMode.COPY);
		}
		event.consume();
	}

	private void onDragExit(final DragEvent event) {
		setOpacity(0d);
		event.consume();
	}

	private static boolean hasConfigFile(final Dragboard dragboard) {
		return firstFile(dragboard).map(DropRegion::isConfigFile).orElse(false);
	}

	private static boolean isConfigFile(final File file) {
		final String name = file.getName();
		// The suffix match is case-sensitive, so "a.JSON" is rejected.
		return name.endsWith(".json") || name.endsWith(".seospiderconfig");
	}

	private static Optional<File> firstFile(final Dragboard dragboard) {
		Optional<File> result = Optional.empty();
		if (dragboard.hasFiles()) {
			result = Optional.of(dragboard.getFiles().getFirst());
		}
		return result;
	}

}
