package uk.co.mivotor.utils.W.d.i;

import javafx.scene.layout.Region;

import uk.co.mivotor.utils.utils.id1281826157;
import uk.co.mivotor.utils.utils.id1459003492;

/**
 * Receives dialog events. Each option adds one listener, and only the events it cares about need
 * overriding.
 */
public interface ProgressListener {
    /**
     * Cancellable事件
     */
    default void setCancellable(id1459003492 cancellable) {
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
    void onProgress(id1281826157 progress);

    /**
     * cancel事件
     */
    void onCancel();

}
