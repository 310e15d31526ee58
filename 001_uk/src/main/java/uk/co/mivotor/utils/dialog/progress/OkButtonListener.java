package uk.co.mivotor.utils.dialog.progress;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Displays an OK button, and calls back to confirmable.
 */
public final class OkButtonListener implements ProgressListener
{
    private Action confirmAction;

    /**
     * Adding OK at construction shows the button before any action is set.
     */
    OkButtonListener(final Alert alert)
    {
        // Add to the button list
        alert.getButtonTypes().add(ButtonType.OK);

        // Set unique ID (assumes only one handler can be added)
        alert.getDialogPane().lookupButton(ButtonType.OK).setId("dialog_ok");
    }

    /**
     * Store action for later
     */
    @Override
    public final void setConfirmable(final Action action)
    {
        confirmAction = action;
    }

    /**
     * Call when confirmed.
     */
    @Override
    public final void onOk()
    {
        // Throws if no confirmable was set before OK is pressed.
        confirmAction.call();
    }

    @Override
    public final void onProgress(final Progress message)
    {
        // Do nothing by default
    }

    @Override
    public final void onClose()
    {
        // Do nothing if closed
    }

}
