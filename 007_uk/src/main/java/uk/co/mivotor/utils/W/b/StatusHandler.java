package uk.co.mivotor.utils.W.b;

import javafx.scene.control.Control;

/**
 * Applies a {@link Status} to a control: the message text, and the action run from the error popup.
 */
@FunctionalInterface
interface StatusHandler {

	/**
	 * The text and the action come from the Status being applied.
	 */
	void apply(Control control, String text, Runnable action);
}
