/*
 * Static helpers for WARNING-type dialogs: create exposes the builder for further setup, and
 * showAndWait sets the given buttons and waits for the choice.
 */
package uk.co.mivotor.utils.W.d.b;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class WarningDialogs {

    public static DialogBuilder create(Window owner, String title, String content) {
        return DialogBuilder.create(DialogType.WARNING, owner, title, content);
    }

    public static Optional<ButtonType> showAndWait(Window owner, String title, String content, ButtonType... buttons) {
        return create(owner, title, content)
                .buttons(buttons)
                .showAndWait();
    }


    /**
     * This blocks until the dialog closes: it calls showAndWait with OK as the button list and
     * ignores the result.
     */
    public static void show(Window owner, String title, String content) {
        showAndWait(owner, title, content, ButtonType.OK);
    }
}
