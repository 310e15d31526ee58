package uk.co.mivotor.utils.bg.controls;

/**
 * Pushes one plain status text to the splash screen; the progress bar keeps its value.
 */
public final class StatusMessage implements ReadySignal {

  private final String status;

  public StatusMessage(String status) {
    this.status = status;
  }

  @Override
  public final void signal() {
    // The label is a static field of SplashPreloader, so this writes to whichever label it holds
    // when signal runs.
    SplashPreloader.statusLabel.setText(this.status);
  }
}
