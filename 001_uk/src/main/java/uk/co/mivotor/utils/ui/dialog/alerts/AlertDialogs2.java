package uk.co.mivotor.utils.ui.dialog.alerts;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;

/**
 * The same as AlertDialogs, but with the WARNING preset.
 */
public final class AlertDialogs2 {

	private AlertDialogs2() {
		// NO OP
	}

	public static ButtonDialog builder(final Window owner, final String headerText,
		final String contentText) {
		return ButtonDialog.create(BasicAlertType.WARNING, owner, headerText, contentText);
	}

	public static Optional<ButtonType> showAndWait(final Window owner, final String headerText,
			final String contentText, final ButtonType... buttonTypes) {
		return builder(owner, headerText, contentText).buttonTypes(buttonTypes).showAndWait();
	}

	/**
	 * Overload for the single-button case; the pressed button is not returned.
	 */
	public static void showAndWait(final Window owner, final String headerText,
			final String contentText) {
		// With no buttons given, the warning shows a single OK button.
		showAndWait(owner, headerText, contentText, ButtonType.OK);
	}

}
