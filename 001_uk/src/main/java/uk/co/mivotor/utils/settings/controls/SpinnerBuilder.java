/*
 * Fluent base builder for spinner settings. The self type S lets each setter return the concrete
 * builder, so a chain can still end with the subclass's build. Defaults are no key or id, enabled
 * and a no-op onChange. initial, min, max and step start out null.
 */
package uk.co.mivotor.utils.settings.controls;

import javafx.beans.value.ChangeListener;

import uk.co.mivotor.utils.progress.Action;

public abstract class SpinnerBuilder<T extends Number, S extends SpinnerBuilder<T, S>> {
  protected String key = null;
  protected String elementId = null;
  protected T initial;
  protected T min;
  protected T max;
  protected T step;
  protected boolean disabled = false;
  protected String description;
  protected ChangeListener<T> listener;
  /**
   * A no-op default lets configure call onChange without checking for null.
   */
  protected Action onChange = () -> {
  };

  protected abstract S self();

  /**
   * The key is used both as the label text and as the source for the fallback element id.
   */
  public final S setKey(final String key) {
    this.key = key;
    return self();
  }

  public final S setElementId(final String elementId) {
    this.elementId = elementId;
    return self();
  }

  public final S setInitial(final T initial) {
    this.initial = initial;
    return self();
  }

  public final S setMin(final T min) {
    this.min = min;
    return self();
  }

  public final S setMax(final T max) {
    this.max = max;
    return self();
  }

  /**
   * Leaving step null makes the spinner use 1 or 1.0.
   */
  public final S setStep(final T step) {
    this.step = step;
    return self();
  }

  public final S setDescription(final String description) {
    this.description = description;
    return self();
  }

  /**
   * Runs after onChange on each value change, and only if it is non-null.
   */
  public final S setListener(final ChangeListener<T> listener) {
    this.listener = listener;
    return self();
  }

  public final S setOnChange(final Action onChange) {
    this.onChange = onChange;
    return self();
  }
}
