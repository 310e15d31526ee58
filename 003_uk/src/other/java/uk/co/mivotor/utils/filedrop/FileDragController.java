/*
 * Connects scene-wide file drag-and-drop to the actions a DropHandler supplies. Drag-over offers
 * copy or move only when the handler is enabled and some action accepts the first dragged file.
 * The drop then gives that same file to the first accepting action. Both event handlers share the
 * handler field and the findAction lookup.
 */
package uk.co.mivotor.utils.filedrop;

import java.io.File;
import java.util.List;
import java.util.Optional;

import javafx.scene.Scene;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.export.ExportFileHandlers;

public class FileDragController {
    private static final Logger LOGGER = LogManager.getLogger(FileDragController.class);

    private final DropHandler handler;

    /**
     * The export handlers are kept as the DropHandler, and setting these properties replaces any
     * drag handlers the scene already had.
     */
    public FileDragController(ExportFileHandlers exportHandlers, Scene scene) {
        this.handler = exportHandlers;
        // Only the first dragged file is considered
        scene.setOnDragOver((DragEvent event) -> {
            List<File> files = event.getDragboard().getFiles();
            if (handler.isEnabled() && !files.isEmpty() && findAction(files.get(0)).isPresent()) {
                event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
            }
            // Consuming the event keeps it from reaching other handlers even when no transfer mode
            // was accepted.
            event.consume();
        });

        scene.setOnDragDropped((DragEvent event) -> {
            List<File> files;
            if (!(files = event.getDragboard().getFiles()).isEmpty()) {
                File file = files.get(0);
                Optional<FileAction> optional;
                if ((optional = findAction(file)).isPresent()) {
                    LOGGER.info(() -> "File dropped in " + file.getName());
                    optional.get().handle(file);
                }
            }
            event.consume();
        });
    }

    /**
     * Actions are tried in list order, so the earlier one wins when several accept a file; the
     * list is fetched again on every call.
     */
    private Optional<FileAction> findAction(File file) {
        return this.handler.getActions().stream()
                .filter(action -> action.accepts(file))
                .findFirst();
    }
}
