/*
 * Wraps a JavaFX Dialog in the shared id185793919 base; its overridden hook only logs the dialog's
 * window title, built lazily at info level.
 */
package uk.co.mivotor.utils.V.c.g;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.c.id185793919;

public class InputDialog<R> extends id185793919<R, Dialog<R>> {

    private static final Logger LOGGER = LogManager.getLogger(InputDialog.class);

    InputDialog(Dialog<R> dialog) {
        super(dialog);
    }

    @Override
    protected final void id1986286646(Dialog<R> dialog) {
        LOGGER.info(() -> "Showing input dialog to user, windowTitle: %s".formatted(dialog.getTitle()));
    }
}
