/*
 * Integer version of DoubleSpinner: build() passes the Builder to the constructor, which creates
 * the Spinner, applies the shared setup in doCommon and adds a label when a name is set.
 */
package uk.co.mivotor.utils.config.ui.components;

import java.util.Objects;

import javafx.scene.control.Spinner;

import uk.co.mivotor.utils.ui.javafx.util.SpinnerUtils;

/**
 * Spinner for Integers
 */
public final class IntSpinner extends AbstractSpinner<Integer>{

    private IntSpinner(final Builder builder) {
        // Null min, max or initial fails on unboxing; a null step defaults to 1.
        mSpinner = new Spinner<>(
                builder.mMin.intValue(),
                builder.mMax.intValue(),
                builder.mInitial.intValue(),
                Objects.requireNonNullElse(builder.mStep, 1).intValue()
        );

        // A max of Integer.MAX_VALUE makes the tooltip show only the minimum.
        doCommon(builder.mId, builder.mName, builder.mDisabled, builder.mConfigChanged, builder.mListener,
                builder.mTooltip, builder.mMin, builder.mMax);
        // Must follow doCommon, which creates the tooltip the label takes.
        createLabel(builder.mName);

        SpinnerUtils.makeIntegerEditable(mSpinner);
    }

    /**
     * @return builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder for IntSpinner
     */
    public static class Builder extends AbstractSpinnerBuilder<Integer, Builder> {

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public AbstractSpinner<Integer> build() {
            return new IntSpinner(this);
        }
    }
}
