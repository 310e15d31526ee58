package uk.co.mivotor.utils.V.a;

import uk.co.mivotor.utils.bg.controls.SplashPreloader;

/**
 * An item that shows a JavaFX progress bar together with a label.
 */
public final class ProgressItem implements id1114862765 {
  final private uk.co.mivotor.utils.utils.Progress progressValue;

  /**
   * Creates a new instance.
   *
   * @param label text label for the progress
   * @param value progress value
   */
  public ProgressItem(final String label, final double value) {
    // The value is narrowed to float when stored.
    progressValue = new uk.co.mivotor.utils.utils.Progress((float) value, label);
  }

  /**
   * Updates the progress bar and label displayed.
   */
  @Override
  public final void id1986286646() {
    SplashPreloader.id.setProgress(progressValue.getProgress());
    // A missing label shows as empty text rather than null.
    SplashPreloader.id406866189_2.setText((String) progressValue.id406866189().orElse(""));
  }
}
