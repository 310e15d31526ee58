package uk.co.mivotor.utils.config.ui.components;

import javafx.beans.value.ChangeListener;

import uk.co.mivotor.utils.functional.Callback;

/**
 * Abstract Builder for Number Spinners
 *
 * @param <T> Number type
 * @param <S> Builder type
 */
public abstract class AbstractSpinnerBuilder<T extends Number, S extends AbstractSpinnerBuilder<T, S>> {

    /** Name of spinner */
    protected String mName = null;

    /** ID of spinner */
    protected String mId = null;

    /** Initial value */
    protected T mInitial;

    /** Minimum value */
    protected T mMin;

    /** Maximum value */
    protected T mMax;

    /** Step width value */
    protected T mStep;

    /** Disabled */
    protected boolean mDisabled = false;

    /** Spinner's Tooltip */
    protected String mTooltip;

    /** Value change listener */
    protected ChangeListener<T> mListener;

    /** Callback to execute for persisting state changes */
    protected Callback mConfigChanged = () -> {};

    /**
     * Returning the concrete builder type keeps chained calls typed. For example,
     * newBuilder().name("x").min(0.0) is still a DoubleSpinner.Builder.
     */
    protected abstract S getThis();

    /**
     * Set name
     * @param name name
     * @return builder
     */
    public S name(String name) {
        mName = name;
        return getThis();
    }

    /**
     * Set id
     * @param id id
     * @return builder
     */
    public S id(String id) {
        mId = id;
        return getThis();
    }

    /**
     * Set initial value
     * @param initial initial value
     * @return builder
     */
    public S initial(T initial) {
        // The initial value, min and max have no default. build unboxes all three, so each must be
        // set first.
        mInitial = initial;
        return getThis();
    }

    /**
     * Set minimum value
     * @param min min value
     * @return builder
     */
    public S min(T min) {
        mMin = min;
        return getThis();
    }

    /**
     * Set maximum value
     * @param max max value
     * @return builder
     */
    public S max(T max) {
        mMax = max;
        return getThis();
    }

    /**
     * Set step width
     * @param step step width
     * @return builder
     */
    public S step(T step) {
        // If no step is set, the subclasses use a step of 1.
        mStep = step;
        return getThis();
    }

    /**
     * Set tooltip
     */
    public S tooltip(String tooltip) {
        mTooltip = tooltip;
        return getThis();
    }

    /**
     * Set value change listener
     * @param listener listener
     * @return builder
     */
    public S listener(ChangeListener<T> listener) {
        // May stay null; the spinner then only calls configChanged.
        mListener = listener;
        return getThis();
    }

    /** Callback to execute for persisting state changes */
    public S configChanged(Callback configChanged) {
        // Replaces the default no-op. It must not be null because the spinner calls it on every
        // value change.
        mConfigChanged = configChanged;
        return getThis();
    }

    /** Build spinner */
    public abstract AbstractSpinner<T> build();
}
