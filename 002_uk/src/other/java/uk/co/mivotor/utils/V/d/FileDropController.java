/*
 * Connects drag-and-drop on a JavaFX scene to the file handlers a provider supplies. During a
 * drag, the scene offers copy or move only if the provider is active and some handler accepts the
 * first dragged file. On drop, that first file goes to the first handler that accepts it, and any
 * further files are ignored.
 */
package uk.co.mivotor.utils.V.d;

import java.io.File;
import java.util.List;
import java.util.Optional;

import javafx.scene.Scene;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.ui.f.id896187477;

public class FileDropController {

    private static final Logger LOGGER = LogManager.getLogger(FileDropController.class);

    private final FileHandlerProvider provider;

    public FileDropController(id896187477 provider, Scene target) {
        this.provider = provider;
        target.setOnDragOver((DragEvent event) -> {
            List<File> files = event.getDragboard().getFiles();
            // Only the first file decides whether the drop is offered, which matches the drop
            // handler, where only that file is handled.
            if (this.provider.isActive() && !files.isEmpty() && findHandler(files.get(0)).isPresent()) {
                event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
            }
            // Consuming stops the event from reaching other handlers, whether or not the drop was
            // offered.
            event.consume();
        });

        target.setOnDragDropped((DragEvent event) -> {
            List<File> files = event.getDragboard().getFiles();
            if (!files.isEmpty()) {
                File file = files.get(0);
                findHandler(file).ifPresent(handler -> {
                    LOGGER.info(() -> "File dropped in " + file.getName());
                    handler.handle(file);
                });
            }
            event.consume();
        });
    }

    private Optional<FileHandler> findHandler(File file) {
        // Order in the provider's list matters, because the first handler whose accepts returns
        // true wins.
        return provider.handlers().stream().filter(it -> it.accepts(file)).findFirst();
    }

}
