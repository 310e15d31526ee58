/*
 * Immutable description of an info panel tab: the data source to show, how to get its diff side,
 * an observable enabled flag and whether the tab is primary. The constructor is private, so
 * ofPrimary and ofSecondary are the only ways to create one.
 */
package seo.spider.ui;

import java.util.function.Supplier;

import javafx.beans.value.ObservableBooleanValue;

import seo.spider.results.DiffType;

public final class TabSpec {

	private final ChartItemSource model;
	private final Supplier<DiffType> resultsSupplier;
	private final ObservableBooleanValue enabledValue;
	private final boolean primary;

	private TabSpec(ChartItemSource model, Supplier<DiffType> resultsSupplier, ObservableBooleanValue enabledValue, boolean primary) {
		this.model = model;
		this.resultsSupplier = resultsSupplier;
		this.enabledValue = enabledValue;
		this.primary = primary;
	}

	public static TabSpec ofPrimary(ChartItemSource model, Supplier<DiffType> resultsSupplier, ObservableBooleanValue status) {
		return new TabSpec(model, resultsSupplier, status, true);
	}

	public static TabSpec ofSecondary(ChartItemSource model, Supplier<DiffType> resultsSupplier, ObservableBooleanValue status) {
		return new TabSpec(model, resultsSupplier, status, false);
	}

	public final ChartItemSource getModel() {
		return this.model;
	}

	/**
	 * Calls the supplier on each request, so the diff side reflects its current state rather than
	 * its state when the spec was built.
	 */
	public final DiffType getResults() {
		return this.resultsSupplier.get();
	}

	/**
	 * @return true if this is a primary info panel, false if it is a secondary one
	 */
	public final boolean isPrimary() {
		return this.primary;
	}

	/**
	 * @return the current value of the enabled status
	 */
	public final boolean isEnabled() {
		return this.enabledValue.get();
	}

	/**
	 * Exposes the observable itself so callers can bind to enablement changes or listen for them.
	 */
	public final ObservableBooleanValue enabledProperty() {
		return this.enabledValue;
	}
}
