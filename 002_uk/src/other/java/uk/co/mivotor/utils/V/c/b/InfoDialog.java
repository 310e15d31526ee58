/*
 * Opens informational dialogs through DialogBuilder with the INFO alert type.
 */
package uk.co.mivotor.utils.V.c.b;

import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import javafx.stage.Window;

public final class InfoDialog {

    /**
     * Public so callers can adjust the builder before showing it themselves.
     */
    public static DialogBuilder builder(final Window window, final String title, final String message) {
        return DialogBuilder.create(BasicAlertType.INFO, window, title, message);
    }

    public static void show(final Window window, final String title, final String message) {
        builder(window, title, message)
                .show();
    }
}
