package uk.co.mivotor.utils.dialog.progress;

import javafx.scene.layout.Region;

import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Listener through which the <code>ProgressDialog</code> passes progress, cancellation, confirmation
 * and custom content to its optional parts.
 */
public interface ProgressListener
{
    /**
     * Called if the dialog is cancellable. The instance provided allows that dialog to signal to whatever is
     * generating the progress that processing should be terminated.
     *
     * @param task to cancel.
     */
    default void setCancellable(final Cancellable task)
    {
        // Do nothing by default.
    }

    /**
     * Called if content should be added to the dialog
     *
     * @param contentPane
     */
    default void setCustomContent(final Region contentPane)
    {
        // Do nothing by default
    }

    /**
     * Called to update any progress information.
     *
     * @param message the progress message
     */
    void onProgress(final Progress message);

    /**
     * Called when the dialog is closed.
     */
    void onClose();

    /**
     * Called if the dialog is confirmable. The action provided allows for a response to confirmation to
     * be encapsulated with the dialog.
     *
     * @param action to confirm.
     */
    default void setConfirmable(final Action action)
    {
        // Do nothing by default.
    }

    /**
     * Called when the user clicks the OK button in a dialog
     */
    default void onOk()
    {
        // Do nothing by default.
    }
}
