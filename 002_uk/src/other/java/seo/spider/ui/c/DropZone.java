/*
 * Invisible overlay, at most half as wide as its StackPane, that brightens while a
 * .seospiderconfig file is dragged over it and passes the first dropped file to a FileHandler. It
 * starts mouse transparent, so it only receives drag events after its owner clears that flag.
 */
package seo.spider.ui.c;

import java.io.File;
import java.util.Optional;

import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

final class DropZone extends Region {
  DropZone(StackPane container, FileHandler handler) {
    maxWidthProperty().bind(container.widthProperty().divide(2));
    maxHeightProperty().bind(container.heightProperty());

    setOpacity(0d);
    setId("drag-region");
    setOnDragOver(this::onDragOver);
    setOnDragExited(this::onDragExited);
    setOnDragDropped(
        (event) -> {
          var status = false;
          if (hasConfigFile(event.getDragboard())) {
            // Only the first file on the dragboard is checked and handled, so a drop whose first
            // file lacks the suffix completes as false even when later files match.
            status = firstFile(event.getDragboard()).map(handler::handle).orElse(false);
          }
          event.setDropCompleted(status);
          event.consume();
        });

    setMouseTransparent(true);
  }

  private void onDragOver(DragEvent event) {
    if (hasConfigFile(event.getDragboard())) {
      setOpacity(0.2);
      // Accepting COPY here is what lets JavaFX deliver the drop event; files that fail the check
      // are never accepted.
      event.acceptTransferModes(TransferMode.COPY);
    }
    event.consume();
  }

  private void onDragExited(DragEvent event) {
    setOpacity(0d);
    event.consume();
  }

  private static boolean hasConfigFile(Dragboard dragboard) {
    return firstFile(dragboard).map(DropZone::isConfigFile).orElse(false);
  }

  private static boolean isConfigFile(File file) {
    return file.getName().endsWith(".seospiderconfig");
  }

  private static Optional<File> firstFile(Dragboard dragboard) {
    var status = Optional.<File>empty();
    if (dragboard.hasFiles()) {
      status = Optional.of(dragboard.getFiles().getFirst());
    }
    return status;
  }
}
