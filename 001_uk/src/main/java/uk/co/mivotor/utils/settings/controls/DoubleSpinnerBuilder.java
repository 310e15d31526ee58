package uk.co.mivotor.utils.settings.controls;

/**
 * Builder class for an {@link DoubleSpinner}.
 * <p>
 * Usage of builder class: {@link #build()} should only be the last action
 * of your method chain.
 * <p>
 * {@link #setInitial(Number)}, {@link #setMin(Number)} and {@link #setMax(Number)} must be called as
 * they are used to set up the spinner's {@link javafx.scene.control.SpinnerValueFactory}.
 */
public final class DoubleSpinnerBuilder extends SpinnerBuilder<Double, DoubleSpinnerBuilder> {

  /**
   * Constructs an {@link DoubleSpinner}.
   *
   * @return Return the built {@link DoubleSpinner}, so it can be reference for other operations.
   */
  public final DoubleSpinner build() {
    // Values are read when build runs, so setters called afterwards do not change the built
    // spinner.
    return new DoubleSpinner(this);
  }

  @Override
  protected final DoubleSpinnerBuilder self() {
    return this;
  }
}
