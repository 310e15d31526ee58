package uk.co.mivotor.utils.ui.dialogs.alerts;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class ErrorAlert {

	private ErrorAlert() {
		// NO OP
	}

	public static AlertBuilder builder(final Window owner, final String headerText,
		final String contentText) {
		return AlertBuilder.template(BasicAlertType.ERROR, owner, headerText, contentText);
	}

	/**
	 * The given buttons are passed to buttonTypes.
	 */
	public static Optional<ButtonType> showAndWait(final Window owner, final String headerText,
		final String contentText, final ButtonType... buttonTypes) {
		return builder(owner, headerText, contentText).buttonTypes(buttonTypes).showAndWait();
	}
}
