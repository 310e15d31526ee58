/*
 * Builds a double-valued spinner from a DoubleSpinnerBuilder. It casts min, max, value and step to
 * Double, with the step defaulting to 1.0. It then runs InputControl's shared init and label setup
 * and finally applies double-specific configuration.
 */
package uk.co.mivotor.utils.config.section.controls;

import java.util.Objects;

import javafx.scene.control.Spinner;

import uk.co.mivotor.utils.fx.components.factory.SpinnerHelper;

public final class DoubleSpinner extends InputControl<Double> {

	DoubleSpinner(DoubleSpinnerBuilder builder) {
		// Only step has a fallback; a null min, max or value fails when it is unboxed.
		this.spinner = new Spinner<>(((Double) builder.min).doubleValue(), ((Double) builder.max).doubleValue(),
			((Double) builder.value).doubleValue(), Objects.requireNonNullElse((Double) builder.step, 1.0).doubleValue());

		init(builder.label, builder.id, builder.disabled, builder.onChange, builder.changeListener , builder.tooltipText,
			(Double) builder.value, (Double) builder.max);

		setupLabel(builder.id);

		SpinnerHelper.configureDouble(spinner);
	}
}
