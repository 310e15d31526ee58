/*
 * Shows success messages through ButtonDialog with the SUCCESS alert type; because the builder is
 * private, show is the only entry point.
 */
package uk.co.mivotor.utils.V.c.b;

import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import javafx.stage.Window;

public final class SuccessDialog {

    private static ButtonDialog builder(final Window window, final String title, final String message) {
        return ButtonDialog.create(BasicAlertType.SUCCESS, window, title, message);
    }

    public static void show(final Window window, final String title, final String message) {
        builder(window, title, message)
                .show();
    }
}
