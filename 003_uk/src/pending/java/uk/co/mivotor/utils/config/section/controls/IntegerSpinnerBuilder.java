package uk.co.mivotor.utils.config.section.controls;

/**
 * Concrete builder for IntegerSpinner. build() hands its fields to the spinner constructor.
 */
public final class IntegerSpinnerBuilder extends SpinnerBuilder {

    @Override
    protected final SpinnerBuilder self() {
        return this;
    }

    public final IntegerSpinner build() {
        return new IntegerSpinner(this);
    }
}
