/*
 * Wraps a built dialog so that showing and closing first log the dialog's title through log4j,
 * then delegate to the dialog. showAndWait blocks and returns the dialog's Optional result, while
 * show returns at once. logShowing is protected so subclasses can change the showing message.
 */
package uk.co.mivotor.utils.dialog;

import java.util.Optional;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DialogWrapper<R, S extends Dialog<R>> {

    private static final Logger log = LogManager.getLogger(DialogWrapper.class);
    private final S dialog;

    public DialogWrapper(S dialog) {
        this.dialog = dialog;
    }

    // Actions

    public final Optional<R> showAndWait() {
        logShowing(dialog);

        return dialog.showAndWait();
    }

    public final void show() {
        logShowing(dialog);

        dialog.show();
    }

    public final void close() {

        log.info(() -> "Closing dialog, windowTitle: %s".formatted(dialog.getTitle()));

        dialog.close();
    }

    // Getters

    public final S getDialog() {
        return dialog;
    }

    // Utils

    protected void logShowing(S dialog) {
        // The message is built by a supplier, so formatting happens only when info logging is
        // enabled.
        log.info(() -> "Showing dialog to user, windowTitle: %s".formatted(dialog.getTitle()));
    }
}
