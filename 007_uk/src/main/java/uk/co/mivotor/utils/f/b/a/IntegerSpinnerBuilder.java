/*
 * Concrete builder for Integer spinners; self() returns this, and build() hands the builder to
 * IntegerSpinnerControl.
 */
package uk.co.mivotor.utils.f.b.a;

public final class IntegerSpinnerBuilder extends AbstractSpinnerBuilder<Integer, IntegerSpinnerBuilder> {
    public final IntegerSpinnerControl build() {
        return new IntegerSpinnerControl(this);
    }

    @Override
    protected final IntegerSpinnerBuilder self() {
        return this;
    }
}
