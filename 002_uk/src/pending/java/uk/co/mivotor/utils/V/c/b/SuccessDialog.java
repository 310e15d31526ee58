package uk.co.mivotor.utils.V.c.b;

import javafx.stage.Window;

/**
 * Shows a non-blocking success dialog; the builder is private, so callers cannot customise it.
 */
public final class SuccessDialog {

    private static DialogBuilder builder(final Window window, final String title, final String message) {
        return DialogBuilder.create(DialogType.SUCCESS, window, title, message);
    }

    public static void show(final Window window, final String title, final String message) {
        builder(window, title, message)
                .show();
    }
}
