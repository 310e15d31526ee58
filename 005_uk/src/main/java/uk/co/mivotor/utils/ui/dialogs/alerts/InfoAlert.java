/*
 * Static shortcuts for information alerts: builder creates a ButtonDialog of type INFO, and the
 * other two methods create one and display it through showAndWait or show, discarding any result.
 */
package uk.co.mivotor.utils.ui.dialogs.alerts;

import javafx.stage.Window;

import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;

public final class InfoAlert {

	/**
	 * Not instantiable; every member is static.
	 */
	private InfoAlert() {
		// NO OP
	}

	public static ButtonDialog builder(final Window owner, final String headerText,
		final String contentText) {
		return ButtonDialog.create(BasicAlertType.INFO, owner, headerText, contentText);
	}

	public static void showAndWait(final Window owner, final String headerText,
		final String contentText) {
		builder(owner, headerText, contentText).showAndWait();
	}

	public static void show(final Window owner, final String headerText,
		final String contentText) {
		builder(owner, headerText, contentText).show();
	}

}
