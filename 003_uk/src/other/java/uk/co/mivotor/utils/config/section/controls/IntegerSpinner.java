/*
 * Builds an integer-valued spinner from an IntegerSpinnerBuilder. It casts min, max, value and
 * step to Integer, with the step defaulting to 1. It then runs InputControl's shared init and
 * label setup and finally applies integer-specific configuration.
 */
package uk.co.mivotor.utils.config.section.controls;

import java.util.Objects;

import javafx.scene.control.Spinner;

import uk.co.mivotor.utils.fx.components.factory.SpinnerHelper;

public final class IntegerSpinner extends InputControl<Integer> {

    IntegerSpinner(IntegerSpinnerBuilder builder) {
        // Only step has a fallback; a null min, max or value fails when it is unboxed.
        this.spinner = new Spinner<>(((Integer) builder.min).intValue(), ((Integer) builder.max).intValue(),
                ((Integer) builder.value).intValue(), Objects.requireNonNullElse((Integer) builder.step, 1).intValue());

        init(builder.label, builder.id, builder.disabled, builder.onChange, builder.changeListener, builder.tooltipText,
                (Integer) builder.value, (Integer) builder.max);

        setupLabel(builder.id);
        SpinnerHelper.configureInteger(spinner);
    }
}
