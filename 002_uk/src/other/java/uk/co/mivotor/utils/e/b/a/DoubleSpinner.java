/*
 * Wraps a JavaFX double-valued Spinner configured from a DoubleSpinnerBuilder, then applies the
 * shared id, listener, tooltip and label setup from NumberSpinner.
 */
package uk.co.mivotor.utils.e.b.a;

import java.util.Objects;

import javafx.scene.control.Spinner;

public final class DoubleSpinner extends NumberSpinner<Double> {

	DoubleSpinner(DoubleSpinnerBuilder builder) {
		// The builder's min, max and initialValue must be set before this point; a null step falls
		// back to 1.0.
		spinner = new Spinner<>(
				builder.min.doubleValue(), 
				builder.max.doubleValue(), 
				builder.initialValue.doubleValue(), 
				Objects.requireNonNullElse(builder.amountToStepBy, 1.0).doubleValue());
		init(builder.id, builder.name, builder.disabled, builder.callback, builder.listener, builder.tooltip, builder.min, builder.max);
		setLabel(builder.name);
		uk.co.mivotor.utils.V.g.b.id499292051.id142006137(spinner);
	}
	
}
