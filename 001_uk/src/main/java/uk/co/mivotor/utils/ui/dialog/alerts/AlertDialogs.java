package uk.co.mivotor.utils.ui.dialog.alerts;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;

/**
 * Error alerts. builder returns the ERROR preset so it can be customised before it is shown.
 */
public final class AlertDialogs {

	private AlertDialogs() {
		// NO OP
	}

	public static ButtonDialog builder(final Window owner, final String headerText,
		final String contentText) {
		return ButtonDialog.create(BasicAlertType.ERROR, owner, headerText, contentText);
	}

	/**
	 * The given buttons are passed to buttonTypes.
	 */
	public static Optional<ButtonType> showAndWait(final Window owner, final String headerText,
		final String contentText, final ButtonType... buttonTypes) {
		// Builds and shows in one call; the result is whatever the built alert's showAndWait
		// returns.
		return builder(owner, headerText, contentText).buttonTypes(buttonTypes).showAndWait();
	}
}
