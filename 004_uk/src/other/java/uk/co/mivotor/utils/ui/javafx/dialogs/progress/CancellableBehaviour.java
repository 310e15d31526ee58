package uk.co.mivotor.utils.ui.javafx.dialogs.progress;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * This class is the behaviour of the cancellable part of a {@link ProgressDialog},
 * the responsibility of this class is to cancel the running operation.
 * 
 */
public class CancellableBehaviour implements ProgressDialogBehaviour
{
    private final Alert alert;
    private Cancellable cancellable;

    /**
     * Creates a new handler for the cancel option in an existing Alert instance.
     *
     * @param alert the {@link Alert} object
     */
    public CancellableBehaviour(Alert alert)
    {
        this.alert = alert;
        // Replaces any buttons already on the alert, so the dialog offers only Cancel once this
        // behaviour is added.
        this.alert.getButtonTypes().setAll(ButtonType.CANCEL);
    }

    @Override
    public void updateProgress(Progress progress)
    {
        // Nothing to do
    }

    @Override
    public void setCancellable(Cancellable cancellable)
    {
        this.cancellable = cancellable;
    }

    @Override
    public void cancelled()
    {
        // The cancellable may not be set yet when the user presses Cancel; the press is then
        // ignored.
        if (cancellable != null)
        {
            cancellable.cancel();
        }
    }
}
