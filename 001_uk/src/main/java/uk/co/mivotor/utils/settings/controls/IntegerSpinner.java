/*
 * Builds an Integer spinner from an IntegerSpinnerBuilder, with a step that defaults to 1, then
 * lets NumberSpinner set its id, change handling, tooltip and label.
 */
package uk.co.mivotor.utils.settings.controls;

import java.util.Objects;

import javafx.scene.control.Spinner;

import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;

/**
 * Class for controlling a spinner, and its label.
 * <p>
 * Should be built using {@link IntegerSpinnerBuilder}.
 */
public final class IntegerSpinner extends NumberSpinner<Integer> {
  @SuppressWarnings("SameParameterValue")
  IntegerSpinner(final IntegerSpinnerBuilder builder) {
    // Unboxing throws NullPointerException if min, max or initial was never set on the builder.
    final int min = builder.min;
    final int max = builder.max;
    final int initial = builder.initial;

    spinner = new Spinner<>(min, max, initial, Objects.requireNonNullElse(builder.step, 1));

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
    SpinnerFormatting.setupIntegerSpinner(spinner);
  }
}
