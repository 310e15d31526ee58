package uk.co.mivotor.utils.V.c.progress;

import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.dialog.progress.ProgressListener;

/**
 * The Content Panel provides a container for content that can be inserted into the dialog.
 */
final class ContentPanel implements ProgressListener {

    private final VBox container = new VBox();

    private final Alert alert;

    ContentPanel(final Alert alert, final GridPane grid, final int i) {
        this.alert = alert;
        // Always uses row 3; the index argument is ignored.
        grid.add(container, 0, 3);
    }

    /**
     * Set the content for the Content Panel.
     *
     * @param content the content
     */
    @Override
    public final void setCustomContent(final Region content) {
        // setAll replaces any earlier content, so only one region is shown at a time.
        this.container.getChildren().setAll(content);
        final Scene scene = alert.getDialogPane().getScene();
        if (scene != null) {
            scene.windowProperty().get().sizeToScene();
        } else {
            // Before the dialog has a scene, resizing waits until the scene is set; the listener
            // stays registered and runs again on later scene changes.
            alert.getDialogPane().sceneProperty().addListener(
                    (observable, oldScene, sceeme)
                            -> sceeme.windowProperty().get().sizeToScene());
        }
    }

    @Override
    public final void onProgress(final Progress progress) {
        //nothing
    }
    
    @Override
    public final void onClose() {
        //Do nothing
    }
}
