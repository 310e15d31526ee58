package uk.co.mivotor.utils.tabs;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Window;

/**
 * Waits for a window to show and then runs a callback once.
 */
final class WindowShowingListener implements ChangeListener<Boolean> {

	/**
	 * Window whose {@code showingProperty} is observed.
	 */
	private Window window;

	/**
	 * Callback run when the window starts showing.
	 */
	private Runnable onHide;

	/**
	 * Creates a new {@link WindowShowingListener} that calls the {@code onHide} {@link Runnable} once only when
	 * the supplied {@link Window} first shows.
	 *
	 * @param window the {@link Window} to listen for when it shows
	 * @param onHide the {@link Runnable} to execute when the {@link Window} first shows
	 */
	WindowShowingListener(final Window window, final Runnable onHide) {

		this.window = window;

		this.onHide = onHide;

	}

	/**
	 * Waits for the {@link Window} to show and then removes this {@link ChangeListener} and runs the
	 * attached {@link Runnable} instance.
	 *
	 * @param observable the property object
	 * @param oldValue   the previous value of the property
	 * @param newValue   the current value of the property
	 */
	@Override
	public final void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {

		// Fires on the first change to showing; changes to not showing are ignored and the
		// listener stays.
		if (newValue) {

			// Removed before the callback runs, so it runs once even if the callback shows the
			// window again.
			this.window.showingProperty().removeListener(this);

			this.onHide.run();

		}

	}

}
