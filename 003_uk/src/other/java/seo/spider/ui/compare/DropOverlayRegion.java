/*
 * An invisible region that covers half of its parent's width and all of its height, and takes
 * drops of spider config files. A drag whose first file ends with .seospiderconfig is accepted for
 * copying and makes the region slightly visible. A drop passes that file to the FileDropHandler
 * and reports the handler's result as the drop outcome. The region starts mouse-transparent, so
 * the owner must turn that off during a drag for any of this to fire.
 */
package seo.spider.ui.compare;

import java.io.File;
import java.util.Optional;

import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

final class DropOverlayRegion extends Region {
        
        DropOverlayRegion(final StackPane parent, final FileDropHandler dragHandler) {
            // Bound rather than set, so the region keeps to half the parent's width and its full
            // height as the parent resizes.
            maxWidthProperty().bind(parent.widthProperty().divide(2));
            maxHeightProperty().bind(parent.heightProperty());
            setOpacity(0.0);
            setId("drag-region");
    
            setOnDragOver(this::onDragOver);
            setOnDragExited(this::onDragExited);
    
            setOnDragDropped(event -> {
                boolean result = false;
                if (hasConfigFile(event.getDragboard())) {
                    // Only the first file is considered even when several are dropped; a missing
                    // file or a false result from the handler marks the drop as not completed.
                    result = firstFile(event.getDragboard()).map(dragHandler::handle)
                                                            .orElse(false);
                }
                event.setDropCompleted(result);
                event.consume();
            });
            setMouseTransparent(true);
        }
        
        private void onDragOver(final DragEvent dragEvent) {
            if (hasConfigFile(dragEvent.getDragboard())) {
                setOpacity(0.2);
                // Only COPY is accepted, and only for a config file; for other drags no mode is
                // accepted, so they cannot be dropped here.
                dragEvent.acceptTransferModes(TransferMode.COPY);
            }
            dragEvent.consume();
        }
    
    
        private void onDragExited(final DragEvent dragEvent) {
            setOpacity(0.0);
            dragEvent.consume();
        }
    
        private static boolean hasConfigFile(final Dragboard db) {
            return firstFile(db).map(DropOverlayRegion::isConfigFile).orElse(false);
        }
        
        private static boolean isConfigFile(final File file) {
            // The suffix match is case-sensitive, so "a.seospiderconfig" passes while
            // "a.SEOSPIDERCONFIG" does not.
            return file.getName().endsWith(".seospiderconfig");
        }
        
        private static Optional<File> firstFile(Dragboard db) {
            Optional<File> result = Optional.empty();
            // Files on the dragboard are read only when it reports having files; otherwise the
            // result stays empty.
            if (db.hasFiles()) {
                result = Optional.of(db.getFiles().getFirst());
            }
            return result;
        }
    }
