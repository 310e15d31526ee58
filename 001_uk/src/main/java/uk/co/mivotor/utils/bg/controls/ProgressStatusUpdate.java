package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.utils.Progress;

/**
 * When signalled, copies a Progress's fraction and message onto the splash preloader's static
 * progress bar and status label.
 */
public final class ProgressStatusUpdate implements ReadySignal {

  private final Progress task;

  public ProgressStatusUpdate(Progress task) {
    this.task = task;
  }

  @Override
  public final void signal() {
    SplashPreloader.progressBar.setProgress(this.task.getProgressAsFloat());
    // An absent message clears the label to an empty string.
    SplashPreloader.statusLabel.setText(this.task.getMessage().orElse(""));
  }
}
