/*
 * Moves a stage when a node is dragged, keeping the pressed point under the cursor.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.Objects;

import javafx.scene.Node;
import javafx.stage.Stage;

final class WindowDragger
{
    private double pressX;
    private double pressY;

    public WindowDragger(final SplashPreloader owner, final Node dragRoot, final Stage stage)
    {
        Objects.requireNonNull(owner);

        dragRoot.setOnMousePressed(evt ->
        {
            pressX = evt.getSceneX();
            pressY = evt.getSceneY();
        });

        dragRoot.setOnMouseDragged(evt ->
        {
            // Example: pressed at scene (30, 10) and dragged to screen (500, 300), the stage moves
            // to (470, 290).
            stage.setX(evt.getScreenX() - pressX);
            stage.setY(evt.getScreenY() - pressY);
        });
    }
}
