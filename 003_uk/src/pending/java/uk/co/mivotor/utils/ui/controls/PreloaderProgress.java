package uk.co.mivotor.utils.ui.controls;

import uk.co.mivotor.utils.bg.controls.ReadySignal;

import uk.co.mivotor.utils.utils.Progress;

public final class PreloaderProgress implements ReadySignal {
  private final Progress notification;

  public PreloaderProgress(String message, double progress) {
    // Progress holds a float, so the double is narrowed here.
    notification = new Progress((float) progress, message);
  }

  @Override
  public final void signal() {
    // Writes straight to AppPreloader's static controls, so this only takes effect once the
    // preloader UI exists.
    AppPreloader.progressBar.setProgress(notification.getProgressAsFloat());
    AppPreloader.messageLabel.setText(notification.getMessage().orElse(""));
  }
}
