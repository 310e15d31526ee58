/*
 * Confirmation alerts from an AlertBuilder template of type CONFIRM with OK and Cancel buttons.
 * One showAndWait reduces the user's choice to a boolean; the other takes custom buttons and
 * returns the chosen button.
 */
package uk.co.mivotor.utils.ui.dialogs.alerts;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class ConfirmAlert {

	private ConfirmAlert() {
		// NO OP
	}

	public static AlertBuilder builder(final Window owner, final String headerText,
		final String contentText) {
		return AlertBuilder.template(BasicAlertType.CONFIRM, owner, headerText, contentText)
			.buttonTypes(ButtonType.OK, ButtonType.CANCEL);
	}

	public static boolean showAndWait(final Window owner, final String headerText,
		final String contentText) {
		// True only when OK comes back; Cancel, any other button or an empty result gives false.
		return builder(owner, headerText, contentText)
				.showAndWait()
				.map(buttonType -> buttonType == ButtonType.OK)
				.orElse(false);
	}

	public static Optional<ButtonType> showAndWait(final Window owner, final String headerText,
			final String contentText, final ButtonType... buttonTypes) {
		return builder(owner, headerText, contentText).buttonTypes(buttonTypes).showAndWait();
	}
}
