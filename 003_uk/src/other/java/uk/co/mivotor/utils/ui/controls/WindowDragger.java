/*
 * Lets the user move a stage by pressing and dragging on a node, using two mouse handlers that
 * share the offset recorded on press.
 */
package uk.co.mivotor.utils.ui.controls;

import javafx.scene.Node;
import javafx.stage.Stage;

final class WindowDragger {
    private double dragOffsetX;
    private double dragOffsetY;

    public WindowDragger(final Node node, final Stage stage) {
        node.setOnMousePressed(event -> {
            dragOffsetX = event.getSceneX();
            dragOffsetY = event.getSceneY();
        });

        // Keeps the pressed point under the cursor: pressing at scene (10, 5) and dragging to
        // screen (300, 200) moves the stage to (290, 195).
        node.setOnMouseDragged(event -> {
            stage.setX(event.getScreenX() - dragOffsetX);
            stage.setY(event.getScreenY() - dragOffsetY);
        });
    }
}
