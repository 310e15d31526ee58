package uk.co.mivotor.utils.ui.javafx.dialogs.progress;

import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.utils.Progress;

/**
 * This class gives the user extra information about the operation. The responsibility of this class is behaviour of the
 * progress dialog when additional behaviours for {@link ProgressDialog} to add extended information.
 * 
 */
final class ExtendedInfoBehaviour implements ProgressDialogBehaviour
{

    private final Alert alert;
    private final VBox box = new VBox();

    /**
     * Creates a new extended information behaviour and adds it to the progress dialog.
     * 
     * @param alert the {@link Alert}
     * @param gridPane the grid pane of the progress dialog
     * @param rowIndex the row index; the box is always placed in row 3
     */
    ExtendedInfoBehaviour(Alert alert, GridPane gridPane, int rowIndex)
    {
        this.alert = alert;
        // The rowIndex argument is ignored and the box always goes in row 3.
        gridPane.add(box, 0, 3);
    }

    @Override
    public final void setExtendedInfo(Region extendedInfo)
    {
        box.getChildren().setAll(extendedInfo);

        Scene scene = alert.getDialogPane().getScene();
        // Before the first show there is no scene, so the window is resized when one is attached.
        if (scene == null)
        {
            // This listener is added again each time setExtendedInfo is called before a scene
            // exists.
            alert.getDialogPane().sceneProperty().addListener((observable, oldValue, newValue) ->
            {
                ((Window) newValue.windowProperty().get()).sizeToScene();
            });
        }
        else
        {
            ((Window) scene.windowProperty().get()).sizeToScene();
        }
    }

    @Override
    public final void updateProgress(Progress progress)
    {
    }

    @Override
    public final void cancelled()
    {
    }
}
