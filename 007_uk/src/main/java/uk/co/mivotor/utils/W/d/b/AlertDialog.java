/*
 * Wraps a JavaFX Alert so that showing it writes an info log line with the alert type and window
 * title.
 */
package uk.co.mivotor.utils.W.d.b;

import javafx.scene.control.Alert;
import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlertDialog extends uk.co.mivotor.utils.dialog.DialogWrapper {
    private static final Logger LOGGER = LogManager.getLogger(AlertDialog.class);

    /**
     * Package-private, so only code in this package can create one; DialogBuilder.build does so.
     */
    AlertDialog(Alert dialog) {
        super(dialog);
    }

    /**
     * Casts to Alert because the only constructor accepts an Alert.
     */
    @Override
    protected final void logShowing(Dialog dialog) {
        logShown((Alert) dialog);
    }

    private static void logShown(Alert dialog) {
        LOGGER.info("Showing alert to user, alertType: {}, windowTitle: {}",
                    dialog.getAlertType(), dialog.getTitle());

    }
}
