package uk.co.mivotor.utils.ui.controls;

import javafx.application.Preloader.PreloaderNotification;

/** A {@link javafx.application.Preloader} notification that applies its own progress update. */
public interface ProgressNotification extends PreloaderNotification {
  /**
   * Called on the preloader side to apply this notification to the progress UI.
   */
  void updateProgress();
}
