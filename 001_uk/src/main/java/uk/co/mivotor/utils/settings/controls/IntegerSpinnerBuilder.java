package uk.co.mivotor.utils.settings.controls;

/**
 * Builder class for an {@link IntegerSpinner}.
 * <p>
 * Usage of builder class: {@link #build()} should only be the last action
 * of your method chain.
 * <p>
 * {@link #setInitial(Number)}, {@link #setMin(Number)} and {@link #setMax(Number)} must be called as
 * they are used to set up the spinner's {@link javafx.scene.control.SpinnerValueFactory}.
 */
public final class IntegerSpinnerBuilder extends SpinnerBuilder<Integer, IntegerSpinnerBuilder> {

  /**
   * Constructs an {@link IntegerSpinner}.
   *
   * @return Return the built {@link IntegerSpinner}, so it can be reference for other operations.
   */
  public final IntegerSpinner build() {
    // The spinner copies builder values now. Later setter calls do not affect it.
    return new IntegerSpinner(this);
  }

  @Override
  protected final IntegerSpinnerBuilder self() {
    return this;
  }
}
