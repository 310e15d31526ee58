/*
 * Wraps a JavaFX dialog returned by DialogBuilder so that, whenever it is shown, the dialog's
 * window title is logged at info level.
 */
package uk.co.mivotor.utils.W.d.h;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.dialog.DialogWrapper;

/**
 *
 * @param <R> The result type of the dialog
 */
public class InputDialog<R> extends DialogWrapper<R, Dialog<R>> {

    private static final Logger LOG = LogManager.getLogger(InputDialog.class);

    InputDialog(final Dialog<R> dialog) {
        super(dialog);
    }

    @Override
    protected final void logShowing(final Dialog<R> dialog) {
        LOG.info(() -> "Showing input dialog to user, windowTitle: %s".formatted(dialog.getTitle()));
    }
}
