/*
 * Gives the progress dialog a grid slot for caller-supplied content and resizes the dialog's
 * window each time that content is replaced. Progress and cancel events are ignored.
 */
package uk.co.mivotor.utils.W.d.i;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.utils.Progress;

final class CustomContentListener implements ProgressListener {
    private final javafx.scene.control.Alert alert;
    private final VBox container = new VBox();

    CustomContentListener(Alert mAlert, GridPane pane, int rowIndex) {
        alert = mAlert;
        pane.add(container, 0, 3);
    }

    @Override
    public final void setContent(Region content) {
        // Replaces whatever the box held, so only the latest content region is shown.
        container.getChildren().setAll(new Node[]{content});
        Scene scene;
        // Once the dialog pane has a scene, its window is resized to fit the new content straight
        // away.
        if ((scene = this.alert.getDialogPane().getScene()) != null) {
            Window window = scene.windowProperty().get();
            window.sizeToScene();
        } else {
            // Before the pane has a scene there is no window to resize, so the resize waits until
            // the scene property changes.
            this.alert.getDialogPane().sceneProperty().addListener((observable, oldValue, newValue) -> {
                Window window = newValue.windowProperty().get();
                window.sizeToScene();
            });
        }

    }

    @Override
    public final void onProgress(Progress progress) {

    }

    @Override
    public final void onCancel() {

    }
}
