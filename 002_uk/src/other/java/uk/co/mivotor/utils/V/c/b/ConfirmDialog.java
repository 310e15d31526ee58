/*
 * Asks the user to confirm an action in a CONFIRM dialog, either as a yes/no answer or with
 * buttons the caller chooses.
 */
package uk.co.mivotor.utils.V.c.b;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class ConfirmDialog {

    private static DialogBuilder builder(final Window window, final String title, final String message) {
        return DialogBuilder.create(DialogType.CONFIRM, window, title, message)
                .buttons(ButtonType.OK, ButtonType.CANCEL);
    }

    /**
     * Returns true only when the dialog closes with OK; Cancel, any other button or an empty
     * result gives false.
     */
    public static boolean confirm(final Window window, final String title, final String message) {
        return builder(window, title, message)
                .showAndWait()
                .map(bt -> bt == ButtonType.OK)
                .orElse(false);
    }

    /**
     * The OK/Cancel pair is set first and the caller's buttons after; the Optional from
     * showAndWait is returned unmapped.
     */
    public static Optional<ButtonType> confirm(final Window window, final String title, final String message,
                                               final ButtonType... buttonTypes) {
        return builder(window, title, message)
                .buttons(buttonTypes)
                .showAndWait();
    }
}
