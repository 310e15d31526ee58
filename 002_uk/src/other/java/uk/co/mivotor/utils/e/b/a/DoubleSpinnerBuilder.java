/*
 * A fluent builder for double spinners: self() returns this so inherited setters keep this type,
 * and build() passes the builder to a DoubleSpinner constructor.
 */
package uk.co.mivotor.utils.e.b.a;

import uk.co.mivotor.utils.settings.controls.DoubleSpinner;
import uk.co.mivotor.utils.settings.controls.SpinnerBuilder;

public final class DoubleSpinnerBuilder extends SpinnerBuilder<Double, DoubleSpinnerBuilder> {

	@Override
	protected final DoubleSpinnerBuilder self() {
		return this;
	}
	
	public final DoubleSpinner build() {
		return new DoubleSpinner(this);
	}

}
