/*
 * A fluent builder for integer spinners: self() returns this so inherited setters keep this type,
 * and build() hands the builder to an IntegerSpinner constructor.
 */
package uk.co.mivotor.utils.e.b.a;

import uk.co.mivotor.utils.settings.controls.IntegerSpinner;
import uk.co.mivotor.utils.settings.controls.SpinnerBuilder;

public final class IntegerSpinnerBuilder extends SpinnerBuilder<Integer, IntegerSpinnerBuilder> {

	@Override
	protected final IntegerSpinnerBuilder self() {
		return this;
	}
	
	public final IntegerSpinner build() {
		return new IntegerSpinner(this);
	}
	

}
