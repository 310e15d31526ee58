/*
 * Concrete builder whose build passes its stored settings to a new IntegerSpinner; self returns
 * this for fluent chaining.
 */
package uk.co.mivotor.utils.config.section.controls;

import uk.co.mivotor.utils.settings.controls.IntegerSpinner;
import uk.co.mivotor.utils.settings.controls.SpinnerBuilder;

public final class IntegerSpinnerBuilder extends SpinnerBuilder {

    @Override
    protected final SpinnerBuilder self() {
        return this;
    }

    public final IntegerSpinner build() {
        return new IntegerSpinner(this);
    }
}
