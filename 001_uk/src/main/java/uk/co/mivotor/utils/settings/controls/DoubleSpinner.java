/*
 * Builds a Double spinner from a DoubleSpinnerBuilder, with a step that defaults to 1.0, then lets
 * NumberSpinner set its id, change handling, tooltip and label.
 */
package uk.co.mivotor.utils.settings.controls;

import java.util.Objects;

import javafx.scene.control.Spinner;

import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;

/**
 * Class for controlling a double spinner, and its label.
 * <p>
 * Should be built using {@link DoubleSpinnerBuilder}.
 */
public final class DoubleSpinner extends NumberSpinner<Double> {
  @SuppressWarnings("SameParameterValue")
  DoubleSpinner(final DoubleSpinnerBuilder builder) {
    // Unboxing throws NullPointerException if min, max or initial was never set on the builder.
    final double min = builder.min;
    final double max = builder.max;
    final double initial = builder.initial;

    spinner = new Spinner<>(min, max, initial, Objects.requireNonNullElse(builder.step, 1.0));

    configure(builder.elementId,
              builder.key,
              builder.disabled,
              builder.onChange,
              builder.listener,
              builder.description,
              min,
              max);
    // Must follow configure so that the label shares the range tooltip. A null key leaves no
    // label, and then toPane throws.
    setLabel(builder.key);
    SpinnerFormatting.setupDoubleSpinner(spinner);
  }
}
