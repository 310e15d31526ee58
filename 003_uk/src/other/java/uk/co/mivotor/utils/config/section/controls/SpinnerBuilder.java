/*
 * Collects spinner settings through fluent setters. Each setter stores one field and returns
 * self(), the concrete builder type given by S, so chained calls keep that type and can end in its
 * build. The spinner constructors read the fields directly rather than through getters.
 */
package uk.co.mivotor.utils.config.section.controls;

import javafx.beans.value.ChangeListener;

import uk.co.mivotor.utils.functions.VoidCallback;

public abstract class SpinnerBuilder<T extends Number, S extends SpinnerBuilder<T, S>> {

	protected String id = null;
	protected String label = null;
	protected T min;
	protected T value;
	protected T max;
	/**
	 * May stay null; the spinner constructors substitute a step of 1.
	 */
	protected T step;
	protected boolean disabled = false;
	protected String tooltipText;
	/**
	 * May stay null; InputControl.init checks it before calling.
	 */
	protected ChangeListener<T> changeListener;
	/**
	 * A no-op default, so init can always call it even when no setOnChange call was made.
	 */
	protected VoidCallback onChange = () -> {};

	protected abstract S self();

	public final S setId(String id) {
		this.id = id;
		return self();
	}

	public final S setLabel(String label) {
		this.label = label;
		return self();
	}

	public final S setMin(T min) {
		this.min = min;
		return self();
	}

	public final S setValue(T value) {
		this.value = value;
		return self();
	}

	public final S setMax(T max) {
		this.max = max;
		return self();
	}

	public final S setStep(T step) {
		this.step = step;
		return self();
	}

	public final S setTooltip(String tooltip) {
		this.tooltipText = tooltip;
		return self();
	}

	public final S setChangeListener(ChangeListener<T> additionalListener) {
		this.changeListener = additionalListener;
		return self();
	}

	public final S setOnChange(VoidCallback onChange) {
		this.onChange = onChange;
		return self();
	}
}
