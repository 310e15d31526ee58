/*
 * Wraps a JavaFX Alert in DialogWrapper and supplies the logShowing override, which logs the alert
 * type and window title at info level.
 */
package uk.co.mivotor.utils.ui.dialogs.alerts;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.dialog.DialogWrapper;

public class SFAlert extends DialogWrapper<ButtonType, Alert> {

	private static final Logger logger = LogManager.getLogger(SFAlert.class);

	/**
	 * Public so that ButtonDialog.build, in another package, creates the instances.
	 */
	public SFAlert(final Alert alert) {
		super(alert);
	}

	@Override
	protected void logShowing(final Alert alert) {
		// The supplier form delays building the message until Log4j has checked that info logging
		// is enabled.
		logger.info(
				() -> "Showing alert to user, alertType: %s, windowTitle: %s".formatted(alert.getAlertType(),
						alert.getTitle()));
	}
}
