/*
 * A self-typed fluent builder that holds spinner settings. Each setter stores its value and
 * returns self(), so a chain keeps the subclass type. The subclass build() passes the builder to a
 * spinner, which reads these protected fields directly.
 */
package uk.co.mivotor.utils.e.b.a;

import javafx.beans.value.ChangeListener;

import uk.co.mivotor.utils.q.id142006137;

public abstract class SpinnerBuilder<T extends Number, S extends SpinnerBuilder<T, S>> {
	
	protected String name = null;
	protected String id = null;

	/**
	 * These have no defaults: initialValue, min and max must be set before build, while a null
	 * step becomes 1 in the spinner classes.
	 */
	protected T initialValue;
	protected T min;
	protected T max;
	protected T amountToStepBy;

	protected boolean disabled = false;
	
	protected String tooltip;
	protected ChangeListener<T> listener;
	
	/**
	 * Defaults to a no-op, so spinners can call it on every change without a null check.
	 */
	protected id142006137 callback = () -> {};

	protected abstract S self();
	
	public final S name(String name) {
		this.name = name;
		return self();
	}

	public final S id(String id) {
		this.id = id;
		return self();
	}

	public final S initialValue(T initialValue) {
		this.initialValue = initialValue;
		return self();
	}

	public final S min(T min) {
		this.min = min;
		return self();
	}

	public final S max(T max) {
		this.max = max;
		return self();
	}

	public final S amountToStepBy(T step) {
		this.amountToStepBy = step;
		return self();
	}

	public final S tooltip(String tooltip) {
		this.tooltip = tooltip;
		return self();
	}

	public final S listener(ChangeListener<T> listener) {
		this.listener = listener;
		return self();
	}
	
	public final S callback(id142006137 callback) {
		this.callback = callback;
		return self();
	}

}
