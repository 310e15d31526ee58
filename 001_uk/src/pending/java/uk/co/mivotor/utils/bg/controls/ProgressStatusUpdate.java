package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.utils.ProgressMessage;

/**
 * Pushes one progress message to the splash screen. A message that is absent shows as an empty
 * label.
 */
public final class ProgressStatusUpdate implements ReadySignal {

  private final ProgressMessage task;

  public ProgressStatusUpdate(ProgressMessage task) {
    this.task = task;
  }

  @Override
  public final void signal() {
    SplashPreloader.progressBar.setProgress(this.task.getProgress());
    SplashPreloader.statusLabel.setText(this.task.getMessage().orElse(""));
  }
}
