/*
 * Wraps a JavaFX integer Spinner configured from an IntegerSpinnerBuilder, then applies the shared
 * id, listener, tooltip and label setup from NumberSpinner.
 */
package uk.co.mivotor.utils.e.b.a;

import java.util.Objects;

import javafx.scene.control.Spinner;

public final class IntegerSpinner extends NumberSpinner<Integer> {

	IntegerSpinner(IntegerSpinnerBuilder builder) {
		// The builder's min, max and initialValue must be set before this point; a null step falls
		// back to 1, so values go 0, 1, 2 and so on.
		spinner = new Spinner<>(
				builder.min.intValue(), 
				builder.max.intValue(), 
				builder.initialValue.intValue(), 
				Objects.requireNonNullElse(builder.amountToStepBy, 1).intValue());
		init(builder.id, builder.name, builder.disabled, builder.callback, builder.listener, builder.tooltip, builder.min, builder.max);
		setLabel(builder.name);
		uk.co.mivotor.utils.V.g.b.id499292051.id1986286646(spinner);
	}
	
}
