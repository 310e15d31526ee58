package uk.co.mivotor.utils.config.section.controls;

/**
 * Concrete builder for DoubleSpinner. build() hands its fields to the spinner constructor.
 */
public final class DoubleSpinnerBuilder extends SpinnerBuilder {

	@Override
	protected final SpinnerBuilder self() {
		return this;
	}

	public final DoubleSpinner build() {
		return new DoubleSpinner(this);
	}
}
