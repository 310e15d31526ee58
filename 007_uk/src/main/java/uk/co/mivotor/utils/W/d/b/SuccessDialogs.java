/*
 * Shows a SUCCESS-type dialog, with its check icon, through DialogBuilder and gives back no
 * result.
 */
package uk.co.mivotor.utils.W.d.b;

import javafx.stage.Window;

public final class SuccessDialogs {

    private static DialogBuilder create(Window owner, String title, String content) {
        return DialogBuilder.create(DialogType.SUCCESS, owner, title, content);
    }

    public static void show(Window owner, String title, String content) {
        create(owner, title, content).show();
    }
}
