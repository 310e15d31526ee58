package uk.co.mivotor.utils.V.c.progress;

import javafx.scene.layout.Region;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Hooks a ProgressDialog calls on every option listener; each listener overrides only the ones it
 * uses.
 */
public interface ProgressListener {

    default void setCancellable(final Cancellable cancellable) {
    }

    default void setContent(final Region content) {

    }
    
    default void setConfirmable(final VoidCallback confirmable) {
    }
    
    /**
     * Called when showing is set to true or updated.
     *
     * @param progress progress details.
     */
    void onProgress(final Progress progress);
    /**
     * Called on confirm.
     */
    default void onConfirm(){
        
    }
    
    /**
     * Called when the dialog result becomes its cancel button.
     */
    void onCancel();
    
}
