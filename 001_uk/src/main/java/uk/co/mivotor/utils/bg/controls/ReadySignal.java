/*
 * A preloader notification type whose instances offer a single signal() callback.
 */
package uk.co.mivotor.utils.bg.controls;

import javafx.application.Preloader.PreloaderNotification;

public interface ReadySignal extends PreloaderNotification {

  void signal();
}
