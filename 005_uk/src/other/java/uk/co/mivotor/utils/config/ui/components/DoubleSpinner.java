/*
 * Builds a JavaFX Spinner of Double values from the settings held by its Builder, then applies the
 * shared setup in doCommon (id, disabled state, change notifications, range tooltip) and adds a
 * label when a name was given.
 */
package uk.co.mivotor.utils.config.ui.components;

import java.util.Objects;

import javafx.scene.control.Spinner;

import uk.co.mivotor.utils.ui.javafx.util.SpinnerUtils;

/**
 * Spinner with Double values
 */
public final class DoubleSpinner extends AbstractSpinner<Double> {

    private DoubleSpinner(final Builder builder) {
        // Min, max and initial must be set on the builder, or unboxing throws
        // NullPointerException; a missing step falls back to 1.0.
        mSpinner = new Spinner<>(
                builder.mMin.doubleValue(),
                builder.mMax.doubleValue(),
                builder.mInitial.doubleValue(),
                Objects.requireNonNullElse(builder.mStep, 1.0).doubleValue()
        );

        doCommon(builder.mId, builder.mName, builder.mDisabled, builder.mConfigChanged, builder.mListener,
                builder.mTooltip, builder.mMin, builder.mMax);
        // Must run after doCommon, because the label reuses the tooltip that doCommon creates.
        createLabel(builder.mName);

        SpinnerUtils.makeDoubleEditable(mSpinner);
    }

    /**
     * @return builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder for DoubleSpinner
     */
    public static class Builder extends AbstractSpinnerBuilder<Double, Builder> {

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public AbstractSpinner<Double> build() {
            return new DoubleSpinner(this);
        }
    }
}
