package uk.co.mivotor.utils.dialog.progress;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Implementation of ProgressListener which adds a cancel button and cancels the task when it is pressed.
 */
public final class CancellableAlertHandler implements ProgressListener
{
    private Alert alert;
    private Cancellable cancellable;

    /**
     * The cancel button is added to the alert straight away, so the alert shows it even before any
     * cancellable is set.
     */
    public CancellableAlertHandler(final Alert mAlert, final ButtonType cancelButtonType)
    {
        this.alert = mAlert;

        // Add a cancel button for manually handling.
        alert.getButtonTypes().add(cancelButtonType);
    }

    /**
     * Do nothing, as this handler only over-rides onClose.
     */
    @Override
    public final void onProgress(final Progress message)
    {
    }

    /**
     * Save the task
     * @param task
     */
    @Override
    public final void setCancellable(final Cancellable task)
    {
        // Replaces any earlier task; only the last one set is cancelled.
        cancellable = task;
    }

    /**
     * Runs when the cancel button is the new result; before setCancellable it does nothing.
     */
    @Override
    public final void onClose()
    {
        if (cancellable != null)
        {
            cancellable.cancel();
        }
    }

}
