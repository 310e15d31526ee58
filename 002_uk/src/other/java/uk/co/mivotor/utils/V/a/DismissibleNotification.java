/*
 * Preloader notification type that the receiver can also be asked to dismiss.
 */
package uk.co.mivotor.utils.V.a;

import javafx.application.Preloader.PreloaderNotification;

public interface DismissibleNotification extends PreloaderNotification {

    /**
     * Dismisses this {@link DismissibleNotification}.
     */
    void dismiss();
}
