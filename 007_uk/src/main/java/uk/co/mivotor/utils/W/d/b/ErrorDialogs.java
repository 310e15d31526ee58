/*
 * Static helpers for error dialogs: create returns an ERROR-type DialogBuilder for further setup,
 * and showAndWait sets the given buttons and blocks until the user picks one or closes the dialog.
 */
package uk.co.mivotor.utils.W.d.b;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class ErrorDialogs {

    public static DialogBuilder create(Window owner, String title, String content) {
        return DialogBuilder.create(DialogType.ERROR, owner, title, content);
    }

    public static Optional<ButtonType> showAndWait(Window owner, String title, String content, ButtonType... buttons) {
        return create(owner, title, content)
                .buttons(buttons)
                .showAndWait();
    }

}
