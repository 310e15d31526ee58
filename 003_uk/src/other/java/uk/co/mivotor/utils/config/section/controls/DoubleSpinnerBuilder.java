/*
 * Concrete builder whose build passes its stored settings to a new DoubleSpinner; self returns
 * this for chaining.
 */
package uk.co.mivotor.utils.config.section.controls;

import uk.co.mivotor.utils.settings.controls.DoubleSpinner;
import uk.co.mivotor.utils.settings.controls.SpinnerBuilder;

public final class DoubleSpinnerBuilder extends SpinnerBuilder {

	@Override
	protected final SpinnerBuilder self() {
		return this;
	}

	public final DoubleSpinner build() {
		return new DoubleSpinner(this);
	}
}
