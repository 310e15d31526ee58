/*
 * Opens INFO-type dialogs either blocking, through showAndWait whose chosen button is discarded,
 * or through show, which gives back no result.
 */
package uk.co.mivotor.utils.W.d.b;

import javafx.stage.Window;

public final class InfoDialogs {


    private static DialogBuilder buildInfo(Window owner, String title, String content) {
        return DialogBuilder.create(DialogType.INFO, owner, title, content);
    }

    public static void showAndWait(Window owner, String title, String content) {
        buildInfo(owner, title, content)
                .showAndWait();
    }

    public static void show(Window owner, String title, String content) {
        buildInfo(owner, title, content)
                .show();
    }
}
