package uk.co.mivotor.utils.e.b.a;

/**
 * Builder for DoubleSpinner; an unset step falls back to 1.0 when built.
 */
public final class DoubleSpinnerBuilder extends SpinnerBuilder<Double, DoubleSpinnerBuilder> {

	@Override
	protected final DoubleSpinnerBuilder self() {
		return this;
	}
	
	public final DoubleSpinner build() {
		return new DoubleSpinner(this);
	}

}
