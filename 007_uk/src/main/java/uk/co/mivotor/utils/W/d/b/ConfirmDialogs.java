/*
 * Static helpers that show a blocking confirmation dialog, built through DialogBuilder with the
 * CONFIRM type and OK and Cancel buttons.
 */
package uk.co.mivotor.utils.W.d.b;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class ConfirmDialogs {

    private static DialogBuilder buildConfirm(Window owner, String title, String content) {
        return DialogBuilder.create(DialogType.CONFIRM, owner, title, content)
                .buttons(ButtonType.OK, ButtonType.CANCEL);
    }

    /**
     * Returns true only for OK; Cancel, or closing with no result so the Optional is empty, gives
     * false.
     */
    public static boolean confirm(Window owner, String title, String content) {
        return buildConfirm(owner, title, content)
                .showAndWait()
                .map(selectedButton -> selectedButton == ButtonType.OK)
                .orElse(false);
    }

    /**
     * Passes the caller's buttons after the OK/Cancel set and returns the raw choice, so an empty
     * Optional tells a closed dialog apart from a pressed button.
     */
    public static Optional<ButtonType> confirm(Window owner, String title, String content, ButtonType... buttons) {
        return buildConfirm(owner, title, content)
                .buttons(buttons)
                .showAndWait();
    }
}
