/*
 * Opens warning dialogs from the WARNING dialog type, either simply shown or waited on for the
 * button the user picks.
 */
package uk.co.mivotor.utils.V.c.b;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class WarningDialog {

    public static DialogBuilder builder(final Window window, final String title, final String message) {
        return DialogBuilder.create(DialogType.WARNING, window, title, message);
    }

    /**
     * Passes the caller's buttons to the builder and returns the Optional from its showAndWait
     * unchanged.
     */
    public static Optional<ButtonType> showAndWait(final Window window, final String title, final String message,
                                                   final ButtonType... buttons) {
        return builder(window, title, message)
                .buttons(buttons)
                .showAndWait();
    }

    /**
     * Offers a single OK button and discards which button closed the dialog.
     */
    public static void showWithOk(final Window window, final String title, final String message) {
        showAndWait(window, title, message, ButtonType.OK);
    }

    public static void show(final Window window, final String title, final String message) {
        builder(window, title, message)
                .show();
    }

}
