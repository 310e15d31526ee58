package uk.co.mivotor.utils.ui.dialogs.alerts;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class WarningAlert {

	private WarningAlert() {
		// NO OP
	}

	public static AlertBuilder builder(final Window owner, final String headerText,
		final String contentText) {
		return AlertBuilder.template(BasicAlertType.WARNING, owner, headerText, contentText);
	}

	public static Optional<ButtonType> showAndWait(final Window owner, final String headerText,
			final String contentText, final ButtonType... buttonTypes) {
		return builder(owner, headerText, contentText).buttonTypes(buttonTypes).showAndWait();
	}

	public static void showAndWait(final Window owner, final String headerText,
			final String contentText) {
		// With no buttons given, the warning shows a single OK button.
		showAndWait(owner, headerText, contentText, ButtonType.OK);
	}

}
