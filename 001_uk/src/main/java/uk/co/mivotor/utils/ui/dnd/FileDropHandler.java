package uk.co.mivotor.utils.ui.dnd;

import java.io.File;
import java.util.List;
import java.util.Optional;

import javafx.scene.Scene;
import javafx.scene.input.TransferMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.files.FileHandlerRegistry;

/**
 * Utilities class used by drag-and-drop events on the filesystem to determine whether a file in
 * question has a handler or such.
 */
public class FileDropHandler {

  private static final Logger log = LogManager.getLogger(FileDropHandler.class);

  private final FileHandlerGroup handlerGroup;

  public FileDropHandler(FileHandlerRegistry handlerRegistry, Scene scene) {
    this.handlerGroup = handlerRegistry;

    scene.setOnDragOver(event -> {
      List<File> files = event.getDragboard().getFiles();

      // Only the first dragged file is checked, so a multi-file drag is accepted or refused based
      // on that file alone.
      if (handlerGroup.isActive() && !files.isEmpty()) {
        boolean hasHandler = findHandler(files.get(0)).isPresent();

        if (hasHandler) {
          event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
        }
      }

      // Consumed in every case so the drag event does not reach other handlers.
      event.consume();
    });

    scene.setOnDragDropped(event -> {
      List<File> files = event.getDragboard().getFiles();

      // Does not check isActive; any drop that arrives is still passed to a matching handler.
      // Files after the first are ignored.
      if (!files.isEmpty()) {
        final File file = files.get(0);
        Optional<FileHandler> handler = findHandler(file);

        if (handler.isPresent()) {
          log.info(() -> "File dropped in " + file.getName());
          handler.get().handle(file);
        }
      }

      event.consume();
    });
  }

  /**
   * Helper for deciding if this object's {@link FileHandler} can handle a given file type. Will
   * simply return the first item with a positive response to the input.
   *
   * @param file the file to see a handler for, if it exists
   * @return an {@link Optional} wrapping the {@link FileHandler} that can process the file in
   *         question if it has a handler.
   */
  private Optional<FileHandler> findHandler(File file) {
    // Handler order matters: when several accept a file, the earliest one in the list wins.
    return handlerGroup.getHandlers().stream().filter(handler -> handler.accepts(file))
        .findFirst();
  }

}
