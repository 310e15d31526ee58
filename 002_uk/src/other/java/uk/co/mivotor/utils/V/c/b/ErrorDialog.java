/*
 * Creates error dialogs: builder starts a DialogBuilder with the ERROR alert type for the given
 * window, title and message, and showAndWait builds on it, adds the caller's buttons and returns
 * the builder's showAndWait result.
 */
package uk.co.mivotor.utils.V.c.b;

import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

/**
 * Only a builder and a blocking show are offered; callers pick the buttons.
 */
public final class ErrorDialog {

    public static DialogBuilder builder(final Window window, final String title, final String message) {
        return DialogBuilder.create(BasicAlertType.ERROR, window, title, message);
    }

    public static Optional<ButtonType> showAndWait(final Window window, final String title, final String message,
                                                   final ButtonType... buttons) {
        // Buttons are set before showing, so they are in place when the dialog opens.
        return builder(window, title, message)
                .buttons(buttons)
                .showAndWait();
    }

}
