/*
 * Wraps an Alert and, in the hook overridden from the base class, logs the alert's type and window
 * title at info level.
 */
package uk.co.mivotor.utils.V.c.b;

import javafx.scene.control.Alert;
import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoggingAlert extends uk.co.mivotor.utils.V.c.id185793919 {

    private static final Logger LOGGER = LogManager.getLogger(LoggingAlert.class);

    LoggingAlert(Alert alert) {
        super(alert);
    }

    @Override
    protected final void id1986286646(Dialog dialog) {
        // The cast throws ClassCastException if any Dialog other than an Alert is passed.
        final Alert alert = (Alert) dialog;
        LOGGER.info("Showing alert to user, alertType: {}, windowTitle: {}", alert.getAlertType(), alert.getTitle());
    }
}
