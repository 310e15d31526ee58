package uk.co.mivotor.utils.ui.controls;

import uk.co.mivotor.utils.bg.controls.ProgressStatusUpdate;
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
    // Writes straight to the splash preloader's static controls, so this only takes effect once
    // the preloader UI exists.
    new ProgressStatusUpdate(notification).signal();
  }
}
