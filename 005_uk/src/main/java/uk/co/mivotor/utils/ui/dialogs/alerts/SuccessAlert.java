/*
 * Static shortcuts for success alerts: builder creates a ButtonDialog of type SUCCESS, and show
 * creates one and displays it without waiting; no showAndWait helper is offered here.
 */
package uk.co.mivotor.utils.ui.dialogs.alerts;

import javafx.stage.Window;

import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;

public final class SuccessAlert {

	private SuccessAlert() {
		// NO OP
	}

	public static ButtonDialog builder(final Window owner, final String headerText,
		final String contentText) {
		return ButtonDialog.create(BasicAlertType.SUCCESS, owner, headerText, contentText);
	}

	public static void show(final Window owner, final String headerText,
		final String contentText) {
		builder(owner, headerText, contentText).show();
	}

}
