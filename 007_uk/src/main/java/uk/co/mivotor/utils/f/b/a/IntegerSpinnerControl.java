/*
 * Builds an Integer spinner from an IntegerSpinnerBuilder's fields, then configures, labels and
 * formats it.
 */
package uk.co.mivotor.utils.f.b.a;

import java.util.Objects;

import javafx.scene.control.Spinner;

import uk.co.mivotor.utils.utils.NumberFormatter;

public final class IntegerSpinnerControl extends AbstractSpinnerControl<Integer> {
    IntegerSpinnerControl(IntegerSpinnerBuilder builder) {

        // Min, max and initial value must be set, or unboxing throws; a missing step defaults to
        // 1.
        spinner = new Spinner<>(
                builder.min.intValue(),
                builder.max.intValue(),
                builder.initialValue.intValue(),
                Objects.requireNonNullElse(builder.step, 1).intValue()
        );

        configure(
                builder.nodeId,
                builder.resourceKey,
                builder.disabled,
                builder.changeAction,
                builder.listener,
                builder.tooltipPrefix,
                builder.min,
                builder.max
        );

        // Runs after configure so the label can share the tooltip that configure made.
        setLabel(builder.resourceKey);

        uk.co.mivotor.utils.W.f.b.SpinnerFormatting.bindFormat(spinner, NumberFormatter.NUMBER_FORMAT);
    }
}
