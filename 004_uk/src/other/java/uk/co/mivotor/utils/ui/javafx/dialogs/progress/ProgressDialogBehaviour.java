package uk.co.mivotor.utils.ui.javafx.dialogs.progress;

import javafx.scene.layout.Region;

import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * The interface for additional behaviours for a {@link ProgressDialog}, implementators can add new
 * behaviours to a progress dialog, such as a cancel button.
 * 
 * @see ProgressDialog
 * 
 */
public interface ProgressDialogBehaviour
{
    /**
     * Progress update method.
     * 
     * @param progress the progress
     */
    void updateProgress(Progress progress);

    /**
     * Sets the {@link Cancellable} instance of the current operation.
     * 
     * @param cancellable
     */
    default void setCancellable(Cancellable cancellable)
    {
    }

    /**
     * Sets extended content info for the {@link ExtendedInfoBehaviour}.
     * 
     * @param extendedInfo the extended info {@link Region}
     */
    default void setExtendedInfo(Region extendedInfo)
    {
    }

    /**
     * Called when the user cancels the progress dialog.
     */
    void cancelled();
}
