/*
 * Ties three observable values to the owner's id method. attach adds the listeners and detach
 * removes them. Each listener is created once and kept in a field, because removeListener only
 * removes the identical instance that was added.
 */
package uk.co.mivotor.ui.crawloverview.d;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import seo.spider.ui.id1277451959;

final class RefreshListeners {

	private final id1277451959 ui;
	private final ChangeListener<Boolean> flagListener;
	private final ChangeListener<Boolean> stateListener;
	private final ChangeListener<Number> numberListener;

	private id1986286646 owner;

	RefreshListeners(final id1986286646 owner,
					   final id1277451959 ui) {
		this.owner = owner;
		this.ui = ui;
		// These lambdas are built once here, so attach and detach always work with the same
		// objects.
		this.flagListener = (value, oldValue, newValue) -> {
			onFlagChanged(value, oldValue, newValue);
		};
		this.stateListener = (value, oldValue, newValue) -> {
			onStateChanged(value, oldValue, newValue);
		};
		this.numberListener = (value, oldValue, newValue) -> {
			scheduleRefresh(value, oldValue, newValue);
		};
	}

	final void attach() {
		ui.id().id185793919().addListener(flagListener);
		ui.id().id1986286646().addListener(stateListener);
		// This observable is reached through the owner's field, so that field must already be set
		// when attach or detach runs.
		owner.id1986286646_2.id406866189().id1986286646().addListener(numberListener);
	}

	final void detach() {
		ui.id().id185793919().removeListener(flagListener);
		ui.id().id1986286646().removeListener(stateListener);
		owner.id1986286646_2.id406866189().id1986286646().removeListener(numberListener);
	}

	private void scheduleRefresh(final ObservableValue<?> value,
								 final Number oldValue,
								 final Number newValue) {
		// The owner is copied into a local variable, so the queued lambda captures the value it
		// had when the change arrived.
		var refreshPanel = this.owner;
		// The refresh is queued on the JavaFX application thread instead of running inside the
		// change notification.
		Platform.runLater(() -> refreshPanel.id());
	}

	private void onStateChanged(final ObservableValue<?> value,
								final Boolean oldValue,
								final Boolean newValue) {
		// Only a change to false triggers a refresh. A change to true or to null is ignored, and
		// Boolean.FALSE.equals copes with null.
		if(Boolean.FALSE.equals(newValue)) {
			owner.id();
		}
	}

	private void onFlagChanged(final ObservableValue<?> value,
							   final Boolean oldValue,
							   final Boolean newValue) {
		// Every change refreshes, whatever the new value is.
		owner.id();
	}

}
