/*
 * Callbacks a progress dialog sends to each option listener. Progress and cancel must be
 * implemented; the other three default to doing nothing.
 */
package uk.co.mivotor.utils.W.d.i;

import javafx.scene.layout.Region;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

public interface ProgressListener {
    /**
     * Cancellable事件
     */
    default void setCancellable(Cancellable cancellable) {
    }

    /**
     * setContent事件
     */
    default void setContent(Region content) {
    }

    /**
     * Ok事件
     */
    default void onOk() {
    }

    /**
     * progress回调
     */
    void onProgress(Progress progress);

    /**
     * cancel事件
     */
    void onCancel();

}
