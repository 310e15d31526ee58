package uk.co.mivotor.utils.W.b;

import javafx.application.Preloader.PreloaderNotification;

/**
 * Sent through the preloader, whose handler calls handle on it.
 */
public interface SplashNotification extends PreloaderNotification {
    /**
     * Do something with the notification.
     */
    void handle();
}
