package uk.co.mivotor.utils.dialog.progress;

import javafx.beans.value.ChangeListener;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Places a custom panel in the ProgressDialog.
 */
final class CustomContentListener implements ProgressListener
{
    private final Alert alert;

    /**
     *  Panel to hold additional content. Hidden until content is added.
     */
    private final VBox contentBox = new VBox();

    /**
     * Tells the PD to display the panel
     *
     * @param contentPane of content to load into the panel.
     */
    @Override
    public final void setCustomContent(final Region contentPane)
    {
        // Replace
        contentBox.getChildren().setAll(contentPane);

        // When scene exists, resize the window
        if (alert.getDialogPane().getScene() != null)
        {
            alert.getDialogPane()
                    .getScene()
                    .windowProperty()
                    .get()
                    .sizeToScene();
        }
        else
        {
            // Listen for scene changes
            alert.getDialogPane().sceneProperty().addListener(
                    (ChangeListener<Scene>) (observable, oldValue, newValue) -> (newValue
                        .windowProperty()
                        .get())
                        .sizeToScene()
            );
        }
    }

    /**
     * The row argument is unused; the panel always goes in row 4.
     */
    CustomContentListener(final Alert alert, final GridPane layout, final int row)
    {
        this.alert = alert;

        // Add panel
        layout.add(contentBox, 0, 4);
    }

    /**
     * Progress has no effect; content changes only through setCustomContent.
     */
    @Override
    public final void onProgress(final Progress message)
    {
        // Do nothing by default
    }

    @Override
    public final void onClose()
    {
        // Do nothing by default
    }

}
